/*
 * Lists, saves and deletes TipoObjeto rows, and each call runs in its own transaction on the
 * current Hibernate session. Errors are printed and rolled back, so the two void methods fail
 * without notice and getTiposObjeto returns null.
 */
package qbox.dao;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Order;

import qbox.datatypes.TipoObjeto;

public class ObjectTypeDAO {

	public static List<TipoObjeto> getTiposObjeto() {
		Transaction tx = null;
		Session session = InitSessionFactory.getInstance().getCurrentSession();
		try {
			tx = session.beginTransaction();
			// Sorted by nombre so the types come back in alphabetical order.
			List<TipoObjeto> tipos = session.createCriteria(TipoObjeto.class)
					.addOrder(Order.asc("nombre")).list();
			tx.commit();
			return tipos;
		} catch (HibernateException he) {
			he.printStackTrace();
			if (tx != null && tx.isActive())
				tx.rollback();
			return null;
		}
	}

	public static void guardarTiposObjeto(List<TipoObjeto> tipos) {
		Transaction tx = null;
		Session session = InitSessionFactory.getInstance().getCurrentSession();
		try {
			tx = session.beginTransaction();
			// Every type is saved in one transaction, so a single failure rolls back the whole
			// batch.
			for (TipoObjeto t : tipos)
				session.saveOrUpdate(t);
			tx.commit();
		} catch (HibernateException he) {
			he.printStackTrace();
			if (tx != null && tx.isActive())
				tx.rollback();
		}
	}

	public static void eliminarTiposObjeto(List<TipoObjeto> tipos) {
		Transaction tx = null;
		Session session = InitSessionFactory.getInstance().getCurrentSession();
		try {
			tx = session.beginTransaction();
			for (TipoObjeto t : tipos)
				if (t.getId() != null)
					session.delete(t);
			tx.commit();
		} catch (HibernateException he) {
			he.printStackTrace();
			if (tx != null && tx.isActive())
				tx.rollback();
		}
	}
}
