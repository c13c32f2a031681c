/*
 * Persists and loads MedidaDW rows through Hibernate. One method saves inside a session and
 * transaction that the caller already opened. The other method queries by adapted method id in a
 * transaction of its own.
 */
package qbox.dao;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

import qbox.datatypes.MedidaDW;

public class MeasureDWDAO {

	/**
	 * Begins and commits no transaction. The caller, such as ObjetivoHandler, owns both.
	 */
	public static void saveMeasureDW(Session s, MedidaDW medw){
		s.saveOrUpdate(medw);
	}

	/**
	 * Obtiene las medidas guardadas de los métodos adaptados dados, de la más
	 * nueva a la más vieja
	 */
	public static List<MedidaDW> getMeasuresDW(List<Integer> metodosAdaptados) {
		// An empty id list returns at once, so the query never builds an IN clause with no values.
		if (metodosAdaptados.isEmpty())
			return new ArrayList<MedidaDW>();
		Transaction tx = null;
		Session session = InitSessionFactory.getInstance().getCurrentSession();
		try {
			tx = session.beginTransaction();
			List<MedidaDW> medidas = session.createCriteria(MedidaDW.class)
					.add(Restrictions.in("metodoAdaptado", metodosAdaptados))
					.addOrder(Order.desc("fecha")).addOrder(Order.desc("id")).list();
			tx.commit();
			return medidas;
		} catch (HibernateException he) {
			he.printStackTrace();
			if (tx != null && tx.isActive())
				tx.rollback();
			// On failure the stack trace is printed and the method returns null, not an empty
			// list, so callers must check for null.
			return null;
		}
	}
}
