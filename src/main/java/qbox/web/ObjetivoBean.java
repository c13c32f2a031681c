/*
 * Holds the goal being edited. A goal is a list of questions, and each question can be refined
 * into an adapted factor, its adapted metrics, their adapted methods and one value per method
 * parameter. isInit consumes three handoffs from Global, once each: a goal id to load, a factor
 * for the question picked in refinar, and an object for the value picked in buscarValor. refinar
 * must therefore run before a factor arrives, and buscarValor before an object arrives. Actions
 * find entries by matching the string form of model objects against one request parameter.
 */
package qbox.web;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import qbox.dao.GoalDAO;
import qbox.dao.QualityCatalogDAO;
import qbox.datatypes.Factor;
import qbox.datatypes.FactorAdaptado;
import qbox.datatypes.Metodo;
import qbox.datatypes.MetodoAdaptado;
import qbox.datatypes.Metrica;
import qbox.datatypes.MetricaAdaptada;
import qbox.datatypes.Objetivo;
import qbox.datatypes.Parametro;
import qbox.datatypes.Pregunta;
import qbox.datatypes.QGException;
import qbox.datatypes.ValorParametro;
import qbox.types.ObjetoGenerico;

public class ObjetivoBean {
	private Objetivo objetivo;
	private String error;
	/**
	 * Indexes every parameter value in the goal by its string form, which is the key that
	 * buscarValor receives as valorBusqueda. It is rebuilt on load, extended by elegirMetodo and
	 * cleared by nueva.
	 */
	private Map<String, ValorParametro> valoresParametros = new HashMap<String, ValorParametro>();
	/**
	 * The value waiting for an object from the search page; buscarValor sets it and each isInit
	 * clears it at the end.
	 */
	private ValorParametro valorBuscado;
	/**
	 * The question picked by refinar; isInit attaches the next chosen factor to it, so it must be
	 * set by then.
	 */
	private Pregunta preguntaElegida;

	public boolean isInit() {
		// Example: after copiarConsulta on goal 12, this loads goal 12 through copyGoal, drops its
		// id because the copy flag is set, and resets the flag so the next load keeps ids.
		if (Global.getInstance().getConsultaAEjecutar() != null) {
			int objetivoId = Global.getInstance().getConsultaAEjecutar();
			Global.getInstance().setConsultaAEjecutar(null);
			objetivo = GoalDAO.copyGoal(objetivoId);
			
			if (Global.getInstance().isCopiarConsulta()){
				Global.getInstance().setCopiarConsulta(false);
				objetivo.setId(null);
			}
			
			// Rebuilds the value index from scratch. It walks question, adapted factor, adapted
			// metrics, adapted methods and values, skipping any level that is null.
			valoresParametros = new HashMap<String, ValorParametro>();
			if (objetivo.getPreguntas() != null) {
				for (Pregunta p : objetivo.getPreguntas()) {
					if (p.getFactorAdaptado() != null
							&& p.getFactorAdaptado().getMetricasAdaptadas() != null) {
						for (MetricaAdaptada m : p.getFactorAdaptado()
								.getMetricasAdaptadas()) {
							if (m.getMetodosAdaptados() != null) {
								for (MetodoAdaptado mt : m
										.getMetodosAdaptados()) {
									if (mt.getValores() != null) {
										for (ValorParametro vp : mt
												.getValores()) {
											valoresParametros.put(
													vp.toString(), vp);
										}
									}
								}
							}
						}
					}
				}
			}
		}
	
		// Wraps the factor in a new adapted factor named after it, which replaces whatever the
		// chosen question had.
		if (Global.getInstance().getFactorElegido() != null) {
			Integer factorId = Global.getInstance().getFactorElegido();
			Global.getInstance().setFactorElegido(null);
			Factor f = QualityCatalogDAO.getFactor(factorId);

			FactorAdaptado fa = new FactorAdaptado();
			fa.setFactor(f);
			fa.setNombre(f.getNombre());

			preguntaElegida.setFactorAdaptado(fa);
		} 

		if (Global.getInstance().getObjetoElegido() != null) {
			ObjetoGenerico og = Global.getInstance().getObjetoElegido();
			System.out.println("Tenemos un objeto: "+og.getId()+" "+og.getNombre());
			Global.getInstance().setObjetoElegido(null);
			
			System.out.println("Y el valor buscado es: "+valorBuscado);
			// The object's name becomes the parameter value only if buscarValor picked one.
			// valorBuscado is cleared below on every call, so the object must arrive in the first
			// isInit after buscarValor.
			if (valorBuscado != null) {
				valorBuscado.setValor(og.getNombre());
			}
		}
		
		valorBuscado = null;
		
		return false;
	}

