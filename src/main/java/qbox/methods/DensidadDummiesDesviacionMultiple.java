/*
 * Computes, for every experiment in the repository, the number of non-dummy identifiables in its
 * job, and returns these as MedidaDW measures. setAdaptedMethod must be called before execute,
 * because each measure built in the loop is stamped with that method's id. execute looks up the
 * object-type id for experiments and maps each job_id to an experiment identifier. It then runs
 * two counts per job and builds the list that getResults returns.
 */
package qbox.methods;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

import qbox.dao.InitSessionFactory;
import qbox.datatypes.MedidaDW;
import qbox.datatypes.MetodoAdaptado;
import qbox.datatypes.QGException;

public class DensidadDummiesDesviacionMultiple implements ExecutableMethod {

	/**
	 * Null until execute runs.
	 */
	private List<MedidaDW> resultado;
	private MetodoAdaptado ma;
	
	@Override
	public void execute() throws QGException {
		// The list is rebuilt on every run. If a query fails midway, execute throws.
		this.resultado = new ArrayList<MedidaDW>();
		
		Transaction tx = null;
		ResultSet rs;
		Session session = InitSessionFactory.getInstance().getCurrentSession();
		try {
			tx = session.beginTransaction();
			Statement st = session.connection().createStatement();
			
			//Buscamos el id del tipo objeto "Experiment"
			rs = st.executeQuery("select \"ID\" from \"QG_TIPO_OBJETO\"  where query like '%marraydb.tt_experiment%'");
			// Stays empty when no object type's query mentions marraydb.tt_experiment; the
			// measures then carry an empty type.
			String tipoExpId="";
			if(rs.next()){
				tipoExpId = rs.getString(1);
			}
			System.out.println("tipoExpId: " + tipoExpId);
			
			int nroReg = 0, nroRegError = 0;
			nroReg++;
		
			//Obtenemos los JobIds y los experiment ids
			rs = st.executeQuery("select distinct i.job_id, i.identifier" +
					" from marraydb.tt_identifiable i, marraydb.tt_experiment e " +
					"where i.id = e.id");
			
			// Keyed by job_id, so a job with several experiments keeps only the identifier read
			// last and yields a single measure.
			Map<Integer, String> exps = new HashMap<Integer, String>();
			while(rs.next()){
				int jobId = rs.getInt("job_id");
				String exp = rs.getString("identifier");
				exps.put(jobId, exp); 
				System.out.println("jobId: " + jobId + " -> exp: " + exp );
			}
			
			
			
			// HashMap order is not fixed, so the measures come out in no set order.
			for(Integer jobId : exps.keySet())
			{			
				//Buscamos el nro de Experimentos
				rs = st.executeQuery("select count(*) " +
						"from marraydb.tt_identifiable " +
						"where marraydb.tt_identifiable.job_id =  '" + jobId + "'");
				if(rs.next()){
					nroReg = rs.getInt(1);
				}
				System.out.println("nroreg: " + nroReg );
				
				// Buscamos el nro de Experimentos que son dummies por error
				rs = st.executeQuery("select count(*) " +
						"from marraydb.tt_identifiable " +
						"where marraydb.tt_identifiable.job_id =  '" + jobId + "'" +
						"and marraydb.tt_identifiable.dummy = 1");
				if(rs.next()){
					nroRegError = rs.getInt(1);
				}
				System.out.println("nroregError: " + nroRegError );
				MedidaDW med = new MedidaDW();
				
				// A job of 12 identifiables with 3 dummies gives the value "9".
				med.setValor(nroReg-nroRegError + "");
				
				// Each measure takes the current time as it is built.
				med.setFecha(new Date());
				med.setIdObjeto(exps.get(jobId));
				med.setTipoObjeto(tipoExpId);
				med.setMetodoAdaptado(this.ma.getId());
				this.resultado.add(med);
			}
			rs.close();
			st.close();	
			tx.commit();
			System.out.println("Cantidad de resultados calculados: " + resultado.size());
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


	/**
	 * Accepts any name and value and ignores them.
	 */
	@Override
	public void setParameterValue(String parameterName, String value) throws QGException {
		//No tiene parametros
	}

	@Override
	public List<MedidaDW> getResults() throws QGException {
		System.out.println("Cantidad de resultados a devolver: " + resultado.size());
		return this.resultado;
	}


	@Override
	public void setAdaptedMethod(MetodoAdaptado am) throws QGException {
		this.ma = am;
		
	}
	
	

}
