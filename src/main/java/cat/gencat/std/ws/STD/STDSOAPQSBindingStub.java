/*
 * Axis 1 client stub for the STD SOAP port. Each public operation gets a fresh Call from creaCrida
 * and declares its IN parameters in the same order as the value array it later passes. invoca then
 * adds string OUT parameters, performs the call, keeps the attachments and copies the output
 * values into the caller's StringHolders by position. The bean types PosicioEscalat, Parametre and
 * PropietatsSeguretat are registered on each call under NAMESPACE with Axis bean serializers.
 * Every failure reaches the caller as a RemoteException.
 */
package cat.gencat.std.ws.STD;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.holders.StringHolder;

import org.apache.axis.AxisEngine;
import org.apache.axis.AxisFault;
import org.apache.axis.Constants;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;

/**
 * Stub Axis del port STDSOAPQSPort: cada operació és una crida SOAP (RPC/encoded) a l'adreça del
 * port, que omple els holders amb els valors de sortida de la resposta, en el seu ordre, i en
 * guarda els adjunts per a getAttachments().
 */
public class STDSOAPQSBindingStub extends org.apache.axis.client.Stub implements STDPortType {

	/**
	 * Espai de noms del servei, derivat del paquet.
	 */
	public static final String NAMESPACE = "http://STD.ws.std.gencat.cat";

	/**
	 * The Service and the endpoint are kept in the inherited Stub fields, which _createCall and
	 * creaCrida read on every call.
	 */
	public STDSOAPQSBindingStub(URL endpointURL, Service service) {
		this.service = service;
		this.cachedEndpoint = endpointURL;
	}

	/**
	 * Eleven inputs and four outputs; the holder array and the output name array passed to invoca
	 * must stay in the same order, or values land in the wrong holders.
	 */
	public void convertirComposar(String nomfitxer, byte[] document, String formatOrigen, String plantilla, Float escala, PosicioEscalat posicio, Parametre[] parametres, PropietatsSeguretat propietatsSeguretat, boolean inclourMetadades, boolean generarCSV, String origenCDA, StringHolder codiError, StringHolder contentIdFitxerSortidaAttachment, StringHolder csv, StringHolder pathNomFitxer) throws RemoteException {
		Call call = creaCrida("convertirComposar");
		entrada(call, "nomfitxer", XMLType.XSD_STRING, String.class);
		entrada(call, "document", XMLType.XSD_BASE64, byte[].class);
		entrada(call, "formatOrigen", XMLType.XSD_STRING, String.class);
		entrada(call, "plantilla", XMLType.XSD_STRING, String.class);
		entrada(call, "escala", XMLType.XSD_FLOAT, Float.class);
		// registraBean returns the QName it registered, so the same mapping serves as the
		// parameter's XML type.
		entrada(call, "posicio", registraBean(call, PosicioEscalat.class), PosicioEscalat.class);
		// Parametre is registered separately because parametres is declared as a SOAP array, and
		// its elements still need a bean mapping.
		registraBean(call, Parametre.class);
		entrada(call, "parametres", XMLType.SOAP_ARRAY, Parametre[].class);
		entrada(call, "propietatsSeguretat", registraBean(call, PropietatsSeguretat.class), PropietatsSeguretat.class);
		entrada(call, "inclourMetadades", XMLType.XSD_BOOLEAN, boolean.class);
		entrada(call, "generarCSV", XMLType.XSD_BOOLEAN, boolean.class);
		entrada(call, "origenCDA", XMLType.XSD_STRING, String.class);
		// The primitive booleans are boxed because invoke takes an Object array matching the
		// declared parameters.
		invoca(call, new Object[] { nomfitxer, document, formatOrigen, plantilla, escala, posicio, parametres, propietatsSeguretat, Boolean.valueOf(inclourMetadades), Boolean.valueOf(generarCSV), origenCDA },
			new StringHolder[] { codiError, contentIdFitxerSortidaAttachment, csv, pathNomFitxer },
			new String[] { "codiError", "contentIdFitxerSortidaAttachment", "csv", "pathNomFitxer" });
	}

