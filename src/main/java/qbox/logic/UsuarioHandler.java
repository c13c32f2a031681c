/*
 * Registers a user within one transaction. It rejects a name already taken, stores the user with a
 * random numeric password and mails that password to the given address.
 */
package qbox.logic;

import java.security.SecureRandom;

import javax.mail.MessagingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

import qbox.dao.InitSessionFactory;
import qbox.dao.UserDAO;
import qbox.datatypes.Usuario;
import qbox.web.Global;

public class UsuarioHandler {

	public static boolean registrar(String nombre, String email) {
		Transaction tx = null;
		Session session = InitSessionFactory.getInstance().getCurrentSession();
		try {
			tx = session.beginTransaction();
			// A name already taken rolls back and returns false without creating anything.
			if (UserDAO.isUser(nombre, session)) {
				tx.rollback();
				return false;
			}
			SecureRandom random = new SecureRandom();
			StringBuffer p = new StringBuffer();
			// Makes eight SecureRandom digits, each 0 to 9, so a password such as 04718263 can
			// start with zero, giving 10^8 possible values.
			for (int i = 0; i < 8; i++) {
				p.append(random.nextInt(10));
			}
			Usuario u = new Usuario();
			u.setEmail(email);
			u.setNombre(nombre);
			u.setPassword(p.toString());
			// The user is saved before the mail is sent but committed only after it, so a mail
			// failure rolls back the insert and returns false.
			UserDAO.saveUser(session, u);
			try {
				String subject = Global.getInstance().getTextBundle()
						.getString("login_registerSubject");
				String body = Global
						.getInstance()
						.getTextBundle()
						.getString("login_registerBody")
						.replace("{1}", p.toString()).replace("{0}", nombre);
				new MailSender().postMail(email, subject, body, Global.getInstance()
						.getConfig().getString("mail.from"));
			} catch (MessagingException e1) {
				e1.printStackTrace();
				tx.rollback();
				return false;
			}			
			tx.commit();
			return true;
		} catch (HibernateException he) {
			he.printStackTrace();
			if (tx != null && tx.isActive())
				tx.rollback();
			return false;
		}
	}

}
