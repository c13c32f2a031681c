/*
 * Gives the share of all rows in marraydb.tt_identifiable that are not dummies. execute counts
 * every row and the rows with dummy = 1 in one Hibernate transaction, divides, and keeps the text
 * that getUniqueResult returns.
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

public class DensidadDummiesRatioRepositorio extends UniqueResultMethod {

	private String resultado = "";
	
	@Override
	public void execute() throws QGException {
		Transaction tx = null;
		ResultSet rs;
		Session session = InitSessionFactory.getInstance().getCurrentSession();
		
		try {
			tx = session.beginTransaction();
			Statement st = session.connection().createStatement();
			int cantidadIdentifiable = 0, cantidadDummy = 0;
			// Counts the whole table, with no job or experiment filter.
			rs = st.executeQuery("select count(*) from marraydb.tt_identifiable ");
			if(rs.next())
				cantidadIdentifiable = rs.getInt(1);
			
			// Buscamos todos aquellos identificables que son dummies
			rs = st.executeQuery("select count(*) " +
					"from marraydb.tt_identifiable " +
					"where marraydb.tt_identifiable.dummy = 1");
			// When the table is empty the divisor is raised to 1, so the result is 0/1 = "0.0"
			// rather than NaN.
			if(rs.next())
				cantidadDummy = rs.getInt(1);

			//Para prevenir la división por 0
			if(cantidadIdentifiable==0)
				cantidadIdentifiable++;
			// 100 identifiables with 7 dummies gives 93/100 = "0.93".
			this.resultado = "" + (double)(cantidadIdentifiable-cantidadDummy)/(double)cantidadIdentifiable; 
			
			rs.close();
			st.close();
			tx.commit();
		} catch (SQLException e) {
			e.printStackTrace();
			// Rolls back the open transaction before rethrowing as QGException.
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
	public String getUniqueResult() throws QGException {
		return this.resultado;
	}

	/**
	 * Unlike the Repositorio variant, the name accepted here is "Repository", matched ignoring
	 * case.
	 */
	@Override
	public void setParameterValue(String parameterName, String value) throws QGException {
		// El parametro Repository se acepta pero no se usa
		if(!parameterName.equalsIgnoreCase("Repository"))
			throw new QGException("\"" + parameterName+"\" no es un argumento válido para este método");
	}

}
