/*
 * Handles the login and sign-up form. Fields bound from the page feed ingresar, which checks the
 * name and password and marks the shared Global state as logged in. They also feed registrar,
 * which hands account creation and mailing to UsuarioHandler and leaves a message for the page.
 */
package qbox.web;

import qbox.dao.UserDAO;
import qbox.datatypes.Usuario;
import qbox.logic.UsuarioHandler;

/**
 * Ingreso con nombre y contraseña, y registro de un usuario nuevo, que recibe
 * su contraseña por correo.
 */
public class LoginBean {
	private String nombre;
	private String password;
	private String email;
	private String mensaje;

	public String ingresar() {
		Usuario u = UserDAO.getUser(nombre, password);
		// A null user means no name and password match. Returning null keeps the current view,
		// where mensaje is shown.
		if (u == null) {
			mensaje = "Nombre o contraseña incorrectos";
			return null;
		}
		Global.getInstance().setLogged(true);
		Global.getInstance().setUsuarioId(u.getId());
		Global.getInstance().setOpcion("inicio");
		return "inicio";
	}

	public String registrar() {
		if (UsuarioHandler.registrar(nombre, email))
			mensaje = "Se envió la contraseña a " + email;
		else
			mensaje = "No se pudo registrar a \"" + nombre + "\": el nombre ya existe o no se pudo enviar el correo";
		// Both outcomes stay on the same view; only the text of mensaje differs.
		return null;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMensaje() {
		return mensaje;
	}
}
