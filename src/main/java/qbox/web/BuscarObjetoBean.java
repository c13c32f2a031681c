/*
 * JSF bean that lists the objects of the type in Global.tipoBuscado and records the chosen one in
 * Global.objetoElegido. isInit fills the list as a side effect when the page reads it and always
 * returns false. elegir searches that list for the posted id, so isInit must have run earlier on
 * the same bean.
 */
package qbox.web;

import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;

import qbox.datatypes.QGException;
import qbox.logic.TipoObjetoHandler;
import qbox.types.ObjetoGenerico;

/**
 * Busca los objetos del tipo de Global.tipoBuscado para elegir el valor de un
 * parámetro.
 */
public class BuscarObjetoBean {
	private List<ObjetoGenerico> objetos;
	private String error;

	public boolean isInit() {
		// Cleared on each read so that an old error does not stay on the page.
		error = "";
		if (Global.getInstance().getTipoBuscado() == null)
			return false;
		try {
			objetos = TipoObjetoHandler.obtenerObjetoGenerico(Global.getInstance().getTipoBuscado());
		} catch (QGException e) {
			error = e.getMessage();
		}
		return false;
	}

	public boolean isLogged() {
		return Global.getInstance().isLogged();
	}

	public String elegir() {
		Map<String, String> paramMap = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap();
		String id = paramMap.get("objetoElegido");
		for (ObjetoGenerico og : objetos) {
			// Ids are compared as strings; when none matches, returning null keeps the user on the
			// same view.
			if (og.getId().equals(id)) {
				Global.getInstance().setObjetoElegido(og);
				return "elegido";
			}
		}
		return null;
	}

	public String cancelar() {
		Global.getInstance().setObjetoElegido(null);
		return "cancelar";
	}

	public List<ObjetoGenerico> getObjetos() {
		return objetos;
	}

	public String getError() {
		return error;
	}
}
