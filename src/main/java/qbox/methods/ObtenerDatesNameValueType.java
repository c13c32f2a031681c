/*
 * Runs one SQL lookup for an experiment identifier and keeps the name/value pairs whose name ends
 * in "Date" as newline-separated text. setParameterValue stores the identifier under the parameter
 * name "Experiment". execute then runs the query inside a Hibernate transaction and fills
 * resultado. getUniqueResult returns that text, and the base class wraps it as a measurement.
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

public class ObtenerDatesNameValueType extends UniqueResultMethod {

	/**
	 * Experiment identifier, bound as the query's only placeholder; it stays null until
	 * setParameterValue receives "Experiment".
	 */
	private String Experiment;
	private String resultado = "";

	public void execute() throws QGException {
		Transaction tx = null;
		Session session = InitSessionFactory.getInstance().getCurrentSession();
		
		try {
			tx = session.beginTransaction();
			// Name/value rows are joined to the experiment by t_extendable_id, and the experiment
			// to tt_identifiable by the shared id, to match the identifier exactly. LIKE '%Date'
			// keeps names ending in Date, and DISTINCT drops repeated rows.
			PreparedStatement st = session.connection().prepareStatement("select distinct marraydb.tt_namevaluetype.name, marraydb.tt_namevaluetype.value, identifier from marraydb.tt_namevaluetype, marraydb.tt_experiment, marraydb.tt_identifiable where marraydb.tt_namevaluetype.t_extendable_id = marraydb.tt_experiment.id and marraydb.tt_experiment.id = marraydb.tt_identifiable.id and marraydb.tt_namevaluetype.name like '%Date' and marraydb.tt_identifiable.identifier =  ?");
			st.setString(1, this.Experiment);
			ResultSet r = st.executeQuery();
			// Each row adds one "name value identifier" line.
			while (r.next()) {
				// The newline goes before every row but the first, so two rows give "a x E\nb y E"
				// with no trailing newline.
				if (!resultado.equals("")) {
					resultado = resultado + "\n";
				}
				resultado = resultado + r.getString(1) + " " + r.getString(2) + " " + r.getString(3);
				
			}
			// Still empty after the loop only when no row matched, and the fixed message then
			// replaces the empty string.
			if (resultado.equals("")) {
				resultado = "No existen resultados";
			}
			r.close();
			st.close();
			tx.commit();
		} catch (SQLException se) {
			se.printStackTrace();
			// tx is null if beginTransaction itself failed, so rollback is attempted only for a
			// transaction that was opened and is still active.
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
		// The name is matched ignoring case, so "experiment" also works; any other name throws
		// with that name quoted.
		if (parameterName.equalsIgnoreCase("Experiment")) {
			Experiment = value;
			return;
		}
		throw new QGException("\"" + parameterName + "\" no es un argumento válido para este método");
	}
}
