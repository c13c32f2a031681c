/*
 * Reports one activity date from the protocol applications tied to an experiment's bioassays. The
 * identifier comes from setParameterValue. execute reads only the first result row into resultado
 * inside a transaction, and getUniqueResult returns it.
 */
package qbox.methods;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

import qbox.dao.InitSessionFactory;
import qbox.datatypes.QGException;

public class ObtenerTiempoRealizacionExperimento extends UniqueResultMethod {

	private String Experiment;
	private String resultado = "";

	public void execute() throws QGException {
		Transaction tx = null;
		Session session = InitSessionFactory.getInstance().getCurrentSession();
		try {
			tx = session.beginTransaction();
			// The experiment id is found by a LIKE subquery on the identifier. From there the
			// joins run experiment, then bioassay link, physical bioassay, treatment and finally
			// protocol application, and DISTINCT collapses repeated dates.
			PreparedStatement st = session.connection().prepareStatement("select distinct p.activitydate from marraydb.tt_protocolapplication as p, marraydb.tt_bioassaytreatment as b, marraydb.tt_physicalbioassay as ph, marraydb.tt_bioassays_t_experiment as be where be.t_experiment_id = (select id from marraydb.tt_identifiable where identifier like ?) and p.t_bioevent_id = b.id and b.physicalbioassay_id = ph.id and ph.id = be.bioassays_id");
			st.setString(1, this.Experiment);
			ResultSet r = st.executeQuery();
			// if rather than while, so only one row is read. When several distinct dates exist,
			// just one is reported, and since there is no ORDER BY the database's row order
			// decides which.
			if (r.next()) {
				if (!resultado.equals("")) {
					resultado = resultado + "\n";
				}
				resultado = resultado + r.getString(1) ;
			} else {
				// The else branch covers an empty result set.
				resultado = "No existen resultados";
			}
			r.close();
			st.close();
			tx.commit();
		} catch (SQLException se) {
			se.printStackTrace();
			// A transaction that never started, or one that already ended, is not rolled back.
			if (tx != null && tx.isActive()) {
				tx.rollback();
			}
			throw new QGException(se);
		} catch (HibernateException he) {
			he.printStackTrace();
			if (tx != null && tx.isActive()) {
				tx.rollback();
			}
			throw new QGException(he);
		}
	}

	public String getUniqueResult() throws QGException {
		return resultado;
	}
	
	public void setParameterValue(String parameterName, String value) throws QGException {
		// Only the name "Experiment", ignoring case, sets the identifier.
		if (parameterName.equalsIgnoreCase("Experiment")) {
			Experiment = value;
			return;
		}
		throw new QGException("\"" + parameterName + "\" no es un argumento válido para este método");
	}
}
