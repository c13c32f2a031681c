/*
 * Bean for a user's goal: its id, the date of this version, the owning Usuario and its ordered
 * list of questions. GoalDAO.copyGoal keeps the id and sets a new date, and saveGoal sets usuario
 * before the merge.
 */
package qbox.datatypes;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Objetivo de un {@link Usuario}, escrito como una lista de {@link Pregunta}.
 */
public class Objetivo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	/**
	 * Set to the current time by GoalDAO.copyGoal.
	 */
	private Date fecha;
	private Usuario usuario;
	private List<Pregunta> preguntas;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public List<Pregunta> getPreguntas() {
		return preguntas;
	}

	public void setPreguntas(List<Pregunta> preguntas) {
		this.preguntas = preguntas;
	}
}
