/*
 * Tests SSEUtils against the in-memory SSE and GDO simulators and the local STD SOAP server,
 * reached through the inherited fields utils, sse, gdo and std. Most tests create requests with
 * alta, act as the signer with signa, and then check both what SSEUtils returns and what the
 * simulators stored. Expected ids such as SSE-1 and gdo-1 follow the simulators' count-plus-one
 * numbering, so they assume empty simulators at the start of each test.
 */
package cat.gencat.justicia.sseclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import javax.xml.rpc.holders.StringHolder;

import org.apache.axis.attachments.AttachmentPart;
import org.apache.axis.client.Stub;
import org.junit.Test;

import cat.gencat.justicia.doc.ejb.GDOSimulat;
import cat.gencat.justicia.sseclient.model.CancelaPeticioDtoClient;
import cat.gencat.justicia.sseclient.model.DadesPeticioDtoClient;
import cat.gencat.justicia.sseclient.model.RetornAccioDtoClient;
import cat.gencat.std.ws.STD.STDPortType;
import cat.gencat.std.ws.STD.STDSOAPQSServiceLocator;

/**
 * Una prova per feina de SSEUtils.
 */
public class SSEUtilsTest extends EntornProva {

	@Test
	public void altaAmbBytesIPerIdGdo() throws Exception {
		String ambBytes = alta(PDF, true);
		String perId = alta("document del GDO".getBytes(), false);
		// SSESimulat numbers requests by map size plus one, so the first request of the test is
		// SSE-1 and the second is SSE-2.
		assertEquals("SSE-1", ambBytes);
		assertArrayEquals(PDF, utils.consultaClientEstatPeticio(ambBytes, "ca", true).getGdoDoc());
		// A request made by GDO id rather than with bytes still gives its content back on
		// consultation.
		assertEquals("document del GDO", text(utils.consultaClientEstatPeticio(perId, "ca", true).getGdoDoc()));
	}

	@Test
	public void llistaPeticionsDisponibles() throws Exception {
		String signada = alta(PDF, true);
		// This request is never signed, so it stays PNDSIG, which is not a final state.
		alta(PDF, true);
		signa(signada);
		// Only requests that are in a final state, belong to the calling application and are not
		// closed are listed.
		assertEquals(Collections.singletonList(signada), utils.consultarClientLlistaPeticionsDisponibles());
	}

	@Test
	public void consultaEstat() throws Exception {
		String id = alta(PDF, true);
		signa(id);
		DadesPeticioDtoClient dades = utils.consultaClientEstatPeticio(id, "ca", true);
		assertEquals("SIGNAT", dades.getCodiEstat());
		// SSESimulat builds this text as "PROC_TIP PROC_NUM/PROC_ANY" from the request criteria,
		// so alta must send ORD, 12 and 2026.
		assertEquals("ORD 12/2026", dades.getDescripcioProcediment());
		// gdo-1 is the first document GDOSimulat saved in this test, which means the PDF was
		// stored there when the request was created.
		assertEquals("gdo-1", dades.getGdoIdDoc());
		RetornAccioDtoClient accio = dades.getAccions().get(0);
		assertEquals("ACCSIG", accio.getCodiAccioSolicitada());
		assertEquals("signant", accio.getCodiUsuari());
		assertEquals("12345678Z", accio.getDniUsuariAccioEfectuada());
		// realitzaAccio stamps the current time, so only its presence can be checked.
		assertNotNull(accio.getData());
		assertEquals("<xades/>", text(accio.getDocumentGenerat()));
		// toString reports gdoDoc as present instead of printing its bytes, and writes one "field:
		// value" line per field.
		assertTrue(dades.toString().contains("gdoDoc està informat\n"));
		assertTrue(dades.toString().contains("nomUsuariAccioEfectuada: Anna Puig\n"));
		// With false, the simulator leaves out the request document and removes documentGenerat
		// from each action.
		DadesPeticioDtoClient senseFitxers = utils.consultaClientEstatPeticio(id, "ca", false);
		assertNull(senseFitxers.getGdoDoc());
		assertNull(senseFitxers.getAccions().get(0).getDocumentGenerat());
	}

