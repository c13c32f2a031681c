/*
 * Checks the catalogue DAOs against the database. Object types are saved, updated and deleted as
 * lists. buscarMetodos must find a metric's methods by metric id or by factor id.
 */
package qbox.dao;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import qbox.Datos;
import qbox.datatypes.Metodo;
import qbox.datatypes.Metrica;
import qbox.datatypes.TipoObjeto;

public class CatalogoDAOTest {

	/**
	 * Scans every stored type and returns null once the id is gone, which is how deletion is
	 * checked.
	 */
	private static TipoObjeto buscar(String id) {
		for (TipoObjeto t : ObjectTypeDAO.getTiposObjeto())
			if (t.getId().equals(id))
				return t;
		return null;
	}

	@Test
	public void losTiposDeObjetoSeGuardanCambianYBorran() {
		TipoObjeto t = Datos.tipoExperimento();
		assertEquals(Datos.CONSULTA_EXPERIMENTOS, buscar(t.getId()).getQuery());

		List<TipoObjeto> l = new ArrayList<TipoObjeto>();
		l.add(t);
		t.setClase("qbox.types.ObtenerPorQuery");
		ObjectTypeDAO.guardarTiposObjeto(l);
		assertEquals("qbox.types.ObtenerPorQuery", buscar(t.getId()).getClase());

		ObjectTypeDAO.eliminarTiposObjeto(l);
		assertNull(buscar(t.getId()));
	}

	@Test
	public void seEncuentranLosMetodosDeUnaMetrica() {
		TipoObjeto t = Datos.tipoExperimento();
		Metrica m = Datos.metrica(t, "Experiment", "qbox.methods.DensidadDummiesRatio", "qbox.methods.DensidadDummiesDesviacion");
		// This second metric gets its own dimension and factor, so the search by m's id must give
		// two methods, not three.
		Datos.metrica(t, "Experiment", "qbox.methods.ObtenerTipoExperimento");
		List<Metodo> metodos = QualityCatalogDAO.buscarMetodos(null, null, m.getId());
		assertEquals(2, metodos.size());
		assertEquals("DensidadDummiesRatio", metodos.get(0).getNombre());
		assertEquals("Experiment", metodos.get(0).getParametros().get(0).getNombre());
		assertEquals(t.getId(), metodos.get(0).getParametros().get(0).getTipo().getId());
		// The factor search also gives two, since m's factor holds only m.
		assertEquals(2, QualityCatalogDAO.buscarMetodos(null, m.getFactor().getId(), null).size());
	}
}
