/*
 * Lists the people recorded as providers of an experiment, one "firstName lastName role" line per
 * distinct row. setParameterValue stores the experiment identifier. execute queries inside a
 * transaction and appends the lines to resultado. getUniqueResult hands that text to the base
 * class.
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

public class ObtenerOperadoresExperimento extends UniqueResultMethod {

	private String Experiment;
	private String resultado = "";

	public void execute() throws QGException {
		Transaction tx = null;
		Session session = InitSessionFactory.getInstance().getCurrentSession();
		try {
			tx = session.beginTransaction();
			// The experiment id comes from a subquery that matches the identifier with LIKE, so %
			// or _ in the value act as wildcards. The left joins keep a person who has no role;
			// column 3 is then null and is concatenated as the text "null".
			PreparedStatement st = session.connection().prepareStatement("select distinct p.firstName, p.lastName, o.value from  marraydb.tt_identifiable as personId, marraydb.tt_providers_t_experiment as pe, marraydb.tt_person as p left join marraydb.tt_roles_t_contact as r on r.t_contact_id = p.id left join marraydb.tt_ontologyentry as o on r.roles_id = o.id where pe.t_experiment_id = (select id from marraydb.tt_identifiable where identifier like ?) and personId.id = p.id	and pe.providers_id = p.id");
			st.setString(1, this.Experiment);
			ResultSet r = st.executeQuery();
			while (r.next()) {
				// A separator is added only once resultado already holds a line, so lines are
				// joined without a trailing newline.
				if (!resultado.equals("")) {
					resultado = resultado + "\n";
				}
				resultado = resultado + r.getString(1) + " " + r.getString(2) + " "
						+ r.getString(3);
			}
			// No provider rows leaves resultado empty, and the fixed message is returned instead.
			if (resultado.equals("")) {
				resultado = "No existen resultados";
			}
			r.close();
			st.close();
			tx.commit();
		} catch (SQLException se) {
			se.printStackTrace();
			// Rolls back only a transaction that began and is still active before wrapping the
			// error.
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
		// Only "Experiment", in any case, is accepted.
		if (parameterName.equalsIgnoreCase("Experiment")) {
			Experiment = value;
			return;
		}
		throw new QGException("\"" + parameterName + "\" no es un argumento válido para este método");
	}
}
