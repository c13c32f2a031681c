/*
 * Fetches the objects of a TipoObjeto. A non-blank class name takes precedence and is loaded by
 * reflection as an ObtenerGenerico. Otherwise a non-blank query runs through ObtenerPorQuery. With
 * neither, a QGException is thrown.
 */
package qbox.logic;

import java.util.List;

import qbox.datatypes.QGException;
import qbox.datatypes.TipoObjeto;
import qbox.types.ObjetoGenerico;
import qbox.types.ObtenerGenerico;
import qbox.types.ObtenerPorQuery;

public class TipoObjetoHandler {

	public static List<ObjetoGenerico> obtenerObjetoGenerico(TipoObjeto t) throws QGException {
		List<ObjetoGenerico> ret = null;
		if (t.getClase() != null && t.getClase().trim().length() > 0) {
			try {
				// The class needs a public no-argument constructor. Reflection failures are
				// printed and rethrown as a QGException that keeps the cause.
				ObtenerGenerico obtGen = (ObtenerGenerico) Class.forName(t.getClase()).newInstance();
				obtGen.setTipoObjeto(t);
				ret = obtGen.getObjetos();
			} catch (InstantiationException e) {
				e.printStackTrace();
				throw new QGException("Error al intentar cargar objetos de tipo + \"" + t.getNombre() + "\"", e);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				throw new QGException("Error al intentar cargar objetos de tipo + \"" + t.getNombre() + "\"", e);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				throw new QGException("Error al intentar cargar objetos de tipo + \"" + t.getNombre() + "\"", e);
			}
		} else if (t.getQuery() != null && t.getQuery().trim().length() > 0) {
			// Nothing is caught on this path, so its exceptions reach the caller unchanged.
			ObtenerGenerico obtGen = new ObtenerPorQuery();
			obtGen.setTipoObjeto(t);
			ret = obtGen.getObjetos();
		} else {
			throw new QGException("No se conoce una manera de obtener objetos del tipo \""
					+ t.getNombre() + "\".");
		}
		return ret;
	}
}
