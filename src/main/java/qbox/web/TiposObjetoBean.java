/*
 * Backs a page for editing a list of object types: isInit loads the list from ObjectTypeDAO once,
 * rows are added or marked in place, and eliminar and guardar write changes through the DAO and
 * then reload the list.
 */
package qbox.web;

import java.util.ArrayList;
import java.util.List;

import qbox.dao.ObjectTypeDAO;
import qbox.datatypes.TipoObjeto;

public class TiposObjetoBean {

	private List<TipoObjeto> tipos;
	
	// Loads the types on first access; always returns false
	public boolean isInit() {
		if (tipos == null) tipos = ObjectTypeDAO.getTiposObjeto();
		return false;
	}
	
	public boolean isLogged() {
		return Global.getInstance().isLogged();
	}
	
	public String cancelar(){
		Global.getInstance().setFactorElegido(null);
		return "cancelar";
	}
	
	public List<TipoObjeto> getTipos() {
		return tipos;
	}

	public void setTipos(List<TipoObjeto> tipos) {
		this.tipos = tipos;
	}
	
	public String agregarTipoObjeto(){
		this.tipos.add(new TipoObjeto());
		return null;
	}
	
	public String eliminar(){
		// Selected rows are collected first and removed after the loop, not during it.
		List<TipoObjeto> eliminados = new ArrayList<TipoObjeto>();
		for(TipoObjeto t : this.tipos)
			if(t.isSeleccionado())
				eliminados.add(t);
		
		this.tipos.removeAll(eliminados);
		
		ObjectTypeDAO.eliminarTiposObjeto(eliminados);
		tipos = ObjectTypeDAO.getTiposObjeto();
		
		return null;
	}
	
	
	public String guardar(){
		ObjectTypeDAO.guardarTiposObjeto(this.tipos);
		// The list is re-read after saving so the page shows what was stored.
		tipos = ObjectTypeDAO.getTiposObjeto();
		return null;
	}
	
	public String verModelo(){
		return "verModelo";
	}

}
