/*
 * JSF bean for the measure history of one goal. isInit, which the page reads, loads the goal named
 * in Global.objetivoParaHistorial and collects the id of every adapted method under its questions.
 * It then asks MeasureDWDAO for their stored measures, returns false and keeps the results for
 * later reads.
 */
package qbox.web;

import java.util.ArrayList;
import java.util.List;

import qbox.dao.GoalDAO;
import qbox.dao.MeasureDWDAO;
import qbox.datatypes.MedidaDW;
import qbox.datatypes.MetodoAdaptado;
import qbox.datatypes.MetricaAdaptada;
import qbox.datatypes.Objetivo;
import qbox.datatypes.Pregunta;

/**
 * Muestra las medidas guardadas de los métodos del objetivo de
 * Global.objetivoParaHistorial, de la más nueva a la más vieja.
 */
public class HistorialBean {
	private Objetivo objetivo;
	private List<MedidaDW> medidas;

	public boolean isInit() {
		if (Global.getInstance().getObjetivoParaHistorial() != null) {
			objetivo = GoalDAO.getGoalByVersion(Global.getInstance().getObjetivoParaHistorial());
			// Cleared right after use, so later reads of init keep the loaded data instead of
			// querying again.
			Global.getInstance().setObjetivoParaHistorial(null);
			List<Integer> metodos = new ArrayList<Integer>();
			// Walks from question to adapted factor, then to adapted metrics and adapted methods;
			// a question with no factor adds nothing.
			for (Pregunta p : objetivo.getPreguntas())
				if (p.getFactorAdaptado() != null)
					for (MetricaAdaptada ma : p.getFactorAdaptado().getMetricasAdaptadas())
						for (MetodoAdaptado mta : ma.getMetodosAdaptados())
							metodos.add(mta.getId());
			medidas = MeasureDWDAO.getMeasuresDW(metodos);
		}
		return false;
	}

	public boolean isLogged() {
		return Global.getInstance().isLogged();
	}

	public Objetivo getObjetivo() {
		return objetivo;
	}

	public List<MedidaDW> getMedidas() {
		return medidas;
	}
}
