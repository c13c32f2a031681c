/*
 * Runs each measuring class in qbox.methods on its own, outside the goal flow. medidas builds a
 * bare adapted method with id 42 and at most one typed parameter, loads the class by name, passes
 * it the parameter values and collects its MedidaDW results. valor adds the checks shared by
 * single-result methods and returns the measured text. Each test therefore states only the
 * expected value for one object id.
 */
package qbox.methods;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import qbox.Datos;
import qbox.datatypes.MedidaDW;
import qbox.datatypes.Metodo;
import qbox.datatypes.MetodoAdaptado;
import qbox.datatypes.Parametro;
import qbox.datatypes.QGException;
import qbox.datatypes.TipoObjeto;
import qbox.datatypes.ValorParametro;

/** Cada método de qbox.methods sobre las filas de stubs/marraydb.sql. */
public class MetodosTest {

	/** Ejecuta la clase como ObjetivoHandler, con un parámetro (si no es null) de valor v. */
	private static List<MedidaDW> medidas(String clase, String parametro, String v) throws Exception {
		// The type id "tipo-1" and the adapted id 42 are fixed markers that valor checks on every
		// result.
		TipoObjeto t = new TipoObjeto();
		t.setId("tipo-1");
		Parametro p = new Parametro();
		p.setNombre(parametro);
		p.setTipo(t);
		ValorParametro vp = new ValorParametro();
		vp.setParametro(p);
		vp.setValor(v);
		Metodo m = new Metodo();
		m.setParametros(new ArrayList<Parametro>());
		MetodoAdaptado ma = new MetodoAdaptado();
		ma.setId(42);
		ma.setMetodo(m);
		ma.setValores(new ArrayList<ValorParametro>());
		// With parametro null the method gets no parameters at all, as
		// densidadDummiesDesviacionMultiple uses it.
		if (parametro != null) {
			m.getParametros().add(p);
			ma.getValores().add(vp);
		}
		// The class is created through its no-argument constructor and driven through
		// ExecutableMethod. It gets the adapted method first, then each parameter value by name,
		// then execute; results are read afterwards.
		ExecutableMethod me = (ExecutableMethod) Class.forName("qbox.methods." + clase).newInstance();
		me.setAdaptedMethod(ma);
		for (ValorParametro x : ma.getValores())
			me.setParameterValue(x.getParametro().getNombre(), x.getValor());
		me.execute();
		return me.getResults();
	}

	/** Valor de la única medida, que lleva el método adaptado, el tipo y el objeto. */
	private static String valor(String clase, String parametro, String v) throws Exception {
		List<MedidaDW> l = medidas(clase, parametro, v);
		assertEquals(1, l.size());
		MedidaDW m = l.get(0);
		assertEquals(42, m.getMetodoAdaptado());
		assertEquals("tipo-1", m.getTipoObjeto());
		// The measure's object id is the parameter value passed in, for example E-EXP-1.
		assertEquals(v, m.getIdObjeto());
		assertNotNull(m.getFecha());
		return m.getValor();
	}

	private static HashSet<String> lineas(String s) {
		// Multi-line values are compared as sets of lines, so line order does not matter.
		return new HashSet<String>(Arrays.asList(s.split("\n")));
	}

	@Test
	public void columnCheckNullRatioMetric() throws Exception {
		assertEquals("0.4", valor("ColumnCheckNullRatioMetric", "Column", "marraydb.tt_person.lastname"));
	}

	@Test(expected = QGException.class)
	public void columnCheckNullRatioMetricRechazaUnNombreInvalido() throws Exception {
		// A space in the column name must be rejected with QGException.
		medidas("ColumnCheckNullRatioMetric", "Column", "marraydb.tt_person.last name");
	}

	@Test(expected = QGException.class)
	public void unParametroDesconocidoDaQGException() throws Exception {
		// DensidadDummiesRatio given a parameter named Column instead of Experiment must throw
		// QGException.
		medidas("DensidadDummiesRatio", "Column", "E-EXP-1");
	}

