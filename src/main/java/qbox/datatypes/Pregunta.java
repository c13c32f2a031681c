/*
 * Bean for one question of an Objetivo, holding its text, the FactorAdaptado that refines it and a
 * selection flag. clone supplies the question copies with no id that GoalDAO.copyGoal places in a
 * goal copy.
 */
package qbox.datatypes;

import java.io.Serializable;

/**
 * Pregunta de un {@link Objetivo}, refinada con un {@link FactorAdaptado}.
 */
public class Pregunta implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String texto;
	private FactorAdaptado factorAdaptado;
	private boolean seleccionado;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public FactorAdaptado getFactorAdaptado() {
		return factorAdaptado;
	}

	public void setFactorAdaptado(FactorAdaptado factorAdaptado) {
		this.factorAdaptado = factorAdaptado;
	}

	public boolean isSeleccionado() {
		return seleccionado;
	}

	public void setSeleccionado(boolean seleccionado) {
		this.seleccionado = seleccionado;
	}

	/**
	 * The copy keeps only the text and a cloned factor; id and seleccionado stay at their
	 * defaults, null and false.
	 */
	public Pregunta clone() {
		Pregunta p = new Pregunta();
		p.setTexto(this.texto);
		// A question with no factor still has none in the copy.
		if (this.factorAdaptado != null)
			p.setFactorAdaptado(this.factorAdaptado.clone());
		return p;
	}
}
