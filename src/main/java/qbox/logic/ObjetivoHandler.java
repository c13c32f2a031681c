/*
 * Runs the measurements of a stored goal and lists goals. ejecutarConsulta walks from the goal
 * through its questions, adapted factor and adapted metrics down to each adapted method. For each
 * method it loads the implementing class by name, passes in the stored parameter values and
 * executes it. It then saves every resulting MedidaDW and records either an XML summary or an
 * error in a new Medida on that method. Finally the goal is saved again. The list methods keep
 * only the entry with the latest date for each goal id.
 */
package qbox.logic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

import qbox.dao.GoalDAO;
import qbox.dao.InitSessionFactory;
import qbox.dao.MeasureDWDAO;
import qbox.datatypes.Medida;
import qbox.datatypes.MedidaDW;
import qbox.datatypes.MetodoAdaptado;
import qbox.datatypes.MetricaAdaptada;
import qbox.datatypes.Objetivo;
import qbox.datatypes.Pregunta;
import qbox.datatypes.QGException;
import qbox.datatypes.ValorParametro;
import qbox.methods.ExecutableMethod;

public class ObjetivoHandler {

	public static int ejecutarConsulta(int objetivoId) throws QGException {
		Objetivo ob = null;
		Transaction tx = null;
		Session session = InitSessionFactory.getInstance().getCurrentSession();
		try {
			tx = session.beginTransaction();
			ob = (Objetivo) session.get("qbox.datatypes.Objetivo",
					objetivoId);
			// Loading runs in its own short transaction. Each method's results and the final save
			// each use a separate transaction.
			tx.commit();
			if (ob == null)
				throw new QGException("El objetivo " + objetivoId + " no existe");
			ob.setId(objetivoId);

			for (Pregunta preg : ob.getPreguntas()) {
				if (preg.getFactorAdaptado() != null
						&& preg.getFactorAdaptado().getMetricasAdaptadas() != null)
					for (MetricaAdaptada ma : preg.getFactorAdaptado()
							.getMetricasAdaptadas()) {
						if (ma.getMetodosAdaptados() != null)
							for (MetodoAdaptado mta : ma.getMetodosAdaptados()) {
								Medida med = new Medida();
								String clase = mta.getMetodo().getClase();
								// A null or blank class name means the method has no
								// implementation, so an error is recorded instead of running it.
								if (clase != null && !clase.trim().equals("")) {
									try {
										// The class needs a public no-argument constructor and
										// must implement ExecutableMethod.
										ExecutableMethod me = (ExecutableMethod) Class
												.forName(clase).newInstance();
										me.setAdaptedMethod(mta);
										for (ValorParametro vp : mta.getValores()) {
											me.setParameterValue(vp
													.getParametro().getNombre(),
													vp.getValor());
										}
										me.execute();
										List<MedidaDW> medidas = me.getResults();
                    StringBuffer medidaStr = new StringBuffer("<medidas>");
                    // The current session is fetched again before this new transaction begins. All
                    // measures of one method are saved together.
                    session = InitSessionFactory.getInstance().getCurrentSession();
                    tx = session.beginTransaction();
										for(MedidaDW medw: medidas){
											medidaStr.append(medw.toXML());
                      MeasureDWDAO.saveMeasureDW(session, medw);
										}
										medidaStr.append("</medidas>");
										// The valor holds a <medidas> element wrapping each
										// measure's toXML output, which is the form MeasureParser
										// reads back.
										med.setValor(medidaStr.toString());
                    tx.commit();
									} catch (QGException e) {
										med.setError(e.getClass().getName()
												+ ": " + e.getMessage());
									} catch (InstantiationException e) {
										e.printStackTrace();
										med.setError(e.getClass().getName()
												+ ": " + e.getMessage());
									} catch (IllegalAccessException e) {
										e.printStackTrace();
										med.setError(e.getClass().getName()
												+ ": " + e.getMessage());
									} catch (ClassNotFoundException e) {
										e.printStackTrace();
										med.setError(e.getClass().getName()
												+ ": " + e.getMessage());
									}
								} else {
									med.setError("El método \""
											+ mta.getMetodo().getNombre()
											+ "\" no tiene implementación asociada.");
								}
								// Every adapted method gets a new Medida stamped with the current
								// time, whether it succeeded or failed.
								med.setFecha(new Date());
								mta.setMedida(med);
							}
					}
			}
			// The goal, with each method's new Medida attached, is saved in a final transaction.
			session = InitSessionFactory.getInstance().getCurrentSession();
			tx = session.beginTransaction();
			session.saveOrUpdate(ob);
			tx.commit();
		} catch (HibernateException he) {
			he.printStackTrace();
			if (tx != null && tx.isActive())
				tx.rollback();
			// A Hibernate failure rolls back any open transaction and is rethrown as a QGException
			// that wraps the cause.
			throw new QGException(he);
		}
		return ob.getId();
	}

	private static List<Objetivo> filtrarLista(List<Objetivo> obs) {
		// A null list from the DAO is returned as null.
		if (obs == null)
			return null;
		Map<Integer, Objetivo> map = new HashMap<Integer, Objetivo>();
		for (Objetivo o : obs) {
			Objetivo viejo = map.get(o.getId());
			// An entry replaces the stored one only if its fecha is strictly later, so with equal
			// dates the first one seen is kept. For example, ids 3 (January), 1 and 3 (March) give
			// 1 and 3 (March).
			if (viejo == null || viejo.getFecha().compareTo(o.getFecha()) < 0)
				map.put(o.getId(), o);
		}
		List<Objetivo> ret = new ArrayList<Objetivo>(map.values());
		// HashMap order is unspecified, so the result is sorted by ascending id.
		Collections.sort(ret, new Comparator<Objetivo>() {
			public int compare(Objetivo o1, Objetivo o2) {
				return o1.getId().compareTo(o2.getId());
			}
		});
		return ret;
	}

	public static List<Objetivo> obtenerLista(int usuarioId) {
		return filtrarLista(GoalDAO.getGoalsByUser(usuarioId));
	}

	public static List<Objetivo> obtenerListaTodos() {
		return filtrarLista(GoalDAO.getGoals());
	}

}
