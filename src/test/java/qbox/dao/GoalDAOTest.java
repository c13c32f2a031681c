/*
 * Round-trips goals through GoalDAO. A saved goal must read back with the same question, factor,
 * metric and method-value tree, and be listed for its owner only. A copy from copyGoal must keep
 * the goal id but clear every child id, so saving it replaces the stored tree. arbol flattens a
 * tree to a string so two trees compare in one assertion.
 */
package qbox.dao;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

import qbox.Datos;
import qbox.datatypes.MetodoAdaptado;
import qbox.datatypes.Metrica;
import qbox.datatypes.MetricaAdaptada;
import qbox.datatypes.Objetivo;
import qbox.datatypes.Pregunta;
import qbox.datatypes.TipoObjeto;
import qbox.datatypes.Usuario;
import qbox.datatypes.ValorParametro;

public class GoalDAOTest {

	/**
	 * Example: question "q" refined with factor 5, metric 7 and method 9 of value E-EXP-1 gives
	 * "q/5/7/9=E-EXP-1". A question without a factor adds only "q/". Only catalogue ids appear,
	 * never the goal's own child ids, so an unsaved tree from Datos.objetivo can match a stored
	 * one.
	 */
	private static String arbol(Objetivo o) {
		StringBuilder sb = new StringBuilder();
		for (Pregunta p : o.getPreguntas()) {
			sb.append(p.getTexto()).append('/');
			if (p.getFactorAdaptado() == null)
				continue;
			sb.append(p.getFactorAdaptado().getFactor().getId());
			for (MetricaAdaptada ma : p.getFactorAdaptado().getMetricasAdaptadas()) {
				sb.append('/').append(ma.getMetrica().getId());
				for (MetodoAdaptado mta : ma.getMetodosAdaptados())
					for (ValorParametro vp : mta.getValores())
						sb.append('/').append(mta.getMetodo().getId()).append('=').append(vp.getValor());
			}
		}
		return sb.toString();
	}

	private static boolean contiene(List<Objetivo> l, Integer id) {
		for (Objetivo o : l)
			if (o.getId().equals(id))
				return true;
		return false;
	}

	@Test
	public void unObjetivoGuardadoSeLeeEntero() throws Exception {
		Metrica m = Datos.metrica(Datos.tipoExperimento(), "Experiment", "qbox.methods.DensidadDummiesRatio");
		Usuario u = Datos.usuario();
		Objetivo o = Datos.objetivo(m, "E-EXP-1");
		GoalDAO.saveGoal(u.getId(), o);
		assertNotNull(o.getId());

		Objetivo leido = GoalDAO.getGoalByVersion(o.getId());
		assertEquals(arbol(o), arbol(leido));
		assertEquals(u.getNombre(), leido.getUsuario().getNombre());
		assertTrue(contiene(GoalDAO.getGoals(), o.getId()));
		assertTrue(contiene(GoalDAO.getGoalsByUser(u.getId()), o.getId()));
		// A second, newly created user must not see the goal.
		assertFalse(contiene(GoalDAO.getGoalsByUser(Datos.usuario().getId()), o.getId()));
	}

	@Test
	public void laCopiaGuardadaReemplazaElArbol() throws Exception {
		Metrica m = Datos.metrica(Datos.tipoExperimento(), "Experiment", "qbox.methods.DensidadDummiesRatio");
		Usuario u = Datos.usuario();
		Objetivo o = Datos.objetivo(m, "E-EXP-1");
		GoalDAO.saveGoal(u.getId(), o);

		Objetivo copia = GoalDAO.copyGoal(o.getId());
		assertEquals(o.getId(), copia.getId());
		assertEquals(arbol(o), arbol(copia));
		Pregunta p = copia.getPreguntas().get(0);
		assertNull(p.getId());
		assertNull(p.getFactorAdaptado().getId());
		MetricaAdaptada ma = p.getFactorAdaptado().getMetricasAdaptadas().get(0);
		assertNull(ma.getId());
		assertNull(ma.getMetodosAdaptados().get(0).getId());
		assertNull(ma.getMetodosAdaptados().get(0).getValores().get(0).getId());

		ma.getMetodosAdaptados().get(0).getValores().get(0).setValor("E-EXP-2");
		Pregunta otra = new Pregunta();
		otra.setTexto("otra");
		copia.getPreguntas().add(otra);
		GoalDAO.saveGoal(u.getId(), copia);
		assertEquals(o.getId(), copia.getId());
		Objetivo leido = GoalDAO.getGoalByVersion(o.getId());
		// The expected tree is the first question rebuilt with the new value, plus "otra/" for the
		// added question, which has no factor. The old value must be gone.
		assertEquals(arbol(Datos.objetivo(m, "E-EXP-2")) + "otra/", arbol(leido));
	}
}
