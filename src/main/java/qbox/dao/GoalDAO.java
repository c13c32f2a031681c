/*
 * Reads and writes Objetivo rows through Hibernate, and each method opens its own transaction on
 * the current session of the shared SessionFactory. The read methods print a HibernateException,
 * roll back if the transaction is still active and return null, so callers must handle null.
 * saveGoal instead rolls back and rethrows the error as QGException. copyGoal builds on
 * getGoalByVersion, and the copy it returns is shaped for saveGoal.
 */
package qbox.dao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;

import qbox.datatypes.Objetivo;
import qbox.datatypes.Pregunta;
import qbox.datatypes.QGException;
import qbox.datatypes.Usuario;

/**
 * Acceso a los objetivos, que se leen con todo su árbol de preguntas.
 */
public class GoalDAO {

	public static List<Objetivo> getGoals() {
		// A null user id makes getGoalsByUser skip the user filter, so every goal is listed.
		return getGoalsByUser(null);
	}

	public static List<Objetivo> getGoalsByUser(Integer usuarioId) {
		Transaction tx = null;
		Session session = InitSessionFactory.getInstance().getCurrentSession();
		try {
			tx = session.beginTransaction();
			Criteria c = session.createCriteria(Objetivo.class);
			// Filters on the id of the linked usuario; without this restriction the Criteria lists
			// all Objetivo rows.
			if (usuarioId != null)
				c.add(Restrictions.eq("usuario.id", usuarioId));
			List<Objetivo> obs = c.list();
			tx.commit();
			return obs;
		} catch (HibernateException he) {
			he.printStackTrace();
			// The isActive check keeps rollback from being called on a transaction that was never
			// begun or has already ended.
			if (tx != null && tx.isActive())
				tx.rollback();
			return null;
		}
	}

	public static Objetivo getGoalByVersion(int objetivoId) {
		Transaction tx = null;
		Session session = InitSessionFactory.getInstance().getCurrentSession();
		try {
			tx = session.beginTransaction();
			// session.get returns null when no row has that id, and callers receive that null.
			Objetivo ob = (Objetivo) session.get(Objetivo.class, objetivoId);
			tx.commit();
			return ob;
		} catch (HibernateException he) {
			he.printStackTrace();
			if (tx != null && tx.isActive())
				tx.rollback();
			return null;
		}
	}

	/**
	 * Copia el árbol del objetivo sin los ids de sus partes, conservando el
	 * id del objetivo
	 */
	public static Objetivo copyGoal(int objetivoId) {
		Objetivo ob = getGoalByVersion(objetivoId);
		Objetivo copia = new Objetivo();
		// The copy keeps the source id while the cloned questions carry none, so a later merge in
		// saveGoal targets the same goal row.
		copia.setId(ob.getId());
		// Stamped with the current time rather than the source's fecha.
		copia.setFecha(new Date());
		copia.setPreguntas(new ArrayList<Pregunta>());
		for (Pregunta p : ob.getPreguntas())
			copia.getPreguntas().add(p.clone());
		return copia;
	}

	/**
	 * Guarda el objetivo del usuario con exactamente el árbol dado y deja su
	 * id en el objetivo
	 */
	public static void saveGoal(Integer usuarioId, Objetivo objetivo) throws QGException {
		Transaction tx = null;
		Session session = InitSessionFactory.getInstance().getCurrentSession();
		try {
			tx = session.beginTransaction();
			objetivo.setUsuario((Usuario) session.get(Usuario.class, usuarioId));
			// merge returns the managed instance and does not attach the argument, which is why
			// the id is read from guardado and copied back after commit.
			Objetivo guardado = (Objetivo) session.merge(objetivo);
			tx.commit();
			objetivo.setId(guardado.getId());
		} catch (HibernateException he) {
			if (tx != null && tx.isActive())
				tx.rollback();
			// Unlike the read methods, a failure here reaches the caller as QGException instead of
			// a silent return.
			throw new QGException(he);
		}
	}
}
