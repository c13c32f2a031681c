/*
 * Turns the XML text stored in a Medida's valor back into MedidaDW objects with a SAX handler.
 * Call setMeasure first, then getMeasures, which clears the result list and drives the parse. The
 * callbacks below fill that list as elements close. The text buffer, the current object and the
 * list are instance fields, so one instance cannot parse two inputs at the same time.
 */
package qbox.dao;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

import qbox.datatypes.Medida;
import qbox.datatypes.MedidaDW;

public class MeasureParser extends DefaultHandler {
	List<MedidaDW> medidas = new ArrayList<MedidaDW>();
	private String tempVal;
	private Medida medida;
  /**
   * This is the same pattern as Date.toString(), and MedidaDW.toXML uses it too, so dates written
   * there parse back here. SimpleDateFormat applies the default locale.
   */
  public static String dateFormat = "EEE MMM dd HH:mm:ss z yyyy";
	
	//to maintain context
	private MedidaDW tempMedidaDW;
	
	public void setMeasure(Medida measure){
		this.medida = measure;
	}
	
	private void parseString() {
		try {
			//get a new instance of parser
			XMLReader xr = XMLReaderFactory.createXMLReader();
			//do not resolve external entities
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			
			//set content handler
			xr.setContentHandler(this);
			// Parse and read errors are only printed, so getMeasures returns whatever was
			// collected before the failure.
			xr.parse(new InputSource(new StringReader(medida.getValor())));
			
		}catch(SAXException se) {
			se.printStackTrace();
		}catch(IOException ie) {
			ie.printStackTrace();
		}
	}
	
	//Event Handlers
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		//reset
		tempVal = "";
		// Element names match without regard to case, so the <medida> element that MedidaDW.toXML
		// writes starts a new object here.
		if(qName.equalsIgnoreCase("Medida")) {
			//create a new instance of MedidaDW
			tempMedidaDW = new MedidaDW();
		}
	}
	
	public void characters(char[] ch, int start, int length) throws SAXException {
		
		// SAX may split one text node over several calls, so the text is appended rather than
		// assigned.
		tempVal = tempVal + new String(ch,start,length);
	}
	
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if(qName.equalsIgnoreCase("Medida")) {
			//add it to the list
			medidas.add(tempMedidaDW);
			
		}else if (qName.equalsIgnoreCase("fecha")) {
			Date date = null;
			 try { 
			    SimpleDateFormat formatter = new SimpleDateFormat(dateFormat); 
			    date = formatter.parse(tempVal); 

			} 
			catch (Exception e) { 
			    e.printStackTrace(); 

			}
			// If the text does not match dateFormat, fecha is set to null.
			tempMedidaDW.setFecha(date);
		}else if (qName.equalsIgnoreCase("valor")) {
			tempMedidaDW.setValor(tempVal);
		}else if (qName.equalsIgnoreCase("tipoObjeto")) {
			tempMedidaDW.setTipoObjeto(tempVal);
		}else if (qName.equalsIgnoreCase("idObjeto")) {
			tempMedidaDW.setIdObjeto(tempVal);
		}else if (qName.equalsIgnoreCase("metodoAdaptado")) {
			// The text must be an integer, or parseInt throws NumberFormatException.
			tempMedidaDW.setMetodoAdaptado(Integer.parseInt(tempVal));
		}
	}
		
	public List<MedidaDW> getMeasures(){
		// A fresh list on each call keeps results from an earlier parse out of this one.
		medidas = new ArrayList<MedidaDW>();
    this.parseString();
		return medidas;		
	}
}
