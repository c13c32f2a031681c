package qbox.datatypes;

import java.io.Serializable;
import java.util.Set;

import javax.faces.model.SelectItem;

import qbox.web.Global;

/**
 * Métrica de calidad asociada a un {@link Factor}, que se mide mediante un
 * conjunto de {@link Metodo}.
 * 
 */
public class Metrica implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private String nombre;

  private String descripcion;

	private Factor factor;

	private Set<Metodo> metodos;

	public Metrica() {
	}

	public Metrica(String nombre, String descripcion) {
		this.nombre = nombre;
    this.descripcion = descripcion;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	
	/**
	 * Proporciona el identificador de la métrica
	 * 
	 * @return id de la métrica
	 */
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * Obtiene el nombre de la métrica
	 * @return nombre de una métrica
	 */
	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	/**
	 * Obtiene los métodos que miden en concreto esta métrica
	 * @return Lista de métodos que sirven para medir
	 */
	public Set<Metodo> getMetodos() {
		return metodos;
	}

	public void setMetodos(Set<Metodo> metodos) {
		this.metodos = metodos;
	}

	/**
	 * Obtiene el {@link Factor} de calidad al cual concierne esta métrica
	 * 
	 * @return factor de calidad referido
	 */
	public Factor getFactor() {
		return factor;
	}

	public void setFactor(Factor factor) {
		this.factor = factor;
	}

	public SelectItem[] getMetodoSelectItems() {
		if (metodos == null)
			return null;
		SelectItem[] si = new SelectItem[metodos.size() + 1];
		si[0] = new SelectItem("no", Global.getInstance().getTextBundle().getString("newGoal_chooseMethod"));
		int i = 1;
		for (Metodo m : metodos) {
			String params = "";
			if (m.getParametros() != null && m.getParametros().size() > 0) {
				params = " (" + m.getParametros().get(0).getNombre() + ")";
			}
			si[i] = new SelectItem(m.getId() + "", m.getNombre()
					+ params);
			i++;
		}
		return si;
	}
}
