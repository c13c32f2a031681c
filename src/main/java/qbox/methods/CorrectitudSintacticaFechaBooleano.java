package qbox.methods;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

import qbox.dao.InitSessionFactory;
import qbox.datatypes.QGException;

/**
 * Checks the SubmissionDate and ReleaseDate values of one experiment against the yyyy-MM-dd shape.
 * The result holds one message per bad value, or a success message.
 */
public class CorrectitudSintacticaFechaBooleano extends UniqueResultMethod {
	private String Experiment;
	private String resultado = "";

	@Override
	public void execute() throws QGException {
		Transaction tx = null;
		ResultSet rs;
		Session session = InitSessionFactory.getInstance().getCurrentSession();
		try {
			tx = session.beginTransaction();
			PreparedStatement st = session.connection().prepareStatement("select distinct i.identifier, o.category, o.value" +
					" from marraydb.tt_identifiable as i, marraydb.tt_annotations_t_descriptio as d, marraydb.tt_description as dd, marraydb.tt_ontologyentry as o" +
					" where i.identifier = ? and i.job_id = o.job_id " +
					"and o.category='SubmissionDate' ");
			st.setString(1, Experiment);
			rs = st.executeQuery();
			String fechaSub = null;
			String fechaRel = null;
			String [] fs;
		
			while(rs.next()){
				// La fecha esta en la columna o.value
				fechaSub = rs.getString(3);
				// A null value has no parts, so it fails the shape check. The newline goes before
				// every message but the first, so the result never holds a blank line.
				fs = fechaSub == null ? new String[0] : fechaSub.split("-");
			// Si no cumple con el formato patron yyyy-mm-dd marca error
				if(fs.length == 3 && fs[0].length()==4 && fs[1].length()==2 && fs[2].length()==2){
					int mes;
					int dia;
					boolean error = false;
					// Catch para saber si los caracteres son validos(fecha muy vieja o erronea)
					try {
						// The year must parse, the month be 1 to 12 and the day 1 to 31. Days are
						// not checked per month, so "2009-02-31" passes. A part that does not parse
						// counts as an error.
						Integer.parseInt(fs[0]);
						mes = Integer.parseInt(fs[1]);
						error = mes<1 || mes>12;
					} catch (Exception e){ error = true; }
					if(!error){
						try {
							dia = Integer.parseInt(fs[2]);
							error = dia<1 || dia>31;
						} catch (Exception e){ error = true; }
					}
					//Si no es valida me fijo si tengo que agregarlo al resultado como error 
					if(error){
						this.resultado += (this.resultado.equals("") ? "" : "\n") + "La SubmissionDate no tiene el formato yyyy-MM-dd: " + fechaSub;
					}
				}else{
					this.resultado += (this.resultado.equals("") ? "" : "\n") + "La SubmissionDate no tiene el formato yyyy-MM-dd: " + fechaSub;
				}
			}
			rs.close();
			st.close();
		
			// This is the same query with category ReleaseDate. Its messages are appended to the
			// same result after the SubmissionDate ones.
			st = session.connection().prepareStatement("select distinct i.identifier, o.category, o.value" +
					" from marraydb.tt_identifiable as i, marraydb.tt_annotations_t_descriptio as d, marraydb.tt_description as dd, marraydb.tt_ontologyentry as o" +
					" where i.identifier = ? and i.job_id = o.job_id " +
					"and o.category='ReleaseDate' ");
			st.setString(1, Experiment);
			rs = st.executeQuery();
						
			while(rs.next()){
				// La fecha esta en la columna o.value
				fechaRel = rs.getString(3);
				fs = fechaRel == null ? new String[0] : fechaRel.split("-");
			// Si no cumple con el formato patron yyyy-mm-dd marca error
				if(fs.length == 3 && fs[0].length()==4 && fs[1].length()==2 && fs[2].length()==2){
					int mes;
					int dia;
					boolean error = false;
					// Catch para saber si los caracteres son validos(fecha muy vieja o erronea)
					try {
						Integer.parseInt(fs[0]);
						mes = Integer.parseInt(fs[1]);
						error = mes<1 || mes>12;
					} catch (Exception e){ error = true; }
					if(!error){
						try {
							dia = Integer.parseInt(fs[2]);
							error = dia<1 || dia>31;
						} catch (Exception e){ error = true; }
					}
					//Si no es valida me fijo si tengo que agregarlo al resultado como error 
					if(error){
						this.resultado += (this.resultado.equals("") ? "" : "\n") + "La ReleaseDate no tiene el formato yyyy-MM-dd: " + fechaRel;
					}
				}else{
					this.resultado += (this.resultado.equals("") ? "" : "\n") + "La ReleaseDate no tiene el formato yyyy-MM-dd: " + fechaRel;
				}
			}
		// Si el resultado se mantuvo vacio significa que no encontro ningun error
			if(this.resultado.equals("")){
				this.resultado="Las fechas ReleaseDate y Submission tienen el formato yyyy-MM-dd";
			}
			rs.close();
			st.close();
	
			tx.commit();
		} catch (SQLException e) {
			e.printStackTrace();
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

	@Override
	public void setParameterValue(String parameterName, String value) throws QGException {
		if(parameterName.equalsIgnoreCase("Experiment")){
			this.Experiment = value;
		}else{
			throw new QGException("\""+parameterName+"\" no es un argumento válido para este método");
		}		
	}

}
