package qbox.dao;

import org.hibernate.Session;

/**
 * Da la sesión actual de la SessionFactory de {@link InitSessionFactory}.
 */
public class HibernateSessionFactory {

	public static Session getSession() {
		return InitSessionFactory.getInstance().getCurrentSession();
	}
}
