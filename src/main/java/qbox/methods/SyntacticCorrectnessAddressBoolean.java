/*
 * Reads the rows of db1_people for one id and checks the first selected column of each row against
 * the yyyy-MM-dd pattern. One message is collected per failing row, and the messages are joined by
 * newlines in result. setParameterValue stores the id, execute runs the check inside a
 * transaction, and getUniqueResult returns the messages. An empty result means no row failed,
 * including when no row matched.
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

public class SyntacticCorrectnessAddressBoolean extends UniqueResultMethod {

	/**
	 * Id bound into the query, set when setParameterValue receives "Experiment".
	 */
	private String person;
	/**
	 * Starts empty and only grows, one line per failing row.
	 */
	private String result = "";

	public void execute() throws QGException {
		Transaction tx = null;
		Session session = InitSessionFactory.getInstance().getCurrentSession();
		try {
			tx = session.beginTransaction();
			PreparedStatement st = session.connection().prepareStatement("select name, address from db1_people where id = ?");
			st.setString(1, person);
			ResultSet r = st.executeQuery();
			while (r.next()) {
				// Column 1 of the select is the value being checked.
				String fechaSub = r.getString(1);
				// Example: "2009-13-05" passes the shape check but fails the month range, while
				// "2009-1-5" fails the length check, and so does a null value.
				String[] fs = fechaSub == null ? new String[0] : fechaSub.split("-");
				// Expects yyyy-MM-dd with a numeric year, month 1-12 and day 1-31
				if (fs.length != 3 || fs[0].length() != 4 || fs[1].length() != 2 || fs[2].length() != 2) {
					// Shape failures include a null value and a wrong part count; for example
					// "2009/01/05" splits into a single part.
					result = result + (result.equals("") ? "" : "\n") + "La SubmissionDate no tiene el formato yyyy-MM-dd: " + fechaSub;
				} else {
					// The checks run in two stages: year and month first, and the day only when
					// those passed, so each row produces at most one message.
					boolean error = false;
					try {
						// The year is parsed only to reject non-digits; its value has no range, so
						// "0000" passes.
						Integer.parseInt(fs[0]);
						int mes = Integer.parseInt(fs[1]);
						if (mes < 1 || mes > 12) {
							error = true;
						}
					} catch (Exception e) {
						error = true;
					}
					if (!error) {
						try {
							int dia = Integer.parseInt(fs[2]);
							// The day bound is 31 for every month, so "2009-02-31" passes this
							// check.
							if (dia < 1 || dia > 31) {
								error = true;
							}
						} catch (Exception e) {
							error = true;
						}
					}
					// A parse or range failure produces the same message as a shape failure.
					if (error) {
						result = result + (result.equals("") ? "" : "\n") + "La SubmissionDate no tiene el formato yyyy-MM-dd: " + fechaSub;
					}
				}
			}
			r.close();
			st.close();
			tx.commit();
		} catch (SQLException se) {
			se.printStackTrace();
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
		return result;
	}

	public void setParameterValue(String parameterName, String value) throws QGException {
		// The id is taken from the parameter named "Experiment", ignoring case.
		if (parameterName.equalsIgnoreCase("Experiment")) {
			person = value;
			return;
		}
		throw new QGException("\"" + parameterName + "\" no es un argumento válido para este método");
	}
}
