package qbox.web;

import qbox.dao.GoalDAO;
import qbox.datatypes.Objetivo;
import qbox.datatypes.QGException;
import qbox.logic.ObjetivoHandler;

/**
 * Shows the results of the goal handed over through Global.consultaADesplegar.
 */
public class ResultadosBean {
	private Objetivo objetivo;
	private String error;

	public boolean isInit() {
		if (Global.getInstance().getConsultaADesplegar() != null) {
			int objetivoId = Global.getInstance().getConsultaADesplegar();
			// Cleared once read, so later evaluations keep the goal already loaded.
			Global.getInstance().setConsultaADesplegar(null);

			// Desde aca se accede cuando presionan por primera vez "ejecutar"
			// ...cuando se quieren ver los parametros de una version de un
			// objetivo...
			// o cuando se quiere ver los resultados de una consulta ya
			// ejecutada.
			try {
				// Returns the id of the version to show. On QGException the original id is kept,
				// the error is set, and that goal is still loaded.
				objetivoId = ObjetivoHandler.ejecutarConsulta(objetivoId);
			} catch (QGException e) {
				e.printStackTrace();
				error = "Se produjo un error al ejecutar el objetivo: "
						+ e.getMessage();
			}

			objetivo = GoalDAO.getGoalByVersion(objetivoId);
		}

		return false;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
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
}
