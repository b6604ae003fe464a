package cat.gencat.std.ws.STD;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Service;

/**
 * Localitzador del servei SOAP de l'STD: dóna el port STDSOAPQSPort a l'adreça establerta.
 */
public class STDSOAPQSServiceLocator extends Service {

	private static final long serialVersionUID = 1L;

	private String STDSOAPQSPort_address;

	/**
	 * Retorna el nom WSDD del port
	 * @return STDSOAPQSPort
	 */
	public String getSTDSOAPQSPortWSDDServiceName() {
		return "STDSOAPQSPort";
	}

	/**
	 * Estableix l'adreça del port
	 * @param address
	 */
	public void setSTDSOAPQSPortEndpointAddress(String address) {
		STDSOAPQSPort_address = address;
	}

	/**
	 * Retorna el port STD, un stub Axis que crida l'adreça establerta
	 * @return STDPortType
	 */
	public STDPortType getSTDSOAPQSPort() throws ServiceException {
		try {
			return new STDSOAPQSBindingStub(new URL(STDSOAPQSPort_address), this);
		} catch (MalformedURLException e) {
			throw new ServiceException(e);
		}
	}
}
