/*
 * Per-user state for the JSF pages, stored under the key global in the HTTP session map and
 * created on first access by getInstance. Pages pass choices to one another through its fields:
 * one bean sets a value such as tipoBuscado or factorElegido, and the next page reads it. Some
 * readers clear the value after use, as HistorialBean does with objetivoParaHistorial. Global also
 * holds the login flag, the user id and the textos and config resource bundles.
 */
package qbox.web;

import java.util.Map;
import java.util.ResourceBundle;

import javax.faces.context.FacesContext;

import qbox.datatypes.Dimension;
import qbox.datatypes.Factor;
import qbox.datatypes.Metrica;
import qbox.datatypes.TipoObjeto;
import qbox.types.ObjetoGenerico;

/**
 * Estado de la sesión HTTP de un usuario: lo que una página deja a otra, los
 * textos y la configuración.
 */
public class Global {
	/**
	 * Read by the isLogged checks of the page beans.
	 */
	private boolean logged;
	private Integer usuarioId;
	private boolean reload;
	private String opcion;
	private Integer consultaAEjecutar;
	private boolean copiarConsulta;
	private Integer consultaADesplegar;
	/**
	 * Goal id for the history page; HistorialBean loads that goal and sets this back to null, so
	 * the load runs once.
	 */
	private Integer objetivoParaHistorial;
	/**
	 * Factor id chosen in ElegirFactorBean; null after a cancel.
	 */
	private Integer factorElegido;
	/**
	 * Type whose objects BuscarObjetoBean lists; while it is null, that bean loads nothing.
	 */
	private TipoObjeto tipoBuscado;
	/**
	 * Object picked by BuscarObjetoBean.elegir, or null after a cancel.
	 */
	private ObjetoGenerico objetoElegido;
	private String tipoACrear;
	private Dimension dimensionElegidaParaAgregar;
	private Factor factorElegidoParaAgregar;
	private Metrica metricaParaMetodos;
	private boolean recargarArbol;
	/**
	 * Looked up when this Global is created, so once per HTTP session.
	 */
	private ResourceBundle textBundle = ResourceBundle.getBundle("textos");
	/**
	 * Supplies mail.smtp.host and mail.smtp.port to MailSender.
	 */
	private ResourceBundle config = ResourceBundle.getBundle("config");

	/**
	 * Obtiene la instancia de la sesión actual, que se crea en su primer uso
	 */
	public static Global getInstance() {
		// Needs an active FacesContext, so this only works while a JSF request is being handled.
		Map<String, Object> sesion = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
		Global g = (Global) sesion.get("global");
		// On first use in a session a new instance is stored, so later calls in that session
		// return the same object.
		if (g == null) {
			g = new Global();
			sesion.put("global", g);
		}
		return g;
	}

	public ResourceBundle getTextBundle() {
		return textBundle;
	}

	public ResourceBundle getConfig() {
		return config;
	}

	public boolean isLogged() {
		return logged;
	}

	public void setLogged(boolean logged) {
		this.logged = logged;
	}

	public Integer getUsuarioId() {
		return usuarioId;
	}

	public void setUsuarioId(Integer usuarioId) {
		this.usuarioId = usuarioId;
	}

	public boolean isReload() {
		return reload;
	}

	public void setReload(boolean reload) {
		this.reload = reload;
	}

	public String getOpcion() {
		return opcion;
	}

	public void setOpcion(String opcion) {
		this.opcion = opcion;
	}

	public Integer getConsultaAEjecutar() {
		return consultaAEjecutar;
	}

	public void setConsultaAEjecutar(Integer consultaAEjecutar) {
		this.consultaAEjecutar = consultaAEjecutar;
	}

	public boolean isCopiarConsulta() {
		return copiarConsulta;
	}

	public void setCopiarConsulta(boolean copiarConsulta) {
		this.copiarConsulta = copiarConsulta;
	}

	public Integer getConsultaADesplegar() {
		return consultaADesplegar;
	}

	public void setConsultaADesplegar(Integer consultaADesplegar) {
		this.consultaADesplegar = consultaADesplegar;
	}

	public Integer getObjetivoParaHistorial() {
		return objetivoParaHistorial;
	}

	public void setObjetivoParaHistorial(Integer objetivoParaHistorial) {
		this.objetivoParaHistorial = objetivoParaHistorial;
	}

	public Integer getFactorElegido() {
		return factorElegido;
	}

	public void setFactorElegido(Integer factorElegido) {
		this.factorElegido = factorElegido;
	}

	public TipoObjeto getTipoBuscado() {
		return tipoBuscado;
	}

	public void setTipoBuscado(TipoObjeto tipoBuscado) {
		this.tipoBuscado = tipoBuscado;
	}

	public ObjetoGenerico getObjetoElegido() {
		return objetoElegido;
	}

	public void setObjetoElegido(ObjetoGenerico objetoElegido) {
		this.objetoElegido = objetoElegido;
	}

	public String getTipoACrear() {
		return tipoACrear;
	}

	public void setTipoACrear(String tipoACrear) {
		this.tipoACrear = tipoACrear;
	}

	public Dimension getDimensionElegidaParaAgregar() {
		return dimensionElegidaParaAgregar;
	}

	public void setDimensionElegidaParaAgregar(Dimension dimensionElegidaParaAgregar) {
		this.dimensionElegidaParaAgregar = dimensionElegidaParaAgregar;
	}

	public Factor getFactorElegidoParaAgregar() {
		return factorElegidoParaAgregar;
	}

	public void setFactorElegidoParaAgregar(Factor factorElegidoParaAgregar) {
		this.factorElegidoParaAgregar = factorElegidoParaAgregar;
	}

	public Metrica getMetricaParaMetodos() {
		return metricaParaMetodos;
	}

	public void setMetricaParaMetodos(Metrica metricaParaMetodos) {
		this.metricaParaMetodos = metricaParaMetodos;
	}

	public boolean isRecargarArbol() {
		return recargarArbol;
	}

	public void setRecargarArbol(boolean recargarArbol) {
		this.recargarArbol = recargarArbol;
	}
}
