/*
 * Looks up the quality control description attached to an experiment's design. It returns
 * identifier, description text, category and value from the annotation tagged
 * QualityControlDescriptionType. The identifier comes from setParameterValue, execute fills
 * resultado from the first row inside a transaction, and getUniqueResult returns it.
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

public class ObtenerTipoReplicacionExperimento extends UniqueResultMethod {

	private String Experiment;
	private String resultado = "";

	public void execute() throws QGException {
		Transaction tx = null;
		Session session = InitSessionFactory.getInstance().getCurrentSession();
		try {
			tx = session.beginTransaction();
			// Join path: identifiable to experiment design, then to its quality control
			// description, then through the annotation link to the ontology entry. The entry's
			// category must be 'QualityControlDescriptionType'.
			PreparedStatement st = session.connection().prepareStatement("select distinct i.identifier, d.text, o.category, o.value from  marraydb.tt_ontologyentry as o, marraydb.tt_annotations_t_descriptio as a, marraydb.tt_description as d, marraydb.tt_experimentdesign as ed, marraydb.tt_identifiable i where i.identifier =? and o.category = 'QualityControlDescriptionType' and a.annotations_id = o.id and d.id = a.t_description_id and ed.qualitycontroldescription_id = d.id and ed.t_experiment_id = i.id" );
			st.setString(1, this.Experiment);
			 ResultSet r = st.executeQuery();
			// Only the first row is read; its four columns are joined by spaces, e.g. "E1 text
			// Category value".
			if (r.next()) {
				if (!resultado.equals("")) {
					resultado = resultado + "\n";
				}
				resultado = resultado + r.getString(1) + " " + r.getString(2) + " "
						+ r.getString(3) + " " + r.getString(4);
				
			} else {
				// No matching description yields the fixed message.
				resultado = "No existen resultados";
			}
			r.close();
			st.close();
			tx.commit();
		} catch (SQLException se) {
			se.printStackTrace();
			// Rolls back only when a transaction was begun and is still active.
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
		// The identifier is accepted only under the name "Experiment", ignoring case.
		if (parameterName.equalsIgnoreCase("Experiment")) {
			Experiment = value;
			return;
		}
		throw new QGException("\"" + parameterName + "\" no es un argumento válido para este método");
	}
}
