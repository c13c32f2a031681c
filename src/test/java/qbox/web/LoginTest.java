/*
 * Exercises sign-up and login end to end against a GreenMail SMTP server that the rule starts for
 * each test. The password is cut from the received mail body and used to log in through LoginBean.
 */
package qbox.web;

import static org.junit.Assert.*;

import javax.mail.internet.MimeMessage;

import org.junit.Rule;
import org.junit.Test;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import qbox.Datos;

public class LoginTest {

	@Rule
	public GreenMailRule correo = new GreenMailRule(ServerSetupTest.SMTP);

	private static LoginBean bean(String nombre, String password) {
		LoginBean b = new LoginBean();
		b.setNombre(nombre);
		b.setEmail("ana@localhost");
		b.setPassword(password);
		return b;
	}

	@Test
	public void unUsuarioRegistradoIngresaConLaClaveQueRecibe() throws Exception {
		Global g = Faces.iniciar(false);
		String nombre = Datos.unico("ana");
		bean(nombre, null).registrar();
		MimeMessage[] mensajes = correo.getReceivedMessages();
		assertEquals(1, mensajes.length);
		assertEquals("ana@localhost", mensajes[0].getAllRecipients()[0].toString());
		// (?s) lets . match newlines, so the whole body collapses to the eight digits that follow
		// "es ".
		String clave = GreenMailUtil.getBody(mensajes[0]).replaceAll("(?s).*es (\\d{8}).*", "$1");
		assertTrue(GreenMailUtil.getBody(mensajes[0]).contains(nombre));

		// A wrong password, here the right one with an extra 0, gives null and leaves Global
		// logged out.
		assertNull(bean(nombre, clave + "0").ingresar());
		assertFalse(g.isLogged());
		assertEquals("inicio", bean(nombre, clave).ingresar());
		assertTrue(g.isLogged());
		assertNotNull(g.getUsuarioId());

		LoginBean otro = bean(nombre, null);
		otro.registrar();
		assertTrue(otro.getMensaje().contains("ya existe"));
		// Registering the same name again is refused and sends no second mail.
		assertEquals(1, correo.getReceivedMessages().length);
	}
}
