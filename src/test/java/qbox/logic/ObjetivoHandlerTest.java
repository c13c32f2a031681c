/*
 * Runs saved goals through ObjetivoHandler.ejecutarConsulta and checks what each adapted method
 * leaves behind. That is a dated Medida holding either a value or an error, and MedidaDW rows in
 * MeasureDWDAO under the adapted method's id. ejecutar saves, runs and then rereads the goal, so
 * assertions see stored state rather than the objects in memory.
 */
package qbox.logic;

import static org.junit.Assert.*;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import qbox.Datos;
import qbox.dao.GoalDAO;
import qbox.dao.MeasureDWDAO;
import qbox.datatypes.Medida;
import qbox.datatypes.MedidaDW;
import qbox.datatypes.MetodoAdaptado;
import qbox.datatypes.Metrica;
import qbox.datatypes.Objetivo;
import qbox.datatypes.TipoObjeto;

public class ObjetivoHandlerTest {

	/** Guarda un objetivo de m con valor E-EXP-1, lo ejecuta y devuelve sus métodos adaptados releídos. */
	private static List<MetodoAdaptado> ejecutar(Metrica m) throws Exception {
		Objetivo o = Datos.objetivo(m, "E-EXP-1");
		GoalDAO.saveGoal(Datos.usuario().getId(), o);
		// ejecutarConsulta must return the id of the goal it ran.
		assertEquals(o.getId().intValue(), ObjetivoHandler.ejecutarConsulta(o.getId()));
		return GoalDAO.getGoalByVersion(o.getId()).getPreguntas().get(0).getFactorAdaptado()
				.getMetricasAdaptadas().get(0).getMetodosAdaptados();
	}

	private static List<MedidaDW> guardadas(MetodoAdaptado mta) {
		return MeasureDWDAO.getMeasuresDW(Collections.singletonList(mta.getId()));
	}

	/**
	 * Joins value, object type, object id, adapted method and date into one key. The date is in
	 * whole seconds after dividing milliseconds by 1000. Stored rows and rows parsed from XML then
	 * compare as sets.
	 */
	private static Set<String> claves(List<MedidaDW> l) {
		Set<String> s = new HashSet<String>();
		for (MedidaDW m : l)
			s.add(m.getValor() + "|" + m.getTipoObjeto() + "|" + m.getIdObjeto() + "|"
					+ m.getMetodoAdaptado() + "|" + m.getFecha().getTime() / 1000);
		return s;
	}

	@Test
	public void cadaMetodoDejaSuMedidaOSuError() throws Exception {
		TipoObjeto t = Datos.tipoExperimento();
		String ratio = "qbox.methods.DensidadDummiesRatio";
		List<MetodoAdaptado> l = ejecutar(Datos.metrica(t, "Experiment", ratio, null,
				"qbox.methods.NoExiste", "qbox.methods.ColumnCheckNullRatioMetric"));
		assertEquals(4, l.size());
		for (MetodoAdaptado mta : l) {
			Medida med = mta.getMedida();
			String clase = mta.getMetodo().getClase();
			List<MedidaDW> dw = guardadas(mta);
			assertNotNull(med.getFecha());
			if (ratio.equals(clase)) {
				assertNull(med.getError());
				assertEquals(1, dw.size());
				MedidaDW d = dw.get(0);
				assertEquals("El ratio es igual a: 0.75", d.getValor());
				assertEquals(t.getId(), d.getTipoObjeto());
				assertEquals("E-EXP-1", d.getIdObjeto());
				// On success the Medida value is the stored row's XML wrapped in a medidas
				// element.
				assertEquals("<medidas>" + d.toXML() + "</medidas>", med.getValor());
			} else {
				assertNull(med.getValor());
				assertTrue(dw.isEmpty());
				// The expected error depends on the case: no implementation for a null class, the
				// ClassNotFoundException text for a missing class, and the method's QGException
				// text otherwise. In all three there is no value and no stored row.
				assertEquals(clase == null ? "El método \"sin clase\" no tiene implementación asociada."
						: clase.endsWith("NoExiste") ? "java.lang.ClassNotFoundException: qbox.methods.NoExiste"
						: "qbox.datatypes.QGException: \"Experiment\" is not a valid argument for this method",
						med.getError());
			}
		}
	}

	@Test
	public void elXmlDeLaMedidaDaLasMedidasGuardadas() throws Exception {
		MetodoAdaptado mta = ejecutar(Datos.metrica(Datos.tipoExperimento(), "Experiment",
				"qbox.methods.DensidadDummiesDesviacionMultiple")).get(0);
		List<MedidaDW> leidas = mta.getMedida().getMedidas();
		assertEquals(3, leidas.size());
		assertEquals(claves(guardadas(mta)), claves(leidas));

		MedidaDW m = leidas.get(0);
		// Characters with XML meaning check that toXML escapes them and that getMedidas reads them
		// back unchanged.
		m.setValor("a < b & c");
		Medida med = new Medida();
		med.setValor("<medidas>" + m.toXML() + "</medidas>");
		assertEquals("a < b & c", med.getMedidas().get(0).getValor());
	}
}
