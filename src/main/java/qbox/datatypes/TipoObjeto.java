package qbox.datatypes;

import java.io.Serializable;

/**
 * Tipo de los objetos que toman los parámetros: sus objetos se obtienen con
 * una clase (un ObtenerGenerico) o con una consulta SQL.
 */
public class TipoObjeto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String nombre;
	private String clase;
	private String query;
	private boolean seleccionado;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getClase() {
		return clase;
	}

	public void setClase(String clase) {
		this.clase = clase;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public boolean isSeleccionado() {
		return seleccionado;
	}

	public void setSeleccionado(boolean seleccionado) {
		this.seleccionado = seleccionado;
	}
}
