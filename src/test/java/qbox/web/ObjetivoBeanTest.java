/*
 * Walks the goal pages through their beans as one logged-in user. The tests build a goal in the
 * editor, refine a question to a factor, metric and method, pick an object from a search, run it
 * and read the results. They also copy and rerun a goal from the list, filter by user, view the
 * measurement history, start a new goal, and get a type's objects by query or by class. ingresar
 * gives each test a fresh Faces session, a saved user set in Global, a one-method metric, and an
 * ObjetivoBean put in the session map under objetivoBean.
 */
package qbox.web;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

import qbox.Datos;
import qbox.dao.GoalDAO;
import qbox.datatypes.MedidaDW;
import qbox.datatypes.Metrica;
import qbox.datatypes.MetodoAdaptado;
import qbox.datatypes.MetricaAdaptada;
import qbox.datatypes.Objetivo;
import qbox.datatypes.Pregunta;
import qbox.datatypes.QGException;
import qbox.datatypes.TipoObjeto;
import qbox.datatypes.Usuario;
import qbox.logic.TipoObjetoHandler;

public class ObjetivoBeanTest {
	private Global global;
	private Usuario usuario;
	private Metrica metrica;
	private ObjetivoBean editor;

	@Before
	public void ingresar() {
		global = Faces.iniciar(true);
		usuario = Datos.usuario();
		global.setUsuarioId(usuario.getId());
		metrica = Datos.metrica(Datos.tipoExperimento(), "Experiment", "qbox.methods.DensidadDummiesRatio");
		editor = new ObjetivoBean();
		Faces.sesion.put("objetivoBean", editor);
	}

	private static MetodoAdaptado primerMetodo(Objetivo o) {
		return o.getPreguntas().get(0).getFactorAdaptado().getMetricasAdaptadas().get(0).getMetodosAdaptados().get(0);
	}

	private Objetivo guardado() throws QGException {
		Objetivo o = Datos.objetivo(metrica, "E-EXP-1");
		GoalDAO.saveGoal(usuario.getId(), o);
		return o;
	}

	@Test
	public void unObjetivoArmadoEnElEditorSeEjecuta() {
		editor.agregar();
		Pregunta p = editor.getObjetivo().getPreguntas().get(0);
		p.setTexto("¿Cuántos dummies?");
		// Editor actions identify the chosen item by its toString value in a request parameter.
		Faces.parametros.put("preguntaElegida", p.toString());
		assertEquals("elegirFactor", editor.refinar());
		ElegirFactorBean factor = new ElegirFactorBean();
		factor.setFactorElegido(metrica.getFactor().getId().toString());
		assertEquals("elegido", factor.elegir());
		// The editor is initialised again after the factor page returns, before p's chosen factor
		// is used.
		editor.isInit();

		p.getFactorAdaptado().setMetricaElegida(metrica.getId().toString());
		Faces.parametros.put("factorElegido", p.getFactorAdaptado().toString());
		editor.elegirMetrica();
		MetricaAdaptada ma = p.getFactorAdaptado().getMetricasAdaptadas().get(0);
		ma.setMetodoElegido(metrica.getMetodos().iterator().next().getId().toString());
		Faces.parametros.put("metricaElegida", ma.toString());
		editor.elegirMetodo();

		Faces.parametros.put("valorBusqueda", ma.getMetodosAdaptados().get(0).getValores().get(0).toString());
		assertEquals("buscarObjeto", editor.buscarValor());
		BuscarObjetoBean busqueda = new BuscarObjetoBean();
		busqueda.isInit();
		// The search lists the three experiments from the type's query. Choosing index 1 sets
		// E-EXP-2 as the value, as checked below.
		assertEquals(3, busqueda.getObjetos().size());
		Faces.parametros.put("objetoElegido", busqueda.getObjetos().get(1).getId());
		assertEquals("elegido", busqueda.elegir());
		editor.isInit();
		assertEquals("E-EXP-2", primerMetodo(editor.getObjetivo()).getValores().get(0).getValor());

		assertEquals("ejecutar", editor.ejecutar());
		ResultadosBean resultados = new ResultadosBean();
		resultados.isInit();
		List<MedidaDW> medidas = primerMetodo(resultados.getObjetivo()).getMedida().getMedidas();
		// Running with E-EXP-2 gives a ratio of 0.5, against 0.75 for E-EXP-1 in the other tests.
		assertEquals("El ratio es igual a: 0.5", medidas.get(0).getValor());
		assertEquals("E-EXP-2", medidas.get(0).getIdObjeto());
	}

