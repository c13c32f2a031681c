package qbox.datatypes;

import java.text.SimpleDateFormat;
import java.util.Date;

import qbox.dao.MeasureParser;

/**
* Clase de persistencia que contiene el resultado de haber corrido un método{@link Medida}
* También incluye una referencia a un {@link MetodoAdaptado} que fue la 
* causa de la generación del {@link Medida} que es un insumo de Data Warehouse.
* 
*/
public class MedidaDW {
	
	private Integer id;
	private Date fecha;
	private String valor;
	private String tipoObjeto;
	private String idObjeto;
	private Integer metodoAdaptado;
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	/**
	 * Obtiene el momento en que se generó la medida
	 */
	public Date getFecha() {
		return fecha;
	}
	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}
	/**
	 * Obtiene un identificador único del objeto que se utilizó
	 * para medir 
	 * @return identificador en String
	 */
	public String getIdObjeto() {
		return idObjeto;
	}
	public void setIdObjeto(String idObjeto) {
		this.idObjeto = idObjeto;
	}
	/**
	 *  Obtiene el Id del {@link MetodoAdaptado} que fue la causa de la
	 * medida
	 * @return identificador del método adaptado
	 */
	public int getMetodoAdaptado() {
		return metodoAdaptado;
	}
	public void setMetodoAdaptado(int metodoAdaptado) {
		this.metodoAdaptado = metodoAdaptado;
	}
	/**
	 * Obtiene el tipo de objeto que se utilizó 
	 * @return Nombre del tipo de objeto
	 */
	public String getTipoObjeto() {
		return tipoObjeto;
	}
	public void setTipoObjeto(String tipoObjeto) {
		this.tipoObjeto = tipoObjeto;
	}
	/**
	 * Obtiene el resultado en valor String del método
	 * @return valor de la medida
	 */
	public String getValor() {
		return valor;
	}
	public void setValor(String valor) {
		this.valor = valor;
	}
	/**
	 * Serializa la medida Data Warehouse en formato XML
	 * @return String con la serialización
	 */
	public String toXML(){
		String formattedDate = null;

		 try { 
		    SimpleDateFormat formatter = new SimpleDateFormat(MeasureParser.dateFormat); 
		    formattedDate = formatter.format(fecha);
		}catch (Exception e) { 
		    e.printStackTrace(); 
		}

    return new StringBuilder("<medida>")
      .append("<fecha>").append(formattedDate).append("</fecha>")
      .append("<valor>").append(escapar(valor)).append("</valor>")
      .append("<tipoObjeto>").append(escapar(tipoObjeto)).append("</tipoObjeto>")
      .append("<idObjeto>").append(escapar(idObjeto)).append("</idObjeto>")
      .append("<metodoAdaptado>").append(metodoAdaptado).append("</metodoAdaptado>")
      .append("</medida>").toString();
	}
	/**
	 * Escapa los caracteres especiales de XML, que el parser vuelve a leer tal cual
	 */
	private static String escapar(String texto) {
		return String.valueOf(texto).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
