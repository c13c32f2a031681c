/*
 * Bean for a measuring method: its name, the implementing class name in clase, the Metrica it
 * measures, its Parametro list and a selection flag.
 */
package qbox.datatypes;

import java.io.Serializable;
import java.util.List;

/**
 * Método que mide una {@link Metrica}: la clase que lo implementa (un
 * ExecutableMethod) y sus {@link Parametro}.
 */
public class Metodo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String nombre;
	private String clase;
	/**
	 * QualityCatalogDAO.buscarMetodos joins through this property as alias m, so a method with no
	 * metric is left out of that search.
	 */
	private Metrica metrica;
	/**
	 * A List, so the parameters keep their order.
	 */
	private List<Parametro> parametros;
	/**
	 * Marks whether the method is checked.
	 */
	private boolean seleccionado;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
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

	public Metrica getMetrica() {
		return metrica;
	}

	public void setMetrica(Metrica metrica) {
		this.metrica = metrica;
	}

	public List<Parametro> getParametros() {
		return parametros;
	}

	public void setParametros(List<Parametro> parametros) {
		this.parametros = parametros;
	}

	public boolean isSeleccionado() {
		return seleccionado;
	}

	public void setSeleccionado(boolean seleccionado) {
		this.seleccionado = seleccionado;
	}
}
