/*
 * Looks up the design type of an experiment, returning "identifier category value" from the
 * ontology entry. setParameterValue stores the identifier, execute reads the first matching row
 * inside a transaction, and getUniqueResult returns the text.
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

public class ObtenerTipoExperimento extends UniqueResultMethod {

	private String Experiment;
	private String resultado = "";

	public void execute() throws QGException {
		Transaction tx = null;
		Session session = InitSessionFactory.getInstance().getCurrentSession();
		try {
			tx = session.beginTransaction();
			// Join path: identifiable to experiment design (t_experiment_id), then to the
			// design-type link, then to the ontology entry. The category must be
			// 'ExperimentDesignType' and the identifier must match exactly.
			PreparedStatement st = session.connection().prepareStatement("select distinct i.identifier, o.category, o.value from  marraydb.tt_identifiable as i, marraydb.tt_experimentdesign as d, marraydb.tt_types_t_experimentdesign as t, marraydb.tt_ontologyentry as o where i.identifier =? and i.id = d.t_experiment_id and d.id = t.t_experimentdesign_id and o.id = t.types_id and o.category = 'ExperimentDesignType'" );
			st.setString(1, this.Experiment);
			ResultSet r = st.executeQuery();
			// Only the first row is used, so an experiment with several design types reports one
			// of them.
			if (r.next()) {
				if (!resultado.equals("")) {
					resultado = resultado + "\n";
				}
				resultado = resultado + r.getString(1) + " " + r.getString(2) + " "
						+ r.getString(3);
				
			} else {
				// Reached when the query returns no rows.
				resultado = "No existen resultados";
			}
			r.close();
			st.close();
			tx.commit();
		} catch (SQLException se) {
			se.printStackTrace();
			// Rollback only for a started, still-active transaction.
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
		// Any parameter name except "Experiment", in any case, is rejected.
		if (parameterName.equalsIgnoreCase("Experiment")) {
			Experiment = value;
			return;
		}
		throw new QGException("\"" + parameterName + "\" no es un argumento válido para este método");
	}
}