	@Test
	public void tractaPeticioSignada() throws Exception {
		String id = alta(PDF, true);
		signa(id);
		DadesPeticioDtoClient tractada = utils.tractarClientPeticioFinalitzada(id, "ca", "UF1");
		GDOSimulat.Signatura signatura = gdo.getDocument("gdo-1").signatures.get(0);
		assertEquals("<xades/>", text(signatura.dades));
		// GDOSimulat keeps metadata in insertion order, so this checks the exact order in which
		// SSEUtils sends the signature metadata.
		assertEquals(Arrays.asList("data_signatura", "nom_usuari", "num_identif", "carrec", "nom_organitzacio", "tipus_signatura_tecnica"),
			Arrays.asList(signatura.metaDades.keySet().toArray()));
		// The authentic copy is saved as a new GDO document, whose id comes back in gdoIdCSV.
		GDOSimulat.Document copia = gdo.getDocument(tractada.getGdoIdCSV());
		Map<String, String> meta = copia.metaDades;
		assertEquals("gdo-1", meta.get("document_relacionat_gdoid"));
		// Each signer's name is followed by "; ", including the last one.
		assertEquals("Anna Puig; ", meta.get("usuaris_validacio_csv"));
		assertEquals(tractada.getIdCSV(), meta.get("csv"));
		// STDSimulat's CSV is the first 20 hex digits of the SHA-256 of the composition, in upper
		// case.
		assertEquals(20, tractada.getIdCSV().length());
		// The simulated composition is the original bytes followed by "\n", the template name and
		// "\n", then one "key=value" line per parameter.
		assertTrue(text(copia.dades).startsWith(text(PDF) + "\nplantillaCSV/plantilla_csv_v2\n"));
		assertTrue(text(copia.dades).contains("Signants=Anna Puig; \n"));
	}

	@Test
	public void tancaPeticio() throws Exception {
		String id = alta(PDF, true);
		signa(id);
		utils.tancarClientPeticio(id);
		// The request is still SIGNAT, but closing it removes it from the list.
		assertEquals(Collections.emptyList(), utils.consultarClientLlistaPeticionsDisponibles());
	}

	@Test
	public void cancelaPeticions() throws Exception {
		String pendent = alta(PDF, true);
		String signada = alta(PDF, true);
		signa(signada);
		// False judges each id on its own. With true, SSESimulat would cancel nothing here,
		// because one id is unknown and another is already signed.
		CancelaPeticioDtoClient resultat = utils.cancelaPeticio(Arrays.asList(pendent, "SSE-99", signada), false, "usuari", "Usuari");
		assertEquals(1, resultat.getNumCancelats());
		assertEquals(1, resultat.getNumInexistents());
		assertEquals(1, resultat.getNumNoCancelats());
		assertEquals(Collections.singletonList("SSE-99"), resultat.getCodisInexistents());
		assertEquals(Collections.singletonList(signada), resultat.getCodisNoCancelats());
		assertEquals("CANCEL", utils.consultaClientEstatPeticio(pendent, "ca", false).getCodiEstat());
	}

	@Test
	public void modificaUrgencia() throws Exception {
		String id = alta(PDF, true);
		utils.modificarClientUrgenciaPeticio(id, "S");
		// The result is read back from the simulator because modificarClientUrgenciaPeticio's
		// return value is not checked.
		assertEquals("S", sse.getUrgencia(id));
	}

	@Test
	public void composaCopiaAutentica() throws Exception {
		DadesPeticioDtoClient dades = new DadesPeticioDtoClient();
		dades.setGdoDoc(PDF);
		dades.setDescripcioProcediment("ORD 12/2026");
		// toCSV is called directly on a hand-built DTO, with no SSE request behind it.
		SSEUtils.RetCSV ret = utils.toCSV(dades, "Joan Serra; ", false);
		String copia = text(ret.doc);
		assertTrue(copia.startsWith(text(PDF) + "\nSSE/plantillaValidar\n"));
		assertTrue(copia.contains("Validadors=Joan Serra; \n"));
		assertTrue(copia.contains("WebCert=https://webcert.prova\n"));
		assertTrue(copia.contains("assumpteDocument=ORD 12/2026\n"));
		// Same 20-character CSV rule as in tractaPeticioSignada.
		assertEquals(20, ret.codi.length());
	}

	@Test
	public void portSTD() throws Exception {
		STDSOAPQSServiceLocator locator = new STDSOAPQSServiceLocator();
		// STDSimulat answers 404 unless the path ends with STDSOAPQSPort, so the service name must
		// be appended to the base URL.
		locator.setSTDSOAPQSPortEndpointAddress(std.getUrl() + locator.getSTDSOAPQSPortWSDDServiceName());
		STDPortType port = locator.getSTDSOAPQSPort();
		StringHolder document = new StringHolder();
		StringHolder nom = new StringHolder();
		StringHolder mime = new StringHolder();
		// The document holder receives the attachment's content id, not the bytes.
		port.convertir("acta.odt", PDF, "odt", false, "pdf", document, nom, mime);
		// The extension after the last dot is replaced by the target format.
		assertEquals("acta.pdf", nom.value);
		assertEquals("application/pdf", mime.value);
		AttachmentPart adjunt = (AttachmentPart) ((Stub) port).getAttachments()[0];
		// STDSimulat sets the content id to "<name>", and the holder carries the bare name.
		assertEquals("<" + document.value + ">", adjunt.getContentId());
		// The simulator converts nothing, so the attachment holds the input bytes unchanged.
		assertArrayEquals(PDF, adjunt.getDataHandler().getInputStream().readAllBytes());
		port.convertirMultiformat("acta.pdf", PDF, "pdf", "odt", "perfil", document, nom);
		assertEquals("acta.odt", nom.value);
		// The same stub is reused, and this checks that it reports only the second response's
		// attachment rather than both.
		assertEquals(1, ((Stub) port).getAttachments().length);
	}
}