	@Test
	public void correctitudSintacticaFechaBooleano() throws Exception {
		assertEquals("Las fechas ReleaseDate y Submission tienen el formato yyyy-MM-dd",
				valor("CorrectitudSintacticaFechaBooleano", "Experiment", "E-EXP-1"));
		// One line per malformed date, joined by a newline.
		assertEquals("La SubmissionDate no tiene el formato yyyy-MM-dd: 15/03/2009\n"
				+ "La ReleaseDate no tiene el formato yyyy-MM-dd: 2009-13-01",
				valor("CorrectitudSintacticaFechaBooleano", "Experiment", "E-EXP-2"));
	}

	@Test
	public void densidadDummiesDesviacion() throws Exception {
		assertEquals("La desviación es igual a: 3", valor("DensidadDummiesDesviacion", "Experiment", "E-EXP-1"));
	}

	@Test
	public void densidadDummiesDesviacionMultiple() throws Exception {
		// An experiment object type is saved before running. No parameter is passed, and the
		// results for three experiments are compared as unordered id=value pairs.
		Datos.tipoExperimento();
		HashSet<String> s = new HashSet<String>();
		for (MedidaDW m : medidas("DensidadDummiesDesviacionMultiple", null, null)) {
			assertEquals(42, m.getMetodoAdaptado());
			assertNotNull(m.getFecha());
			s.add(m.getIdObjeto() + "=" + m.getValor());
		}
		assertEquals(new HashSet<String>(Arrays.asList("E-EXP-1=3", "E-EXP-2=1", "E-EXP-3=4")), s);
	}

	@Test
	public void densidadDummiesDesviacionRepositorio() throws Exception {
		assertEquals("8", valor("DensidadDummiesDesviacionRepositorio", "Repositorio", "x"));
	}

	@Test
	public void densidadDummiesRatio() throws Exception {
		assertEquals("El ratio es igual a: 0.75", valor("DensidadDummiesRatio", "Experiment", "E-EXP-1"));
	}

	@Test
	public void densidadDummiesRatioRepositorio() throws Exception {
		assertEquals("0.8", valor("DensidadDummiesRatioRepositorio", "Repository", "x"));
	}

	@Test
	public void obtenerDatesNameValueType() throws Exception {
		assertEquals(lineas("LoadDate 2009-04-02 E-EXP-1\nSubmissionDate 2009-03-15 E-EXP-1"),
				lineas(valor("ObtenerDatesNameValueType", "Experiment", "E-EXP-1")));
	}

	@Test
	public void obtenerOperadoresExperimento() throws Exception {
		// The people of the experiment with their roles, compared without line order; a missing
		// role reads as null.
		assertEquals(lineas("Ana Smith submitter\nLuis Garcia null"),
				lineas(valor("ObtenerOperadoresExperimento", "Experiment", "E-EXP-1")));
	}

	@Test
	public void obtenerSubmissionDate() throws Exception {
		assertEquals("E-EXP-1 SubmissionDate 2009-03-15", valor("ObtenerSubmissionDate", "Experiment", "E-EXP-1"));
	}

	@Test
	public void obtenerTiempoRealizacionExperimento() throws Exception {
		assertEquals("2009-02-10", valor("ObtenerTiempoRealizacionExperimento", "Experiment", "E-EXP-1"));
	}

	@Test
	public void obtenerTipoExperimento() throws Exception {
		assertEquals("E-EXP-1 ExperimentDesignType time_series_design",
				valor("ObtenerTipoExperimento", "Experiment", "E-EXP-1"));
	}

	@Test
	public void obtenerTipoReplicacionExperimento() throws Exception {
		assertEquals("E-EXP-1 Three biological replicates per time point QualityControlDescriptionType biological_replicate",
				valor("ObtenerTipoReplicacionExperimento", "Experiment", "E-EXP-1"));
	}

	@Test
	public void syntacticCorrectnessAddressBoolean() throws Exception {
		assertEquals("La SubmissionDate no tiene el formato yyyy-MM-dd: 15/03/2009",
				valor("SyntacticCorrectnessAddressBoolean", "Experiment", "2"));
		assertEquals("La SubmissionDate no tiene el formato yyyy-MM-dd: null",
				valor("SyntacticCorrectnessAddressBoolean", "Experiment", "4"));
	}
}
