/*
 * Presents the quality model tree of dimensions, factors and metrics loaded through
 * QualityCatalogDAO, and turns clicks on it into navigation. Each action reads an id from a
 * request parameter and finds the matching node in the cached dimensiones list. It then stores
 * that node and the kind of object to create in Global, and returns the outcome for the creation
 * or methods page. isInit must have run before any action, since the actions walk dimensiones.
 */
package qbox.web;

import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;

import qbox.dao.QualityCatalogDAO;
import qbox.datatypes.Dimension;
import qbox.datatypes.Factor;
import qbox.datatypes.Metrica;

/**
 * Muestra el modelo de calidad (dimensiones, sus factores y sus métricas) y
 * lleva a crear sus partes o a los métodos de una métrica.
 */
public class ModeloBean {
	private List<Dimension> dimensiones;

	public boolean isInit() {
		// Loads on first use, or again when the reload flag in Global is set. The flag is cleared
		// before loading, so one request to reload causes one reload. The method returns false in
		// every case; only its side effect matters.
		if (dimensiones == null || Global.getInstance().isRecargarArbol()) {
			Global.getInstance().setRecargarArbol(false);
			dimensiones = QualityCatalogDAO.getDimensiones();
		}
		return false;
	}

	public boolean isLogged() {
		return Global.getInstance().isLogged();
	}

	private String parametro(String nombre) {
		Map<String, String> paramMap = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap();
		return paramMap.get(nombre);
	}

	public String nuevaDimension() {
		Global.getInstance().setTipoACrear("Dimension");
		return "nuevoObjeto";
	}

	public String nuevoFactor() {
		String id = parametro("dimensionElegida");
		for (Dimension d : dimensiones) {
			// Ids are compared as strings because the request parameter is text. An unknown or
			// missing id matches nothing, so the action returns null and stays on the page.
			if (d.getId().toString().equals(id)) {
				Global.getInstance().setTipoACrear("Factor");
				Global.getInstance().setDimensionElegidaParaAgregar(d);
				return "nuevoObjeto";
			}
		}
		return null;
	}

	private Metrica buscarMetrica(String id) {
		// Searches all three levels and returns the first metric whose id matches.
		for (Dimension d : dimensiones)
			for (Factor f : d.getFactores())
				for (Metrica m : f.getMetricas())
					if (m.getId().toString().equals(id))
						return m;
		return null;
	}

	public String nuevaMetrica() {
		String id = parametro("factorElegido");
		for (Dimension d : dimensiones) {
			for (Factor f : d.getFactores()) {
				if (f.getId().toString().equals(id)) {
					Global.getInstance().setTipoACrear("Metrica");
					Global.getInstance().setFactorElegidoParaAgregar(f);
					return "nuevoObjeto";
				}
			}
		}
		return null;
	}

	public String verMetodos() {
		Metrica m = buscarMetrica(parametro("metricaElegida"));
		if (m == null)
			return null;
		Global.getInstance().setMetricaParaMetodos(m);
		return "metodos";
	}

	public List<Dimension> getDimensiones() {
		return dimensiones;
	}
}
