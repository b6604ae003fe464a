/*
 * Stand-in for the STD document transformation server (a renderer, not rebuilt here): a plain SOAP 1.1
 * server on 127.0.0.1, on the JDK's HTTP server and SAAJ, that answers the three operations of
 * STDPortType as STDSOAPQSBindingStub sends them. It composes nothing: the "composition" is the
 * document with the template's name and every parameter added to it.
 */
package cat.gencat.std.ws.STD;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.ArrayList;
import java.util.List;

import javax.activation.DataHandler;
import javax.mail.util.ByteArrayDataSource;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import org.apache.axis.message.MessageElement;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Servidor STD simulat: convertirComposar, convertir i convertirMultiformat per SOAP.
 */
public class STDSimulat {

	/**
	 * Codi d'error que torna convertirComposar per a un document buit.
	 */
	public static final String ERROR_DOCUMENT_BUIT = "1";

	private final HttpServer servidor;

	private File carpetaSortida;

	/**
	 * Engega el servidor a 127.0.0.1 al port donat (0 en pren un de lliure).
	 */
	public STDSimulat(int port) throws IOException {
		servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		servidor.createContext("/", this::aten);
		servidor.start();
	}

	/**
	 * Retorna l'URL base del servei, per a urlServeiSTD: s'hi afegeix STDSOAPQSPort.
	 */
	public String getUrl() {
		return "http://127.0.0.1:" + servidor.getAddress().getPort() + "/std/services/";
	}

	/**
	 * Amb una carpeta, convertirComposar hi escriu la composició i en torna el camí, sense adjunt.
	 */
	public void setCarpetaSortida(File carpetaSortida) {
		this.carpetaSortida = carpetaSortida;
	}

	public void atura() {
		servidor.stop(0);
	}

	private void aten(HttpExchange intercanvi) throws IOException {
		try {
			if (!intercanvi.getRequestURI().getPath().endsWith("STDSOAPQSPort")) {
				intercanvi.sendResponseHeaders(404, -1);
				return;
			}
			MimeHeaders capcaleres = new MimeHeaders();
			capcaleres.addHeader("Content-Type", intercanvi.getRequestHeaders().getFirst("Content-Type"));
			MessageFactory factoria = MessageFactory.newInstance();
			SOAPMessage peticio = factoria.createMessage(capcaleres, intercanvi.getRequestBody());
			Element operacio = ((MessageElement) peticio.getSOAPBody().getChildElements().next()).getAsDOM();
			String nomOperacio = operacio.getLocalName();
			SOAPMessage resposta = factoria.createMessage();
			SOAPElement cos = resposta.getSOAPBody().addChildElement(nomOperacio + "Response", "ns1", STDSOAPQSBindingStub.NAMESPACE);
			byte[] document = Base64.getMimeDecoder().decode(text(operacio, "document"));
			if ("convertirComposar".equals(nomOperacio)) {
				composa(resposta, cos, operacio, document);
			} else if ("convertir".equals(nomOperacio)) {
				String formatDesti = text(operacio, "formatDesti");
				String nom = nomAmbFormat(text(operacio, "nomfitxer"), formatDesti);
				// The document comes back byte for byte and only the extension of its name
				// changes, so the attachment is not actually in formatDesti, whereas the real
				// transformation server renders the document into the requested format; the same
				// holds for convertirMultiformat below.
				surt(cos, "documentConvertit", adjunta(resposta, nom, document));
				surt(cos, "nomConvertit", nom);
				surt(cos, "mimeConvertit", "pdf".equals(formatDesti) ? "application/pdf" : "application/vnd.oasis.opendocument.text");
			} else if ("convertirMultiformat".equals(nomOperacio)) {
				String nom = nomAmbFormat(text(operacio, "nomFitxer"), text(operacio, "formatSortida"));
				surt(cos, "documentConvertit", adjunta(resposta, nom, document));
				surt(cos, "nomFitxerConvertit", nom);
			} else {
				resposta.getSOAPBody().removeContents();
				resposta.getSOAPBody().addFault().setFaultString("Operaci\u00F3 desconeguda: " + nomOperacio);
			}
			resposta.saveChanges();
			String[] tipus = resposta.getMimeHeaders().getHeader("Content-Type");
			intercanvi.getResponseHeaders().set("Content-Type", tipus == null ? "text/xml; charset=utf-8" : tipus[0]);
			intercanvi.sendResponseHeaders(resposta.getSOAPBody().hasFault() ? 500 : 200, 0);
			try (OutputStream sortida = intercanvi.getResponseBody()) {
				resposta.writeTo(sortida);
			}
		} catch (Exception e) {
			intercanvi.sendResponseHeaders(500, -1);
		} finally {
			intercanvi.close();
		}
	}

