package qbox.web;

/**
 * Elige el factor con que se refina la pregunta del objetivo que se edita.
 */
public class ElegirFactorBean {
	private String factorElegido;

	public boolean isLogged() {
		return Global.getInstance().isLogged();
	}

	public String elegir() {
		Global.getInstance().setFactorElegido(new Integer(factorElegido));
		return "elegido";
	}

	public String cancelar() {
		Global.getInstance().setFactorElegido(null);
		return "cancelar";
	}

	public String getFactorElegido() {
		return factorElegido;
	}

	public void setFactorElegido(String factorElegido) {
		this.factorElegido = factorElegido;
	}
}