	/**
	 * Starts with an empty goal dated now; nueva repeats these steps and also resets the index,
	 * the pending value and the error.
	 */
	public ObjetivoBean() {
		objetivo = new Objetivo();
		objetivo.setFecha(new Date());
		objetivo.setPreguntas(new ArrayList<Pregunta>());
	}

	public boolean isLogged() {
		return Global.getInstance().isLogged();
	}

	public Objetivo getObjetivo() {
		return objetivo;
	}

	public void setObjetivo(Objetivo objetivo) {
		this.objetivo = objetivo;
	}

	public String agregar() {
		objetivo.getPreguntas().add(new Pregunta());
		return null;
	}

	public String borrar() {
		Pregunta p;
		System.out.println("--- borrar preguntas ---");
		// Deletes through the iterator, so that removing questions during the walk does not throw.
		for (Iterator<Pregunta> it = objetivo.getPreguntas().iterator(); it
				.hasNext();) {
			p = it.next();
			System.out.println(p.toString() + " " + p.isSeleccionado());
			if (p.isSeleccionado())
				it.remove();
		}

		System.out.println("------------------------");
		return null;
	}

	public String ejecutar() {
		try {
			// ResultadosBean later executes whatever id the goal holds after saving. On
			// QGException the error is shown and the view stays.
			GoalDAO.saveGoal(Global.getInstance().getUsuarioId(), objetivo);
			Global.getInstance().setConsultaADesplegar(objetivo.getId());
			error = "";
			return "ejecutar";
		} catch (QGException e) {
			e.printStackTrace();
			error = "Ha ocurrido un error al guardar el objetivo";
			return null;
		}
	}

	public String guardar() {
		try {
			// Same save as ejecutar, but without leaving the view.
			GoalDAO.saveGoal(Global.getInstance().getUsuarioId(), objetivo);
			error = "";
			return null;
		} catch (QGException e) {
			e.printStackTrace();
			error = "Ha ocurrido un error al guardar el objetivo";
			return null;
		}
	}

