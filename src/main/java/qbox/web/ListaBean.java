/*
 * Backs the goal list page. Reading init rebuilds a user filter dropdown and the full goal list,
 * and filtrar narrows that list to one user. The other actions read an id from the request, pass
 * it to other beans through the shared Global singleton and return a navigation outcome.
 * ObjetivoBean.isInit later loads the id passed by ejecutarConsulta or copiarConsulta, and
 * ResultadosBean.isInit runs the one passed by verConsulta.
 */
package qbox.web;

import java.util.List;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import qbox.dao.UserDAO;
import qbox.datatypes.Objetivo;
import qbox.datatypes.Usuario;
import qbox.logic.ObjetivoHandler;

public class ListaBean {
	private List<Objetivo> objetivos;
	private SelectItem [] usuarios;
	private String usuarioElegido;
	
	/**
	 * Always returns false, since the work is a side effect of the property being read. Each read
	 * flips the global reload flag, so two reads in a row leave it where it started.
	 */
	public boolean isInit(){
		if (Global.getInstance().isReload())
			Global.getInstance().setReload(false);
		else
			Global.getInstance().setReload(true);
		
		List<Usuario> us = UserDAO.getUsers();
		
		usuarios = new SelectItem[us.size()+1];
		usuarios[0] = new SelectItem("TODOS",
				Global.getInstance().getTextBundle().getString("list_allUsers"));
		int i = 1;
		for (Usuario u : us){
			usuarios[i] = new SelectItem(u.getId()+"", u.getNombre());
			i++;
		}
		
		// Reloads every goal, so any earlier filter is dropped whenever init is read.
		objetivos = ObjetivoHandler.obtenerListaTodos();
		return false;
	}
	
	public boolean isLogged(){
		return Global.getInstance().isLogged();
	}
	
	public String ejecutarConsulta(){
		// Obtenemos los parametros del request (basicamente un parametro):
		FacesContext fc = FacesContext.getCurrentInstance();
		ExternalContext ec = fc.getExternalContext();
		Map paramMap = ec.getRequestParameterMap();
		String consultaElegida = (String)paramMap.get("consultaElegida");
		
		// Without the parameter the action returns null, which keeps JSF on the current view. Text
		// that is not numeric makes new Integer throw NumberFormatException.
		if (consultaElegida == null)
			return null;
		
		Global.getInstance().setConsultaAEjecutar(new Integer(consultaElegida));
		// With the copy flag false, ObjetivoBean keeps the loaded goal's id; copiarConsulta
		// differs only by setting the flag to true.
		Global.getInstance().setCopiarConsulta(false);
		Global.getInstance().setOpcion("listado");
		
		return "ejecutarConsulta";
	}
	
	public String copiarConsulta(){
		// Obtenemos los parametros del request (basicamente un parametro):
		FacesContext fc = FacesContext.getCurrentInstance();
		ExternalContext ec = fc.getExternalContext();
		Map paramMap = ec.getRequestParameterMap();
		String consultaElegida = (String)paramMap.get("consultaElegida");
		
		if (consultaElegida == null)
			return null;
		
		Global.getInstance().setConsultaAEjecutar(new Integer(consultaElegida));
		// With this flag set, ObjetivoBean.isInit clears the id of the goal it loads and then
		// resets the flag.
		Global.getInstance().setCopiarConsulta(true);
		Global.getInstance().setOpcion("listado");
		
		return "ejecutarConsulta";
	}
	
	public String verConsulta(){
		// Obtenemos los parametros del request (basicamente un parametro):
		FacesContext fc = FacesContext.getCurrentInstance();
		ExternalContext ec = fc.getExternalContext();
		Map paramMap = ec.getRequestParameterMap();
		String consultaElegida = (String)paramMap.get("consultaElegida");
		
		if (consultaElegida == null)
			return null;
		
		// ResultadosBean.isInit reads this id once, clears it, executes that goal and shows its
		// results.
		Global.getInstance().setConsultaADesplegar(new Integer(consultaElegida));
		Global.getInstance().setOpcion("listado");
		
		return "desplegarResultados";
	}

	public List<Objetivo> getObjetivos() {
		return objetivos;
	}

	public void setObjetivos(List<Objetivo> objetivos) {
		this.objetivos = objetivos;
	}

	public SelectItem[] getUsuarios() {
		return usuarios;
	}

	public void setUsuarios(SelectItem[] usuarios) {
		this.usuarios = usuarios;
	}

	public String getUsuarioElegido() {
		return usuarioElegido;
	}

	public void setUsuarioElegido(String usuarioElegido) {
		this.usuarioElegido = usuarioElegido;
	}

	public String filtrar(){
		if (usuarioElegido.equals("TODOS")){
			objetivos = ObjetivoHandler.obtenerListaTodos();
		}else{
			int usuarioId = new Integer(usuarioElegido);
			objetivos = ObjetivoHandler.obtenerLista(usuarioId);
		}
		
		return null;
	}
	
	public String verHistorial(){
		// Obtenemos los parametros del request (basicamente un parametro):
		FacesContext fc = FacesContext.getCurrentInstance();
		ExternalContext ec = fc.getExternalContext();
		Map paramMap = ec.getRequestParameterMap();
		String objetivoElegido = (String)paramMap.get("objetivoElegido");
		
		if (objetivoElegido == null)
			return null;
		
		Global.getInstance().setObjetivoParaHistorial(new Integer(objetivoElegido));
		
		return "verHistorial";
	}
	
	public String nuevoObjetivo(){
		ObjetivoBean bean = (ObjetivoBean) FacesContext.getCurrentInstance()
				.getExternalContext().getSessionMap().get("objetivoBean");
		// If the session has no ObjetivoBean yet, there is nothing to reset, because a new one
		// starts with an empty goal from its constructor.
		if (bean != null)
			bean.nueva();
		Global.getInstance().setOpcion("listado");
		
		return "nuevo";
	}
}
