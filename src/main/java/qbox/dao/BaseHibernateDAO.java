/*
 * Hands DAOs a Hibernate session by delegating to the shared HibernateSessionFactory.
 */
package qbox.dao;

import org.hibernate.Session;

public class BaseHibernateDAO implements IBaseHibernateDAO {
    public Session getSession() {
        return HibernateSessionFactory.getSession();
    }
}
