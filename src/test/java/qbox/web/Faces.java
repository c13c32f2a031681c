package qbox.web;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.HashMap;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

/** Un FacesContext de prueba: una sesión y los parámetros de la petición, en mapas. */
public abstract class Faces extends FacesContext {
	public static Map<String, Object> sesion;
	public static Map<String, String> parametros;

	/** Empieza una sesión nueva, de un usuario que ya ingresó si logged. */
	public static Global iniciar(boolean logged) {
		FacesContext fc = mock(FacesContext.class);
		ExternalContext ec = mock(ExternalContext.class);
		when(fc.getExternalContext()).thenReturn(ec);
		sesion = new HashMap<String, Object>();
		parametros = new HashMap<String, String>();
		when(ec.getSessionMap()).thenReturn(sesion);
		when(ec.getRequestParameterMap()).thenReturn(parametros);
		setCurrentInstance(fc);
		Global.getInstance().setLogged(logged);
		return Global.getInstance();
	}
}
