/*
 * Stand-in for the real cat.gencat.justicia.common.util.JusticiaSystemException, which no registry
 * serves: only the constructor that SSEUtils calls.
 */
package cat.gencat.justicia.common.util;

/**
 * Excepció de sistema, no comprovada: embolcalla l'error tècnic que l'ha causada.
 */
public class JusticiaSystemException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public JusticiaSystemException(Exception causa) {
		super(causa);
	}
}
