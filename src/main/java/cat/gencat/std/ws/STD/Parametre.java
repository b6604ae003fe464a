package cat.gencat.std.ws.STD;

import java.io.Serializable;

/**
 * Paràmetre d'una composició de l'STD: un text amb la clau que el substitueix a la plantilla, o un
 * fitxer. És un bean perquè Axis el pugui serialitzar.
 */
public class Parametre implements Serializable {

	private static final long serialVersionUID = 1L;
	private String text;
	private byte[] fitxer;
	private String clau;

	public Parametre() {
	}

	public Parametre(String text, byte[] fitxer, String clau) {
		this.text = text;
		this.fitxer = fitxer;
		this.clau = clau;
	}

	/**
	 * Retorna el text del paràmetre
	 * @return text
	 */
	public String getText() {
		return text;
	}

	/**
	 * Estableix el text del paràmetre
	 * @param text
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Retorna el fitxer del paràmetre
	 * @return fitxer
	 */
	public byte[] getFitxer() {
		return fitxer;
	}

	/**
	 * Estableix el fitxer del paràmetre
	 * @param fitxer
	 */
	public void setFitxer(byte[] fitxer) {
		this.fitxer = fitxer;
	}

	/**
	 * Retorna la clau del paràmetre a la plantilla
	 * @return clau
	 */
	public String getClau() {
		return clau;
	}

	/**
	 * Estableix la clau del paràmetre a la plantilla
	 * @param clau
	 */
	public void setClau(String clau) {
		this.clau = clau;
	}
}
