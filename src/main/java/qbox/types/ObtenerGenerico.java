package qbox.types;

import java.util.List;

import qbox.datatypes.QGException;
import qbox.datatypes.TipoObjeto;

/**
 * Obtiene los objetos de un {@link TipoObjeto}; la clase de un tipo implementa
 * esta interfaz.
 */
public interface ObtenerGenerico {
	public void setTipoObjeto(TipoObjeto t);
	public List<ObjetoGenerico> getObjetos() throws QGException;
}
