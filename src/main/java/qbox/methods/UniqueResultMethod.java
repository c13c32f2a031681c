/*
 * Base for methods whose work yields a single string. Subclasses compute it in execute and expose
 * it through getUniqueResult. getResults wraps it in one MedidaDW tagged with the adapted method.
 * setAdaptedMethod must be called before getResults, because am is read without a null check.
 */
package qbox.methods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import qbox.datatypes.MedidaDW;
import qbox.datatypes.MetodoAdaptado;
import qbox.datatypes.QGException;

public abstract class UniqueResultMethod implements ExecutableMethod {

	/**
	 * Supplies the id, the parameter types and the parameter values used to label the measurement.
	 */
	private MetodoAdaptado am;

	public abstract String getUniqueResult() throws QGException;

	public void setAdaptedMethod(MetodoAdaptado am) throws QGException {
		this.am = am;
	}

	public List<MedidaDW> getResults() throws QGException {
		List<MedidaDW> resultado = new ArrayList<MedidaDW>();
		MedidaDW medida = new MedidaDW();
		medida.setFecha(new Date());
		// Object type and id come only from the first parameter and the first value; a method
		// without parameters leaves both unset. This assumes a value exists whenever a parameter
		// does.
		if (am.getMetodo().getParametros().size() > 0) {
			medida.setTipoObjeto(am.getMetodo().getParametros().get(0).getTipo().getId());
			medida.setIdObjeto(am.getValores().get(0).getValor());
		}
		medida.setMetodoAdaptado(am.getId());
		// getUniqueResult is read at this moment, so execute must already have run to fill the
		// text.
		medida.setValor(getUniqueResult());
		resultado.add(medida);
		return resultado;
	}
}
