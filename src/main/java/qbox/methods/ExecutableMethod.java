/*
 * Contract for a method that takes named parameters and an adapted method, runs through execute,
 * and hands back its MedidaDW measures from getResults.
 */
package qbox.methods;

import java.util.List;

import qbox.datatypes.MedidaDW;
import qbox.datatypes.MetodoAdaptado;
import qbox.datatypes.QGException;

public interface ExecutableMethod {
	public void setParameterValue(String parameterName, String value) throws QGException;
	public void setAdaptedMethod(MetodoAdaptado ma) throws QGException;
	public List<MedidaDW> getResults() throws QGException;
	public void execute() throws QGException;
	
}
