package cat.gencat.std.ws.STD;

import java.io.Serializable;

/**
 * Posició de l'escalat d'una composició de l'STD. SSEUtils no escala i la passa nul·la.
 */
public class PosicioEscalat implements Serializable {

	private static final long serialVersionUID = 1L;
}
