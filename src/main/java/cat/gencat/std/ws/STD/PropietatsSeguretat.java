package cat.gencat.std.ws.STD;

import java.io.Serializable;

/**
 * Propietats de seguretat del document compost per l'STD. SSEUtils no en demana i les passa nul·les.
 */
public class PropietatsSeguretat implements Serializable {

	private static final long serialVersionUID = 1L;
}
