/*
 * Computes the share of rows whose given column is null, for a column written as
 * schema.table.column. setParameterValue stores the name; execute checks and splits it, then runs
 * two count queries over JDBC inside one Hibernate transaction and keeps the ratio as text.
 * getUniqueResult returns that text, so setParameterValue must be called before execute.
 */
package qbox.methods;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

import qbox.dao.InitSessionFactory;
import qbox.datatypes.QGException;

public class ColumnCheckNullRatioMetric extends UniqueResultMethod {
	private String column;
	private String table;
	private String schema;
	private String realColumn;
	private String resultado = "";
	/**
	 * This is a regex for String.split, so the dot is escaped: "s.t.c" splits into "s", "t" and
	 * "c".
	 */
	private final String separator = "\\.";

	@Override
	public void execute() throws QGException {
		//	Every part of the column name must be a plain SQL identifier
		for (String part : column.split(separator)) {
			// An empty part, as in "a..b", fails here and stops execute before any query runs.
			if (!isIdentifier(part))
				throw new QGException("\"" + column + "\" is not a valid column name");
		}
		//	Identify the schema, the table and the column
		table = getTableName(column);
		schema = getSchemaName(column);
		realColumn = getColumnName(column);
		
		Transaction tx = null;
		String query;
		int nullValues = 0, allValues = 0;
		ResultSet rs;
		
		Session session = InitSessionFactory.getInstance().getCurrentSession();
		
		try {
			tx = session.beginTransaction();
			Statement st = session.connection().createStatement();
			//	Count rows in which the selected column is null
			query = new StringBuilder("select count(*) from ").append(schema).append(".").append(table).
					append(" where ").append(column).append(" is NULL").toString();
			System.out.println(query);
			rs = st.executeQuery(query);
			// count(*) gives one row; if none comes back the count stays 0.
			if(rs.next())
				nullValues = rs.getInt(1);
			//	Count rows in the table
			query = new StringBuilder("select count(*) from ").append(schema).append(".").append(table).toString();
			System.out.println(query);
			rs = st.executeQuery(query);
			// With 25 nulls in 200 rows the result becomes "0.125"; an empty table gives the text
			// "0" instead of a division by zero.
			if(rs.next())
				allValues = rs.getInt(1);
			//	Calculate ratio (avoiding division by 0)
			if (allValues != 0)
				resultado = Double.toString( (double)nullValues/(double)allValues );
			else
				resultado += 0;

			rs.close();
			st.close();
			tx.commit();
		} catch (SQLException e) {
			e.printStackTrace();
			// Rolls back only a transaction that is still open, then rethrows the failure wrapped
			// in QGException.
			if(tx!=null && tx.isActive())
				tx.rollback();
			throw new QGException(e);
		} catch (HibernateException e) {
			e.printStackTrace();
			if(tx!=null && tx.isActive())
				tx.rollback();
			throw new QGException(e);
		}
	}
	
	@Override
	public String getUniqueResult() throws QGException{
		return this.resultado;
	}

	@Override
	public void setParameterValue(String parameterName, String value) throws QGException {
		if(parameterName.equalsIgnoreCase("Column")){
			this.column = value;			
		}else{
			throw new QGException("\""+parameterName+"\" is not a valid argument for this method");
		}
	}
	
	/**
	 * Accepts a name that starts with a letter or underscore and goes on with letters, digits,
	 * underscores or dollar signs: "1a" and "a-b" fail, "_a$1" passes.
	 */
	private boolean isIdentifier(String name){
		if(name.isEmpty() || (!Character.isLetter(name.charAt(0)) && name.charAt(0) != '_'))
			return false;
		for(char c : name.toCharArray()){
			if(!Character.isLetterOrDigit(c) && c != '_' && c != '$')
				return false;
		}
		return true;
	}
	
	/**
	 * Each of these three helpers splits the name again. A one-part name gives null from all
	 * three, and only a name with three or more parts gives a column.
	 */
	private String getSchemaName(String column){
		String[] parsedName = column.split(separator);
		return parsedName.length>1? parsedName[0] : null;
	}
	
	private String getTableName(String column){
		String[] parsedName = column.split(separator);
		return parsedName.length>1? parsedName[1] : null;
	}
	
	private String getColumnName(String column){
		String[] parsedName = column.split(separator);
		return parsedName.length>2? parsedName[2] : null;
	}
}
