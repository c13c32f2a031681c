package qbox.types;

/**
 * Objeto de un TipoObjeto, que puede elegirse como valor de un parámetro.
 */
public class ObjetoGenerico {

	private String id;
	private String nombre;

	public ObjetoGenerico(String id, String nombre) {
		this.id = id;
		this.nombre = nombre;
	}

	public String getId() {
		return id;
	}

	public String getNombre() {
		return nombre;
	}
}
