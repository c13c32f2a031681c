/*
 * Reads and saves the quality catalogue of dimensions, factors and methods, and each public call
 * opens its own transaction on the current Hibernate session. listar and guardar hold the shared
 * list and save steps for the typed wrappers. Every failure is printed and rolled back, after
 * which reads return null and writes return without notice. buscarMetodos joins Metodo to its
 * metric and to that metric's factor, so any mix of the three ids can filter one query.
 */
package qbox.dao;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

import qbox.datatypes.Dimension;
import qbox.datatypes.Factor;
import qbox.datatypes.Metodo;

/**
 * Acceso al modelo de calidad: dimensiones, factores, métricas y métodos.
 */
public class QualityCatalogDAO {

	public static List<Dimension> getDimensiones() {
		return listar(Dimension.class);
	}

	public static List<Factor> getFactores() {
		return listar(Factor.class);
	}

	private static List listar(Class clase) {
		Transaction tx = null;
		Session session = InitSessionFactory.getInstance().getCurrentSession();
		try {
			tx = session.beginTransaction();
			// Ordered by id, a property that both Dimension and Factor have.
			List l = session.createCriteria(clase).addOrder(Order.asc("id")).list();
			tx.commit();
			return l;
		} catch (HibernateException he) {
			he.printStackTrace();
			if (tx != null && tx.isActive())
				tx.rollback();
			return null;
		}
	}

	public static Factor getFactor(int factorId) {
		Transaction tx = null;
		Session session = InitSessionFactory.getInstance().getCurrentSession();
		try {
			tx = session.beginTransaction();
			// Returns null when no factor has that id.
			Factor f = (Factor) session.get(Factor.class, factorId);
			tx.commit();
			return f;
		} catch (HibernateException he) {
			he.printStackTrace();
			if (tx != null && tx.isActive())
				tx.rollback();
			return null;
		}
	}

	/**
	 * Busca los métodos de una dimensión, un factor o una métrica; un id null
	 * no filtra
	 */
	public static List<Metodo> buscarMetodos(Integer dimensionId, Integer factorId, Integer metricaId) {
		Transaction tx = null;
		Session session = InitSessionFactory.getInstance().getCurrentSession();
		try {
			tx = session.beginTransaction();
			// The aliases m and f let the restrictions below reach the metric and its factor;
			// Criteria aliases are inner joins, so a method without a metric or factor never
			// appears.
			Criteria c = session.createCriteria(Metodo.class).createAlias("metrica", "m")
					.createAlias("m.factor", "f").addOrder(Order.asc("id"));
			// Each non-null id adds one restriction, and the restrictions combine with AND. For
			// example, dimensionId 2 with factorId 5 gives only methods whose factor is 5 and
			// belongs to dimension 2. Three nulls give every method that has a metric and a
			// factor.
			if (dimensionId != null)
				c.add(Restrictions.eq("f.dimension.id", dimensionId));
			if (factorId != null)
				c.add(Restrictions.eq("f.id", factorId));
			if (metricaId != null)
				c.add(Restrictions.eq("m.id", metricaId));
			List<Metodo> metodos = c.list();
			tx.commit();
			return metodos;
		} catch (HibernateException he) {
			he.printStackTrace();
			if (tx != null && tx.isActive())
				tx.rollback();
			return null;
		}
	}

	public static void guardarDimension(Dimension d) {
		guardar(d);
	}

	public static void guardarFactor(Factor f) {
		guardar(f);
	}

	public static void guardarMetodo(Metodo m) {
		guardar(m);
	}

	private static void guardar(Object o) {
		Transaction tx = null;
		Session session = InitSessionFactory.getInstance().getCurrentSession();
		try {
			tx = session.beginTransaction();
			// saveOrUpdate inserts an object that has no id yet and updates one that has an id.
			session.saveOrUpdate(o);
			tx.commit();
		} catch (HibernateException he) {
			he.printStackTrace();
			if (tx != null && tx.isActive())
				tx.rollback();
		}
	}

	public static void eliminarMetodos(List<Metodo> metodos) {
		Transaction tx = null;
		Session session = InitSessionFactory.getInstance().getCurrentSession();
		try {
			tx = session.beginTransaction();
			// All deletions share one transaction; a Metodo with a null id was never stored and is
			// skipped.
			for (Metodo m : metodos)
				if (m.getId() != null)
					session.delete(m);
			tx.commit();
		} catch (HibernateException he) {
			he.printStackTrace();
			if (tx != null && tx.isActive())
				tx.rollback();
		}
	}
}
