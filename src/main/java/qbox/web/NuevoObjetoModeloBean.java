/*
 * Creates one catalog element from a name and description. A dimension is saved on its own. A
 * factor is attached to the dimension chosen in Global, and a metric to the chosen factor; in
 * those two cases the parent is saved rather than the new child. accepting sets Global's
 * tree-reload flag to true and cancelling sets it to false.
 */
package qbox.web;

import java.util.HashSet;

import qbox.dao.QualityCatalogDAO;
import qbox.datatypes.Dimension;
import qbox.datatypes.Factor;
import qbox.datatypes.Metrica;

public class NuevoObjetoModeloBean {
	private String tipoACrear;
	private String nombre;
	private String descripcion;

	/**
	 * Every read of init reloads the type from Global and blanks the name and description.
	 */
	public boolean isInit () {
		tipoACrear = Global.getInstance().getTipoACrear();
		nombre = "";
		descripcion = "";
		return false;
	}
	
	public boolean isLogged() {
		return Global.getInstance().isLogged();
	}
	
	public String aceptar() {
		// tipoACrear must not be null. Any value other than the three names saves nothing but
		// still sets the reload flag.
		if (tipoACrear.equals("Dimension")) {
			Dimension d = new Dimension();
			d.setNombre(nombre);
			d.setDescripcion(descripcion);
			QualityCatalogDAO.guardarDimension(d);
			
		} else if (tipoACrear.equals("Factor")) {
			Factor f = new Factor();
			f.setNombre(nombre);
			f.setDescripcion(descripcion);
			Dimension padre = Global.getInstance().getDimensionElegidaParaAgregar();

			if (padre.getFactores() == null)
				padre.setFactores(new HashSet<Factor>());
			
			// The link is set on both sides before the parent is saved.
			padre.getFactores().add(f);
			f.setDimension(padre);
			QualityCatalogDAO.guardarDimension(padre);
			
		} else if (tipoACrear.equals("Metrica")) {
			Metrica m = new Metrica();
			m.setNombre(nombre);
			m.setDescripcion(descripcion);
			Factor padre = Global.getInstance().getFactorElegidoParaAgregar();
			
			if (padre.getMetricas() == null)
				padre.setMetricas(new HashSet<Metrica>());
			
			padre.getMetricas().add(m);
			m.setFactor(padre);
			QualityCatalogDAO.guardarFactor(padre);
		}
		
		Global.getInstance().setRecargarArbol(true);
		return "aceptar";
	}
	
	public String cancelar() {
		Global.getInstance().setRecargarArbol(false);
		return "cancelar";
	}

	public String getTipoACrear() {
		return tipoACrear;
	}

	public void setTipoACrear(String tipoACrear) {
		this.tipoACrear = tipoACrear;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
}
