/*
 * Declares a JAX-RPC remote interface of three document conversion calls that return nothing and
 * pass results back through StringHolder arguments, so callers supply holders and read their
 * values after the call.
 */
package cat.gencat.std.ws.STD;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.xml.rpc.holders.StringHolder;

public interface STDPortType extends Remote {
    /**
     * The error code, attachment content id, CSV and path come back only through the four trailing
     * holders.
     */
    public void convertirComposar(String nomfitxer, byte[] document, String formatOrigen, String plantilla, Float escala, PosicioEscalat posicio, Parametre[] parametres, PropietatsSeguretat propietatsSeguretat, boolean inclourMetadades, boolean generarCSV, String origenCDA, StringHolder codiError, StringHolder contentIdFitxerSortidaAttachment, StringHolder csv, StringHolder pathNomFitxer) throws RemoteException;
    /**
     * The converted document comes back as a String in a holder, not as bytes.
     */
    public void convertir(String nomfitxer, byte[] document, String formatOriginal, boolean PDF_No_835, String formatDesti, StringHolder documentConvertit, StringHolder nomConvertit, StringHolder mimeConvertit) throws RemoteException;
    public void convertirMultiformat(String nomFitxer, byte[] document, String format, String formatSortida, String perfil, StringHolder documentConvertit, StringHolder nomFitxerConvertit) throws RemoteException;
}
