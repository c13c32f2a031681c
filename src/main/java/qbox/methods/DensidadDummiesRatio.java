/*
 * Gives, for one experiment identifier, the share of identifiables in its job that are not
 * dummies. execute looks up the identifier's job_id and counts the job's rows and its rows with
 * dummy = 1. It stores (total - dummies) / total in a sentence that getUniqueResult returns.
 */
package qbox.methods;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

import qbox.dao.InitSessionFactory;
import qbox.datatypes.QGException;

public class DensidadDummiesRatio extends UniqueResultMethod {

	private String Experiment;
	private String resultado = "";
	
	@Override
	public void execute() throws QGException {
		
		Transaction tx = null;
		ResultSet rs;
		Session session = InitSessionFactory.getInstance().getCurrentSession();
		try {
			tx = session.beginTransaction();
			Statement st = session.connection().createStatement();
			int nroExp = 0, nroExpError = 0;
			nroExp++;
			// Stays "0" if the identifier is not found; if it belongs to several jobs, only the
			// first job_id is used.
			String jobId="0";
			PreparedStatement ps = session.connection().prepareStatement("select distinct marraydb.tt_identifiable.job_id " +
					"from marraydb.tt_identifiable " +
					"where marraydb.tt_identifiable.identifier = ?");
			ps.setString(1, Experiment);
			rs = ps.executeQuery();
			if(rs.next()){
				jobId = rs.getString(1); 
			}
			rs.close();
			ps.close();
			//Buscamos el nro de experimentos
			rs = st.executeQuery("select count(*) " +
					"from marraydb.tt_identifiable " +
					"where marraydb.tt_identifiable.job_id =  '" + jobId + "'");
			if(rs.next()){
				nroExp = rs.getInt(1);
			}
			// Buscamos todos aquellos identificables que son dummies
			rs = st.executeQuery("select count(*) " +
					"from marraydb.tt_identifiable " +
					"where marraydb.tt_identifiable.job_id =  '" + jobId + "'" +
					"and marraydb.tt_identifiable.dummy = 1");
			if(rs.next()){
				nroExpError = rs.getInt(1);
			}
			// The cast makes this a floating division: 12 rows with 3 dummies give 9.0/12 = 0.75.
			// A job with no rows gives 0.0/0, which prints NaN.
			this.resultado = "El ratio es igual a: " + (double)(nroExp-nroExpError)/nroExp;
			
			
			rs.close();
			st.close();
			tx.commit();
		} catch (SQLException e) {
			e.printStackTrace();
			// The open transaction is rolled back and the failure is rethrown as QGException.
			if (tx!=null && tx.isActive())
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

	@Override
	public void setParameterValue(String parameterName, String value) throws QGException {
		// Matched ignoring case; any other name is refused.
		if(parameterName.equalsIgnoreCase("Experiment")){
			this.Experiment = value;
		}else{
			throw new QGException("\""+parameterName+"\" no es un argumento válido para este método");
		}		
	}

}
