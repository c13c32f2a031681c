/*
 * Sends one plain-text email per postMail call over SMTP, with host and port read from the config
 * bundle held by Global.
 */
package qbox.logic;

import java.util.Properties;
import java.util.ResourceBundle;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import qbox.web.Global;

/**
 * Envía correos por SMTP al servidor que nombra la configuración.
 */
public class MailSender {

	public void postMail(String recipient, String subject, String message, String from)
			throws MessagingException {
		// Global.getInstance needs a current FacesContext, so this call only works inside a JSF
		// request.
		ResourceBundle config = Global.getInstance().getConfig();
		Properties props = new Properties();
		props.put("mail.smtp.host", config.getString("mail.smtp.host"));
		props.put("mail.smtp.port", config.getString("mail.smtp.port"));
		// Each call builds a new mail Session that has only the host and port set.
		Message msg = new MimeMessage(Session.getInstance(props));
		msg.setFrom(new InternetAddress(from));
		msg.setRecipient(Message.RecipientType.TO, new InternetAddress(recipient));
		msg.setSubject(subject);
		msg.setText(message);
		// Transport.send connects, sends and closes, and failures reach the caller as
		// MessagingException.
		Transport.send(msg);
	}
}
