package qbox.datatypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import qbox.dao.MeasureParser;

/**
 * Resultado de ejecutar un {@link MetodoAdaptado}: el XML de sus
 * {@link MedidaDW}, o el error que impidió obtenerlas.
 */
public class Medida implements Serializable {

	private static final long serialVersionUID = 1L;

	private Date fecha;
	private String valor;
	private String error;

	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	/**
	 * Obtiene las medidas guardadas en el XML del valor
	 */
	public List<MedidaDW> getMedidas() {
		if (valor == null)
			return new ArrayList<MedidaDW>();
		MeasureParser parser = new MeasureParser();
		parser.setMeasure(this);
		return parser.getMeasures();
	}
}
