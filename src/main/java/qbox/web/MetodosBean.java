/*
 * Edits the methods of one metric. isInit takes the metric handed over through Global, loads its
 * methods and builds the parameter type dropdown. The actions add methods or parameters in memory,
 * delete the selected methods, or validate and save all of them. Deleting and saving both reload
 * the list through buscarMetodos afterwards.
 */
package qbox.web;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import qbox.dao.ObjectTypeDAO;
import qbox.dao.QualityCatalogDAO;
import qbox.datatypes.Metodo;
import qbox.datatypes.Metrica;
import qbox.datatypes.Parametro;
import qbox.datatypes.TipoObjeto;

public class MetodosBean {
	private Metrica metrica;
	private List<Metodo> metodos;
	private SelectItem[] tipos;
	private String error;
	private List<TipoObjeto> tiposDeObjeto;

	/**
	 * The handed-over metric is cleared once taken, so later reads keep the current list instead
	 * of reloading it.
	 */
	public boolean isInit() {
		if (Global.getInstance().getMetricaParaMetodos() != null) {
			metrica = Global.getInstance().getMetricaParaMetodos();
			Global.getInstance().setMetricaParaMetodos(null);

			cargarMetodos();
			
			error = "";
		}

		// Builds the type list once per bean. If the DAO returns null, tiposDeObjeto stays null
		// and tipos holds a single empty slot, so the next read tries again.
		if (tiposDeObjeto == null) {
			tiposDeObjeto = ObjectTypeDAO.getTiposObjeto();
			if (tiposDeObjeto != null) {
				tipos = new SelectItem[tiposDeObjeto.size() + 1];
				// "no" is the placeholder value that guardar rejects.
				tipos[0] = new SelectItem("no", Global.getInstance()
						.getTextBundle().getString("method_chooseType"));
				int i = 1;
				for (TipoObjeto t : tiposDeObjeto) {
					tipos[i] = new SelectItem(t.getId(), t.getNombre());
					i++;
				}
			} else {
				tipos = new SelectItem[1];
			}
		}

		return false;
	}
	
	private void cargarMetodos(){
		metodos = QualityCatalogDAO.buscarMetodos(null, null, metrica.getId());
		for (Metodo mt : metodos) {
			if (mt.getParametros() != null) {
				for (Parametro p : mt.getParametros()) {
					System.out.println(mt.getNombre()+"."+p.getNombre());
					// Copies each parameter's stored type id into tipoSeleccionado, so the
					// dropdown starts on the current type.
					p.setTipoSeleccionado(p.getTipo().getId());
				}
			}
		}
	}

	public boolean isLogged() {
		return Global.getInstance().isLogged();
	}

	public String cancelar() {
		Global.getInstance().setFactorElegido(null);
		return "cancelar";
	}

	public String agregarMetodo() {
		Metodo mt = new Metodo();
		mt.setParametros(new ArrayList<Parametro>());
		mt.setMetrica(metrica);
		// The new method goes into both the metric's collection and the displayed list, but
		// nothing is stored until guardar.
		metrica.getMetodos().add(mt);
		metodos.add(mt);
		return null;
	}

	public String eliminar() {
		// Collects the selected methods first and removes them afterwards, because removing from
		// metodos inside its for-each would throw ConcurrentModificationException.
		List<Metodo> eliminados = new ArrayList<Metodo>();

		for (Metodo m : metodos) {
			if (m.isSeleccionado())
				eliminados.add(m);
		}
		
		metodos.removeAll(eliminados);
		
		QualityCatalogDAO.eliminarMetodos(eliminados);

		cargarMetodos();
		
		return null;
	}

	public String guardar() {
		// The first pass resolves each parameter's type. It stops with an error at the first "no"
		// before anything is saved, but parameters checked before that point already carry their
		// new type in memory.
		for (Metodo mt : metodos) {
			if (mt.getParametros() != null) {
				for (Parametro p : mt.getParametros()) {
					if (p.getTipoSeleccionado().equals("no")) {
						error = "Debe seleccionar un tipo para todos los parámetros";
						return null;
					}
					else{
						p.setTipo(obtenerTipo(p.getTipoSeleccionado()));
					}
				}
			}
		}
		
		error = "";

		for (Metodo mt : metodos) {
			QualityCatalogDAO.guardarMetodo(mt);
		}

		cargarMetodos();
		
		return null;
	}

	private TipoObjeto obtenerTipo(String tipoSeleccionado) {
		for (TipoObjeto t: tiposDeObjeto){
			// Linear match on type id against the list loaded in isInit; returns null when no id
			// matches.
			if (t.getId().equals(tipoSeleccionado))
				return t;
		}
		
		return null;
	}
	
	public String verModelo() {
		return "verModelo";
	}

	public List<Metodo> getMetodos() {
		return metodos;
	}

	public void setMetodos(List<Metodo> metodos) {
		this.metodos = metodos;
	}

	public SelectItem[] getTipos() {
		return tipos;
	}

	public void setTipos(SelectItem[] tipos) {
		this.tipos = tipos;
	}

	public Metrica getMetrica() {
		return metrica;
	}

	public void setMetrica(Metrica metrica) {
		this.metrica = metrica;
	}

	public String agregarParametro() {
		FacesContext fc = FacesContext.getCurrentInstance();
		ExternalContext ec = fc.getExternalContext();
		Map paramMap = ec.getRequestParameterMap();
		String metodoElegido = (String) paramMap.get("metodoElegido");

		for (Metodo mt : metodos) {
			// Methods are matched by their string form against metodoElegido. Every match gets a
			// new parameter set to "no", which guardar rejects until a type is picked.
			if (mt.toString().equals(metodoElegido)){
				Parametro p = new Parametro();
				p.setTipoSeleccionado("no");
				
				if (mt.getParametros() == null)
					mt.setParametros(new ArrayList<Parametro>());
				mt.getParametros().add(p);
			}
		}

		return null;
	}
	
	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
