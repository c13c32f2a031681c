/*
 * Fetches the SubmissionDate annotations of the object whose identifier is passed as "Experiment",
 * as "identifier category value" lines. The identifier goes through setParameterValue. execute
 * reads the rows inside a transaction into resultado, and getUniqueResult returns the text.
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

public class ObtenerSubmissionDate extends UniqueResultMethod {

	private String Experiment;
	private String resultado = "";

	public void execute() throws QGException {
		Transaction tx = null;
		Session session = InitSessionFactory.getInstance().getCurrentSession();
		try {
			tx = session.beginTransaction();
			// Join path: tt_identifiable to its description (t_describable_id), then to the
			// annotation link table, then to the ontology entry. Only entries whose category is
			// exactly 'SubmissionDate' are kept, and the identifier must match exactly.
			PreparedStatement st = session.connection().prepareStatement("select distinct i.identifier, o.category, o.value from marraydb.tt_identifiable as i,	marraydb.tt_annotations_t_descriptio as d, marraydb.tt_description as dd, marraydb.tt_ontologyentry as o where i.identifier = ? and i.id = dd.t_describable_id and dd.id = d.t_description_id and o.id = d.annotations_id and o.category='SubmissionDate'");
			st.setString(1, this.Experiment);
			ResultSet r = st.executeQuery();
			while (r.next()) {
				// A newline goes before each line after the first.
				if (!resultado.equals("")) {
					resultado = resultado + "\n";
				}
				resultado = resultado + r.getString(1) + " " + r.getString(2) + " "	+ r.getString(3);
			}
			// No matching annotation gives the fixed message rather than an empty string.
			if (resultado.equals("")) {
				resultado = "No existen resultados";
			}
			r.close();
			st.close();
			tx.commit();
		} catch (SQLException se) {
			se.printStackTrace();
			// Rollback happens only if beginTransaction succeeded and the transaction is still
			// active.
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
		// Parameter names other than "Experiment" (any case) raise a QGException.
		if (parameterName.equalsIgnoreCase("Experiment")) {
			Experiment = value;
			return;
		}
		throw new QGException("\"" + parameterName + "\" no es un argumento válido para este método");
	}
}
