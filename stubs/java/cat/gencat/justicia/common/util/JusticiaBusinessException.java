/*
 * Stand-in for the real cat.gencat.justicia.common.util.JusticiaBusinessException, which no registry
 * serves: only the members that SSEUtils calls, written from its calls.
 */
package cat.gencat.justicia.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Excepció de negoci: el missatge és la clau del text, amb el codi i el missatge; els arguments no es guarden.
 */
public class JusticiaBusinessException extends Exception {

	private static final long serialVersionUID = 1L;

	private final ExceptionDetails exceptionDetails = new ExceptionDetails();

	public JusticiaBusinessException(String key, String codi, String missatge, Object[] args) {
		super(key);
		exceptionDetails.properties.put("codi", codi);
		exceptionDetails.properties.put("missatge", missatge);
	}

	public JusticiaBusinessException(Exception causa, String key, String codi) {
		super(key, causa);
		exceptionDetails.properties.put("codi", codi);
		exceptionDetails.properties.put("missatge", causa.getMessage());
	}

	public ExceptionDetails getExceptionDetails() {
		return exceptionDetails;
	}

	/**
	 * Detalls de l'excepció: codi i missatge.
	 */
	public static class ExceptionDetails {

		private final Map<String, Object> properties = new HashMap<String, Object>();

		public Map<String, Object> getProperties() {
			return properties;
		}
	}
}