	public String buscarValor() {
		System.out.println("---------- buscarValor ----------");
		FacesContext fc = FacesContext.getCurrentInstance();
		ExternalContext ec = fc.getExternalContext();
		Map paramMap = ec.getRequestParameterMap();
		String nombreVP = (String) paramMap.get("valorBusqueda");

		System.out.println("valorBusqueda: " + nombreVP);

		valorBuscado = valoresParametros.get(nombreVP);

		if (valorBuscado == null) {
			return null;
		}

		Global.getInstance().setTipoBuscado(valorBuscado.getParametro().getTipo());

		System.out.println("---------------------------------");
		
		return "buscarObjeto";
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	/**
	 * Rebuilt from the DAO on each call. Unlike the other dropdowns it has no placeholder, and
	 * each value is the factor id as text.
	 */
	public SelectItem[] getFactores() {
		List<Factor> fs = QualityCatalogDAO.getFactores();

		SelectItem[] s = new SelectItem[fs.size()];

		int i = 0;
		for (Factor f : fs) {
			s[i] = new SelectItem(f.getId() + "", f.getNombre());
			i++;
		}

		return s;
	}

	public String refinar() {
		FacesContext fc = FacesContext.getCurrentInstance();
		ExternalContext ec = fc.getExternalContext();
		Map paramMap = ec.getRequestParameterMap();
		String preguntaStr = (String) paramMap.get("preguntaElegida");
		if (preguntaStr == null) {
			// No encontrado
			return null;
		}
		
		// Cleared first so that a failed match does not leave an earlier question selected.
		preguntaElegida = null;
		for (Pregunta p : objetivo.getPreguntas()) {
			if (preguntaStr.equals(p.toString())) {
				preguntaElegida = p;
				break;
			}
		}
		if (preguntaElegida == null)
			return null;
		
		return "elegirFactor";
	}

	public String elegirMetrica() {
		FacesContext fc = FacesContext.getCurrentInstance();
		ExternalContext ec = fc.getExternalContext();
		Map paramMap = ec.getRequestParameterMap();
		String factorElegido = (String) paramMap.get("factorElegido");

		FactorAdaptado fa;
		for (Pregunta p : objetivo.getPreguntas()) {
			if (p.getFactorAdaptado() != null
					&& p.getFactorAdaptado().toString().equals(factorElegido)) {
				fa = p.getFactorAdaptado();
				String metricaElegida = fa.getMetricaElegida();
				// "no" is the dropdown placeholder meaning no metric was picked. Only the first
				// question whose adapted factor matches is handled, and choosing the same metric
				// again adds a second adapted metric.
				if (metricaElegida.equals("no"))
					return null;

				for (Metrica m : fa.getFactor().getMetricas()) {
					if (m.getId().equals(new Integer(metricaElegida))) {
						MetricaAdaptada ma = new MetricaAdaptada();
						ma.setMetrica(m);
						ma.setNombre(m.getNombre());

						if (fa.getMetricasAdaptadas() == null)
							fa.setMetricasAdaptadas(new ArrayList<MetricaAdaptada>());

						fa.getMetricasAdaptadas().add(ma);
						ma.setFactorAdaptado(fa);
					}
				}

				return null;
			}
		}

		return null;
	}

	public String elegirMetodo() {
		FacesContext fc = FacesContext.getCurrentInstance();
		ExternalContext ec = fc.getExternalContext();
		Map paramMap = ec.getRequestParameterMap();
		String metricaElegida = (String) paramMap.get("metricaElegida");

		MetricaAdaptada ma;
		for (Pregunta p : objetivo.getPreguntas()) {
			if (p.getFactorAdaptado() != null
					&& p.getFactorAdaptado().getMetricasAdaptadas() != null) {
				for (Iterator<MetricaAdaptada> it = p.getFactorAdaptado()
						.getMetricasAdaptadas().iterator(); it.hasNext();) {
					ma = it.next();
					if (ma.toString().equals(metricaElegida)) {
						String metodoElegido = ma.getMetodoElegido();
						if (metodoElegido.equals("no"))
							return null;
						// The search stops at the first matching adapted metric; if no method has
						// the chosen id, nothing is added.
						for (Metodo mt : ma.getMetrica().getMetodos()) {
							if (mt.getId().equals(new Integer(metodoElegido))) {
								MetodoAdaptado mta = new MetodoAdaptado();
								mta.setMetodo(mt);
								mta.setNombre(mt.getNombre());
								mta.setValores(new ArrayList<ValorParametro>());
								ValorParametro vp;
								// Creates one empty value per method parameter and adds each to
								// the index, so buscarValor can find it by name.
								for (Parametro param : mt.getParametros()) {
									vp = new ValorParametro();
									vp.setParametro(param);
									mta.getValores().add(vp);
									valoresParametros.put(vp.toString(), vp);
								}

								if (ma.getMetodosAdaptados() == null)
									ma.setMetodosAdaptados(new ArrayList<MetodoAdaptado>());

								ma.getMetodosAdaptados().add(mta);
								mta.setMetricaAdaptada(ma);
								return null;
							}
						}

						return null;
					}
				}
			}
		}

		return null;
	}

	public String borrarMetrica() {
		FacesContext fc = FacesContext.getCurrentInstance();
		ExternalContext ec = fc.getExternalContext();
		Map paramMap = ec.getRequestParameterMap();
		String metricaElegida = (String) paramMap.get("metricaElegida");

		MetricaAdaptada ma;
		for (Pregunta p : objetivo.getPreguntas()) {
			if (p.getFactorAdaptado() != null
					&& p.getFactorAdaptado().getMetricasAdaptadas() != null) {
				for (Iterator<MetricaAdaptada> it = p.getFactorAdaptado()
						.getMetricasAdaptadas().iterator(); it.hasNext();) {
					ma = it.next();
					if (ma.toString().equals(metricaElegida)) {
						// Removing through the list instead of the iterator is harmless only
						// because the method returns at once, before the iterator is used again.
						p.getFactorAdaptado().getMetricasAdaptadas().remove(ma);

						return null;
					}
				}
			}
		}

		return null;
	}

	public String borrarMetodo() {
		FacesContext fc = FacesContext.getCurrentInstance();
		ExternalContext ec = fc.getExternalContext();
		Map paramMap = ec.getRequestParameterMap();
		String metodoElegido = (String) paramMap.get("metodoElegido");

		MetodoAdaptado mta;
		for (Pregunta p : objetivo.getPreguntas()) {
			if (p.getFactorAdaptado() != null
					&& p.getFactorAdaptado().getMetricasAdaptadas() != null) {
				for (MetricaAdaptada ma : p.getFactorAdaptado()
						.getMetricasAdaptadas()) {
					if (ma.getMetodosAdaptados() != null) {
						for (Iterator<MetodoAdaptado> it = ma
								.getMetodosAdaptados().iterator(); it.hasNext();) {
							mta = it.next();
							if (mta.toString().equals(metodoElegido)) {
								// Returns right after the removal, as borrarMetrica does.
								ma.getMetodosAdaptados().remove(mta);
								return null;
							}
						}
					}
				}
			}
		}

		return null;
	}
	
	/**
	 * Returns the bean to its constructed state, with an empty index, no pending value and no
	 * error. ListaBean.nuevoObjetivo calls it on the session's instance.
	 */
	public String nueva(){
		objetivo = new Objetivo();
		objetivo.setFecha(new Date());
		objetivo.setPreguntas(new ArrayList<Pregunta>());
		valoresParametros = new HashMap<String, ValorParametro>();
		valorBuscado = null;
		error = "";

		return null;
	}
}