	/**
	 * Same pattern with five inputs; the converted document comes back as a string in
	 * documentConvertit.
	 */
	public void convertir(String nomfitxer, byte[] document, String formatOriginal, boolean PDF_No_835, String formatDesti, StringHolder documentConvertit, StringHolder nomConvertit, StringHolder mimeConvertit) throws RemoteException {
		Call call = creaCrida("convertir");
		entrada(call, "nomfitxer", XMLType.XSD_STRING, String.class);
		entrada(call, "document", XMLType.XSD_BASE64, byte[].class);
		entrada(call, "formatOriginal", XMLType.XSD_STRING, String.class);
		entrada(call, "PDF_No_835", XMLType.XSD_BOOLEAN, boolean.class);
		entrada(call, "formatDesti", XMLType.XSD_STRING, String.class);
		invoca(call, new Object[] { nomfitxer, document, formatOriginal, Boolean.valueOf(PDF_No_835), formatDesti },
			new StringHolder[] { documentConvertit, nomConvertit, mimeConvertit },
			new String[] { "documentConvertit", "nomConvertit", "mimeConvertit" });
	}

	/**
	 * Same pattern with five inputs and two string outputs.
	 */
	public void convertirMultiformat(String nomFitxer, byte[] document, String format, String formatSortida, String perfil, StringHolder documentConvertit, StringHolder nomFitxerConvertit) throws RemoteException {
		Call call = creaCrida("convertirMultiformat");
		entrada(call, "nomFitxer", XMLType.XSD_STRING, String.class);
		entrada(call, "document", XMLType.XSD_BASE64, byte[].class);
		entrada(call, "format", XMLType.XSD_STRING, String.class);
		entrada(call, "formatSortida", XMLType.XSD_STRING, String.class);
		entrada(call, "perfil", XMLType.XSD_STRING, String.class);
		invoca(call, new Object[] { nomFitxer, document, format, formatSortida, perfil },
			new StringHolder[] { documentConvertit, nomFitxerConvertit },
			new String[] { "documentConvertit", "nomFitxerConvertit" });
	}

	/**
	 * Every operation builds a new Call, so parameters and type mappings from an earlier call
	 * never carry over.
	 */
	private Call creaCrida(String operacio) throws RemoteException {
		try {
			Call call = _createCall();
			call.setTargetEndpointAddress(cachedEndpoint);
			call.setOperationName(new QName(NAMESPACE, operacio));
			call.setEncodingStyle(Constants.URI_SOAP11_ENC);
			// Multi-refs are turned off so that values are serialized inline instead of as href
			// references.
			call.setProperty(AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
			// The return type is void: results come back only through the OUT parameters added in
			// invoca.
			call.setReturnType(XMLType.AXIS_VOID);
			return call;
		} catch (ServiceException e) {
			// AxisFault is a RemoteException, so callers only ever handle RemoteException.
			throw new AxisFault("No s'ha pogut crear la crida " + operacio, e);
		}
	}

	private static QName registraBean(Call call, Class<?> classe) {
		QName tipus = new QName(NAMESPACE, classe.getSimpleName());
		call.registerTypeMapping(classe, tipus, BeanSerializerFactory.class, BeanDeserializerFactory.class);
		return tipus;
	}

	/**
	 * Parameter names use an empty namespace, so their elements go unqualified.
	 */
	private static void entrada(Call call, String nom, QName tipus, Class<?> classe) {
		call.addParameter(new QName("", nom), tipus, classe, ParameterMode.IN);
	}

	/**
	 * Output values are matched to holders by position, not by name. The loop stops at the shorter
	 * list, so if the server returns fewer values the remaining holders keep their previous value.
	 * For example, two values returned to convertir fill documentConvertit and nomConvertit and
	 * leave mimeConvertit unchanged. The cast to String relies on every OUT parameter being
	 * declared as xsd:string.
	 */
	private void invoca(Call call, Object[] valors, StringHolder[] holders, String[] noms) throws RemoteException {
		for (int i = 0; i < noms.length; i++) {
			call.addParameter(new QName("", noms[i]), XMLType.XSD_STRING, String.class, ParameterMode.OUT);
		}
		call.invoke(valors);
		// Attachments are extracted right after invoke, so getAttachments reflects this call's
		// response.
		extractAttachments(call);
		List<?> sortides = call.getOutputValues();
		for (int i = 0; i < holders.length && i < sortides.size(); i++) {
			holders[i].value = (String) sortides.get(i);
		}
	}
}