	@Test
	public void copiarDaUnObjetivoNuevoYEjecutarDeNuevoConservaElId() throws Exception {
		Objetivo o = guardado();
		Faces.parametros.put("consultaElegida", o.getId().toString());
		ListaBean lista = new ListaBean();
		assertEquals("ejecutarConsulta", lista.copiarConsulta());
		editor.isInit();
		editor.guardar();
		// The copy is saved as a new goal with its own id, keeping the original value.
		assertFalse(o.getId().equals(editor.getObjetivo().getId()));
		assertEquals("E-EXP-1", primerMetodo(GoalDAO.getGoalByVersion(editor.getObjetivo().getId())).getValores().get(0).getValor());

		// Loading the original goal again through the list makes the next save keep its id.
		lista.ejecutarConsulta();
		editor.isInit();
		editor.guardar();
		assertEquals(o.getId(), editor.getObjetivo().getId());
	}

	@Test
	public void elFiltroListaSoloLosObjetivosDelUsuario() throws Exception {
		Objetivo o = guardado();
		ListaBean lista = new ListaBean();
		lista.isInit();
		lista.setUsuarioElegido(Datos.usuario().getId().toString());
		lista.filtrar();
		assertTrue(lista.getObjetivos().isEmpty());
		lista.setUsuarioElegido(usuario.getId().toString());
		lista.filtrar();
		assertEquals(1, lista.getObjetivos().size());
		assertEquals(o.getId(), lista.getObjetivos().get(0).getId());
	}

	@Test
	public void elHistorialMuestraLasMedidasDeCadaEjecucion() throws Exception {
		Objetivo o = guardado();
		// Displaying the goal's results twice must leave two entries in its history.
		for (int i = 0; i < 2; i++) {
			global.setConsultaADesplegar(o.getId());
			new ResultadosBean().isInit();
		}
		Faces.parametros.put("objetivoElegido", o.getId().toString());
		assertEquals("verHistorial", new ListaBean().verHistorial());
		HistorialBean historial = new HistorialBean();
		historial.isInit();
		assertEquals(2, historial.getMedidas().size());
		// The first entry is not older than the second, so the history lists the newest first.
		assertFalse(historial.getMedidas().get(0).getFecha().before(historial.getMedidas().get(1).getFecha()));
	}

	@Test
	public void nuevoObjetivoEmpiezaVacio() throws Exception {
		// A saved goal is loaded into the editor first, so the test shows that nuevoObjetivo
		// clears it rather than finding it already empty.
		global.setConsultaAEjecutar(guardado().getId());
		editor.isInit();
		assertEquals("nuevo", new ListaBean().nuevoObjetivo());
		assertTrue(editor.getObjetivo().getPreguntas().isEmpty());
		assertNull(editor.getObjetivo().getId());
	}

	@Test
	public void losObjetosDeUnTipoSeObtienenPorConsultaOPorClase() throws Exception {
		TipoObjeto t = new TipoObjeto();
		t.setQuery(Datos.CONSULTA_EXPERIMENTOS);
		// With only a query, the objects come from that query, the first in identifier order being
		// E-EXP-1.
		assertEquals("E-EXP-1", TipoObjetoHandler.obtenerObjetoGenerico(t).get(0).getNombre());
		t.setClase("qbox.types.ObtenerPorQuery");
		assertEquals(3, TipoObjetoHandler.obtenerObjetoGenerico(t).size());
		// A class that does not exist and an empty class name, both with no query, must each throw
		// QGException; fail reports which one did not.
		for (String clase : new String[] { "qbox.types.NoExiste", "" }) {
			t.setClase(clase);
			t.setQuery(null);
			try {
				TipoObjetoHandler.obtenerObjetoGenerico(t);
				fail(clase);
			} catch (QGException e) {
			}
		}
	}
}
