package qbox.dao;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Da la única SessionFactory de Hibernate, creada desde hibernate.cfg.xml.
 */
public class InitSessionFactory {

	private static SessionFactory sessionFactory;

	private InitSessionFactory() {
	}

	public static synchronized SessionFactory getInstance() {
		if (sessionFactory == null)
			sessionFactory = new Configuration().configure().buildSessionFactory();
		return sessionFactory;
	}
}
