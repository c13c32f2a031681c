/*
 * Looks up and stores Usuario rows. isUser and saveUser work inside a Session that the caller
 * supplies and manages. getUser and getUsers open and commit their own transaction, and on failure
 * they print the error, roll back and return null.
 */
package qbox.dao;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

import qbox.datatypes.Usuario;

public class UserDAO {

	public static boolean isUser(String nombre, Session session) {
		// True when at least one user has that name; the caller's session and transaction are used
		// as they are.
		return session.createCriteria(Usuario.class)
				.add(Restrictions.eq("nombre", nombre)).list().size() > 0;
	}

	public static void saveUser(Session session, Usuario u) {
		// No transaction is begun here, so the caller must begin and commit one for the user to be
		// stored.
		session.save(u);
	}

	/**
	 * Obtiene el usuario con ese nombre y contraseña, o null si no lo hay
	 */
	public static Usuario getUser(String nombre, String password) {
		Transaction tx = null;
		Session session = InitSessionFactory.getInstance().getCurrentSession();
		try {
			tx = session.beginTransaction();
			// Gives null when nothing matches both name and password; if more than one row
			// matched, uniqueResult throws, and the catch below turns that into null as well.
			Usuario u = (Usuario) session.createCriteria(Usuario.class)
					.add(Restrictions.eq("nombre", nombre))
					.add(Restrictions.eq("password", password)).uniqueResult();
			tx.commit();
			return u;
		} catch (HibernateException he) {
			he.printStackTrace();
			if (tx != null && tx.isActive())
				tx.rollback();
			return null;
		}
	}

	public static List<Usuario> getUsers() {
		Transaction tx = null;
		Session session = InitSessionFactory.getInstance().getCurrentSession();
		try {
			tx = session.beginTransaction();
			List<Usuario> us = session.createCriteria(Usuario.class)
					.addOrder(Order.asc("nombre")).list();
			tx.commit();
			return us;
		} catch (HibernateException he) {
			he.printStackTrace();
			if (tx != null && tx.isActive())
				tx.rollback();
			return null;
		}
	}
}