	/**
	 * Sortides en l'ordre que llegeix SSEUtils: codi d'error, identificador de l'adjunt, codi CSV i
	 * camí de la composició al disc.
	 */
	private void composa(SOAPMessage resposta, SOAPElement cos, Element operacio, byte[] document) throws SOAPException, IOException, NoSuchAlgorithmException {
		if (document.length == 0) {
			surt(cos, "codiError", ERROR_DOCUMENT_BUIT);
			surt(cos, "contentIdFitxerSortidaAttachment", "");
			surt(cos, "csv", "");
			surt(cos, "pathNomFitxer", "");
			return;
		}
		StringBuilder afegit = new StringBuilder("\n").append(text(operacio, "plantilla")).append('\n');
		for (Element parametre : fills(fill(operacio, "parametres"))) {
			afegit.append(text(parametre, "clau")).append('=').append(text(parametre, "text")).append('\n');
		}
		byte[] afegits = afegit.toString().getBytes(StandardCharsets.UTF_8);
		byte[] composicio = new byte[document.length + afegits.length];
		System.arraycopy(document, 0, composicio, 0, document.length);
		System.arraycopy(afegits, 0, composicio, document.length, afegits.length);
		byte[] resum = MessageDigest.getInstance("SHA-256").digest(composicio);
		String csv = String.format("%064x", new java.math.BigInteger(1, resum)).substring(0, 20).toUpperCase();
		String nom = "composicio-" + csv + ".pdf";
		surt(cos, "codiError", "0");
		if (carpetaSortida == null) {
			surt(cos, "contentIdFitxerSortidaAttachment", adjunta(resposta, nom, composicio));
			surt(cos, "csv", csv);
			surt(cos, "pathNomFitxer", "");
		} else {
			File fitxer = new File(carpetaSortida, nom);
			Files.write(fitxer.toPath(), composicio);
			surt(cos, "contentIdFitxerSortidaAttachment", "");
			surt(cos, "csv", csv);
			surt(cos, "pathNomFitxer", fitxer.getAbsolutePath());
		}
	}

	private static String adjunta(SOAPMessage resposta, String nom, byte[] dades) {
		AttachmentPart adjunt = resposta.createAttachmentPart(new DataHandler(new ByteArrayDataSource(dades, "application/octet-stream")));
		adjunt.setContentId("<" + nom + ">");
		resposta.addAttachmentPart(adjunt);
		return nom;
	}

	private static void surt(SOAPElement cos, String nom, String valor) throws SOAPException {
		SOAPElement element = cos.addChildElement(nom);
		element.addNamespaceDeclaration("xsd", "http://www.w3.org/2001/XMLSchema");
		element.addNamespaceDeclaration("xsi", "http://www.w3.org/2001/XMLSchema-instance");
		element.setAttribute("xsi:type", "xsd:string");
		element.addTextNode(valor);
	}

	private static String nomAmbFormat(String nom, String format) {
		int punt = nom.lastIndexOf('.');
		return (punt < 0 ? nom : nom.substring(0, punt)) + "." + format;
	}

	private static List<Element> fills(Element pare) {
		List<Element> fills = new ArrayList<Element>();
		for (Node fill = pare.getFirstChild(); fill != null; fill = fill.getNextSibling()) {
			if (fill instanceof Element) {
				fills.add((Element) fill);
			}
		}
		return fills;
	}

	private static Element fill(Element pare, String nom) {
		for (Element fill : fills(pare)) {
			if (nom.equals(fill.getLocalName())) {
				return fill;
			}
		}
		return null;
	}

	private static String text(Element pare, String nom) {
		Element element = fill(pare, nom);
		return element == null ? "" : element.getTextContent();
	}
}
