/*
 * Contract for objects that can give their callers a Hibernate Session.
 */
package qbox.dao;

import org.hibernate.Session;

public interface IBaseHibernateDAO {
    public Session getSession();
}
