/*
 * Drives the model pages' beans in sequence on a mocked Faces context, the way a user's clicks
 * would. Actions read ids from the request parameters and return outcomes, and the next bean picks
 * up what Global holds. The tests create a dimension, factor and metric under their parents. They
 * also check that a method is saved only once every parameter has a type, and add and delete an
 * object type.
 */
package qbox.web;

import static org.junit.Assert.*;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;

import qbox.Datos;
import qbox.dao.QualityCatalogDAO;
import qbox.datatypes.Dimension;
import qbox.datatypes.Factor;
import qbox.datatypes.Metodo;
import qbox.datatypes.Metrica;
import qbox.datatypes.Parametro;
import qbox.datatypes.TipoObjeto;

/** Las páginas del modelo de calidad, de los métodos de una métrica y de los tipos de objeto. */
public class ModeloTest {

	/**
	 * Returns the first element whose extracted name equals n, or null if none does.
	 */
	private static <T> T buscar(Collection<T> l, Function<T, String> nombre, String n) {
		for (T o : l)
			if (n.equals(nombre.apply(o)))
				return o;
		return null;
	}

	/** Lo que hace la página de creación al aceptar, y la vuelta al modelo, que se recarga. */
	private static void crear(ModeloBean modelo, String outcome, String nombre) {
		assertEquals("nuevoObjeto", outcome);
		NuevoObjetoModeloBean nuevo = new NuevoObjetoModeloBean();
		nuevo.isInit();
		nuevo.setNombre(nombre);
		nuevo.setDescripcion("descripción");
		assertEquals("aceptar", nuevo.aceptar());
		// isInit is called again so the lookups that follow can see the newly created object.
		modelo.isInit();
	}

	@Test
	public void seCreanUnaDimensionUnFactorYUnaMetricaBajoSusPadres() {
		Faces.iniciar(true);
		ModeloBean modelo = new ModeloBean();
		modelo.isInit();
		String nd = Datos.unico("Dimension"), nf = Datos.unico("Factor"), nm = Datos.unico("Metrica");

		crear(modelo, modelo.nuevaDimension(), nd);
		Dimension d = buscar(modelo.getDimensiones(), Dimension::getNombre, nd);
		assertEquals("descripción", d.getDescripcion());

		// The id is put in as text, as the page sends it; nuevoFactor matches it against the
		// cached dimensions.
		Faces.parametros.put("dimensionElegida", d.getId().toString());
		crear(modelo, modelo.nuevoFactor(), nf);
		// d is looked up again in the current list instead of reusing the earlier instance.
		d = buscar(modelo.getDimensiones(), Dimension::getNombre, nd);
		Factor f = buscar(d.getFactores(), Factor::getNombre, nf);

		Faces.parametros.put("factorElegido", f.getId().toString());
		crear(modelo, modelo.nuevaMetrica(), nm);
		d = buscar(modelo.getDimensiones(), Dimension::getNombre, nd);
		f = buscar(d.getFactores(), Factor::getNombre, nf);
		assertEquals(1, f.getMetricas().size());
		assertEquals(nm, f.getMetricas().iterator().next().getNombre());
	}

	@Test
	public void unMetodoSeGuardaSoloConSusParametrosTipados() {
		Faces.iniciar(true);
		TipoObjeto t = Datos.tipoExperimento();
		Metrica m = Datos.metrica(t, "Experiment");
		ModeloBean modelo = new ModeloBean();
		modelo.isInit();
		Faces.parametros.put("metricaElegida", m.getId().toString());
		assertEquals("metodos", modelo.verMetodos());

		MetodosBean metodos = new MetodosBean();
		metodos.isInit();
		metodos.agregarMetodo();
		Metodo mt = metodos.getMetodos().get(0);
		mt.setNombre("Ratio");
		mt.setClase("qbox.methods.DensidadDummiesRatio");
		// The chosen method is identified by its toString value.
		Faces.parametros.put("metodoElegido", mt.toString());
		metodos.agregarParametro();
		Parametro p = mt.getParametros().get(0);
		p.setNombre("Experiment");

		// A parameter without a selected type blocks the save: null outcome, an error message, and
		// nothing stored.
		assertNull(metodos.guardar());
		assertEquals("Debe seleccionar un tipo para todos los parámetros", metodos.getError());
		assertTrue(QualityCatalogDAO.buscarMetodos(null, null, m.getId()).isEmpty());

		p.setTipoSeleccionado(t.getId());
		metodos.guardar();
		assertEquals("", metodos.getError());
		List<Metodo> guardados = metodos.getMetodos();
		assertEquals(1, guardados.size());
		// After the save, the bean's list holds a different instance from the one edited.
		assertNotSame(mt, guardados.get(0));
		assertEquals("qbox.methods.DensidadDummiesRatio", guardados.get(0).getClase());
		assertEquals("Experiment", guardados.get(0).getParametros().get(0).getNombre());
		assertEquals(t.getId(), guardados.get(0).getParametros().get(0).getTipoSeleccionado());
	}

	@Test
	public void unTipoDeObjetoSeAgregaGuardaYElimina() {
		TiposObjetoBean tipos = new TiposObjetoBean();
		tipos.isInit();
		tipos.agregarTipoObjeto();
		// The blank type just added is the last in the list.
		TipoObjeto t = tipos.getTipos().get(tipos.getTipos().size() - 1);
		String nombre = Datos.unico("Tipo");
		t.setNombre(nombre);
		t.setQuery(Datos.CONSULTA_EXPERIMENTOS);

		tipos.guardar();
		t = buscar(tipos.getTipos(), TipoObjeto::getNombre, nombre);
		assertNotNull(t.getId());
		assertEquals(Datos.CONSULTA_EXPERIMENTOS, t.getQuery());

		// Deletion acts on the types marked as selected.
		t.setSeleccionado(true);
		tipos.eliminar();
		assertNull(buscar(tipos.getTipos(), TipoObjeto::getNombre, nombre));
	}
}
