/*
 * Shared JUnit 4 fixture that builds a real SSEUtils connected to the simulated servers, in the
 * same way as the example. One STD simulator serves a whole test class: it is started in
 * @BeforeClass and stopped in @AfterClass. Each test gets new GDO and SSE simulators and an
 * SSEUtils configured with them. alta stores a document and registers a signing request for it,
 * and signa makes the simulator sign it.
 */
package cat.gencat.justicia.sseclient;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.doc.ejb.GDOSimulat;
import cat.gencat.justicia.doc.model.xmlbeans.MetaData;
import cat.gencat.justicia.sse.ejb.SSESimulat;
import cat.gencat.justicia.sseclient.model.AccioDtoClient;
import cat.gencat.justicia.sseclient.model.AltaPeticioDtoClient;
import cat.gencat.justicia.sseclient.model.CriteriDtoClient;
import cat.gencat.std.ws.STD.STDSimulat;
import net.opentrends.openframe.services.logging.LoggingService;

/**
 * Un SSEUtils real lligat als servidors simulats, com ho fa l'exemple.
 */
public abstract class EntornProva {

	/**
	 * Fixed bytes that start with the PDF header, encoded explicitly as UTF-8 so the content does
	 * not depend on the platform charset.
	 */
	protected static final byte[] PDF = "%PDF-1.4 sentencia".getBytes(StandardCharsets.UTF_8);

	/**
	 * Static because it is started once per class and its URL is reused by every test's SSEUtils.
	 */
	protected static STDSimulat std;

	protected GDOSimulat gdo;

	protected SSESimulat sse;

	protected SSEUtils utils;

	@BeforeClass
	public static void engegaSTD() throws IOException {
		std = new STDSimulat(0);
	}

	@AfterClass
	public static void aturaSTD() {
		std.atura();
	}

	/**
	 * pathDesarCSV and cridaAnulacioSignatura are left unset here; the tests that depend on them
	 * set them themselves.
	 */
	@Before
	public void configura() {
		gdo = new GDOSimulat();
		sse = new SSESimulat();
		utils = new SSEUtils();
		utils.setLoggingService(new LoggingService());
		utils.setGdoEjbRemote(gdo);
		utils.setSseEjbRemote(sse);
		utils.setCodiAplicacio("PROVA");
		utils.setGdoDocBase("docbase");
		utils.setUrlServeiSTD(std.getUrl());
		utils.setWebcert("https://webcert.prova");
	}

	/**
	 * Desa el document al GDO i en dona d'alta una petició, amb els bytes o només amb l'id GDO.
	 */
	protected String alta(byte[] doc, boolean ambBytes) throws JusticiaBusinessException {
		AltaPeticioDtoClient peticio = new AltaPeticioDtoClient();
		// The document is always stored in the GDO first, so gdoIdDoc is set even when the bytes
		// are sent as well.
		peticio.setGdoIdDoc(gdo.desa("doc.pdf", "pdf", doc, "gdo_document", new MetaData[0]));
		// Sending null bytes exercises the path where SSEUtils must read the content back from the
		// GDO.
		peticio.setDoc(ambBytes ? doc : null);
		peticio.setNomDocument("doc.pdf");
		peticio.setTipusPeticio(SSEUtils.TIPUS_PETICIO_SIGNATURA);
		peticio.setUrgenciaPeticio("N");
		peticio.setUsuOrigenPeticio("usuari");
		AccioDtoClient accio = new AccioDtoClient();
		accio.setCodiAccio(SSEUtils.ACCIO_SIGNAR);
		accio.setCodiUsuari("signant");
		// One order-1 sign action for user "signant", the same user that signa later acts as.
		accio.setOrdreAccio(1);
		peticio.getAccions().add(accio);
		String[][] criteris = { { SSEUtils.CRITERI_PROC_TIP, "ORD" }, { SSEUtils.CRITERI_PROC_NUM, "12" }, { SSEUtils.CRITERI_PROC_ANY, "2026" } };
		for (String[] criteri : criteris) {
			CriteriDtoClient criteriDto = new CriteriDtoClient();
			criteriDto.setCodiCriteri(criteri[0]);
			criteriDto.setValorCriteri(criteri[1]);
			peticio.getCriteris().add(criteriDto);
		}
		// Returns the SSE request id that signa and the processing calls take.
		return utils.altaClientPeticioSignatura(peticio, "UF1");
	}

	/**
	 * Puts the request into the signed state directly on the simulator, with a fixed DNI, name,
	 * role, organisation, comment and signature bytes.
	 */
	protected void signa(String id) {
		sse.realitzaAccio(id, SSESimulat.SIGNAT, "signant", "12345678Z", "Anna Puig", "Secretaria", "Jutjat 1", "Conforme", "<xades/>".getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Decodes with UTF-8 to match how PDF was encoded, so text comparisons hold.
	 */
	protected static String text(byte[] dades) {
		return new String(dades, StandardCharsets.UTF_8);
	}
}
