/*
 * Runs every SSEUtils client operation once against in-process simulated GDO, SSE and STD servers
 * and prints each result to standard output. main connects one SSEUtils to the three simulators
 * and stores two documents in the simulated GDO. It registers a signing request for each, makes
 * the SSE simulator sign one and validate the other, then processes both finished requests. It
 * then closes one, cancels a pending request together with an unknown id, and shows the business
 * error for an empty document. The helper peticio builds every request with one order-1 sign
 * action and three procedure criteria.
 */
package cat.gencat.justicia.sseclient.exemple;

import java.io.File;
import java.util.Arrays;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.doc.ejb.GDOSimulat;
import cat.gencat.justicia.doc.model.xmlbeans.MetaData;
import cat.gencat.justicia.sse.ejb.SSESimulat;
import cat.gencat.justicia.sseclient.SSEUtils;
import cat.gencat.justicia.sseclient.model.AccioDtoClient;
import cat.gencat.justicia.sseclient.model.AltaPeticioDtoClient;
import cat.gencat.justicia.sseclient.model.CancelaPeticioDtoClient;
import cat.gencat.justicia.sseclient.model.CriteriDtoClient;
import cat.gencat.justicia.sseclient.model.DadesPeticioDtoClient;
import cat.gencat.std.ws.STD.STDSimulat;
import net.opentrends.openframe.services.logging.LoggingService;

/**
 * Exemple de l'aplicació que fa servir SSEUtils contra els servidors simulats de GDO, SSE i STD: fa
 * cada operació i n'escriu el resultat.
 */
public class ExempleSSE {

	public static void main(String[] args) throws Exception {
		// The URL given to SSEUtils is read back with getUrl rather than built from the
		// constructor argument.
		STDSimulat std = new STDSimulat(0);
		GDOSimulat gdo = new GDOSimulat();
		SSESimulat sse = new SSESimulat();
		SSEUtils utils = new SSEUtils();
		// All setters run before any SSEUtils call, because the operations check their required
		// properties; the tests show a missing gdoDocBase makes a call fail with
		// sse.validacio.manca.
		utils.setLoggingService(new LoggingService());
		utils.setGdoEjbRemote(gdo);
		utils.setSseEjbRemote(sse);
		utils.setCodiAplicacio("EXEMPLE");
		utils.setGdoDocBase("docbase");
		utils.setUrlServeiSTD(std.getUrl());
		utils.setWebcert("https://webcert.exemple.cat");
		utils.setPlantillaCsv("plantillaCSV/plantilla_csv_v2");
		utils.setPlantillaValidar("SSE/plantillaValidar");
		// createTempFile only supplies a writable path; the composed CSV copy is written there
		// when a request is processed, overwriting it each time.
		utils.setPathDesarCSV(File.createTempFile("copia", ".pdf").getPath());
		// With "S", processing an annulled request also marks its existing GDO signatures as
		// annulled; the tests show nothing is marked without it.
		utils.setCridaAnulacioSignatura("S");
		try {
			byte[] sentencia = "%PDF-1.4 sentencia".getBytes();
			// The first request carries both the bytes and the GDO id of the same document.
			String gdoId1 = gdo.desa("sentencia.pdf", "pdf", sentencia, "gdo_document", new MetaData[0]);
			String id1 = utils.altaClientPeticioSignatura(peticio(sentencia, gdoId1, "signant1"), "UF1");
			System.out.println("Alta amb document: " + id1);
			String gdoId = gdo.desa("informe.odt", "odt", "informe ODT".getBytes(), "gdo_document", new MetaData[0]);
			// A null doc makes the request rely only on the GDO id, so SSEUtils fetches the
			// content from the GDO.
			String id2 = utils.altaClientPeticioSignatura(peticio(null, gdoId, "validador1"), "UF1");
			System.out.println("Alta per id GDO " + gdoId + ": " + id2);
			// The urgency is changed through SSEUtils and read back directly from the simulator,
			// which confirms the call reached the SSE.
			utils.modificarClientUrgenciaPeticio(id1, "S");
			System.out.println("Urgencia de " + id1 + ": " + sse.getUrgencia(id1));
			// Signer actions go straight to the SSE simulator, outside SSEUtils, so that both
			// requests reach a finished state before they are processed.
			sse.realitzaAccio(id1, SSESimulat.SIGNAT, "signant1", "12345678Z", "Anna Puig", "Secretaria", "Jutjat 1", "Conforme", "<xades>signatura</xades>".getBytes());
			sse.realitzaAccio(id2, SSESimulat.VALIDA, "validador1", null, "Joan Serra", null, null, null, null);
			System.out.println("Disponibles: " + utils.consultarClientLlistaPeticionsDisponibles());
			System.out.println("Consulta de " + id1 + ":\n" + utils.consultaClientEstatPeticio(id1, "ca", false));
			for (String id : Arrays.asList(id1, id2)) {
				// Processing a finished request records any signature on the original GDO document
				// and stores a CSV copy, whose ids are printed next.
				DadesPeticioDtoClient tractada = utils.tractarClientPeticioFinalitzada(id, "ca", "UF1");
				System.out.println("Tractada " + id + " (" + tractada.getCodiEstat() + "): gdoIdCSV=" + tractada.getGdoIdCSV() + ", idCSV=" + tractada.getIdCSV());
				// The signatures list comes from the original document, found by the GDO id the
				// processed result reports.
				for (GDOSimulat.Signatura signatura : gdo.getDocument(tractada.getGdoIdDoc()).signatures) {
					System.out.println("  signatura al GDO: " + signatura.metaDades);
				}
				System.out.println("  metadades de la copia: " + gdo.getDocument(tractada.getGdoIdCSV()).metaDades);
			}
			// The list of available requests is printed again after closing, so the change shows
			// in the output.
			utils.tancarClientPeticio(id1);
			System.out.println("Tancada " + id1 + "; disponibles: " + utils.consultarClientLlistaPeticionsDisponibles());
			// The third request is given no action, so it is still pending and can be cancelled.
			String id3 = utils.altaClientPeticioSignatura(peticio("pendent".getBytes(), null, "signant1"), "UF1");
			// "SSE-999" was never issued, so it should be counted among the nonexistent ids, not
			// the uncancelled ones.
			CancelaPeticioDtoClient cancelades = utils.cancelaPeticio(Arrays.asList(id3, "SSE-999"), false, "usuari1", "Usuari U");
			System.out.println("Cancel.lacio: cancel.lades=" + cancelades.getNumCancelats() + ", inexistents=" + cancelades.getNumInexistents()
				+ " " + cancelades.getCodisInexistents() + ", no cancel.lades=" + cancelades.getNumNoCancelats());
			try {
				// An empty document is rejected with JusticiaBusinessException; catching it lets
				// the example end normally and reach the finally block.
				utils.altaClientPeticioSignatura(peticio(new byte[0], null, "signant1"), "UF1");
			} catch (JusticiaBusinessException e) {
				System.out.println("Alta amb document buit: " + e.getMessage());
			}
		} finally {
			// The STD simulator is stopped in finally so its server ends even when a step throws.
			std.atura();
		}
	}

	/**
	 * Builds a signing request with fixed name, description, urgency "N" and origin user; doc or
	 * gdoIdDoc may be null.
	 */
	private static AltaPeticioDtoClient peticio(byte[] doc, String gdoIdDoc, String codiUsuari) {
		AltaPeticioDtoClient peticio = new AltaPeticioDtoClient();
		peticio.setDoc(doc);
		peticio.setGdoIdDoc(gdoIdDoc);
		peticio.setNomDocument("document.pdf");
		peticio.setDescripcioPeticio("Peticio d'exemple");
		peticio.setTipusPeticio(SSEUtils.TIPUS_PETICIO_SIGNATURA);
		peticio.setUrgenciaPeticio("N");
		peticio.setUsuOrigenPeticio("usuari1");
		AccioDtoClient accio = new AccioDtoClient();
		accio.setCodiAccio(SSEUtils.ACCIO_SIGNAR);
		accio.setCodiUsuari(codiUsuari);
		// The single action gets order 1, the first and only step of the request.
		accio.setOrdreAccio(1);
		peticio.getAccions().add(accio);
		// Each pair is a criterion code and its value.
		for (String[] criteri : new String[][] { { SSEUtils.CRITERI_PROC_TIP, "ORD" }, { SSEUtils.CRITERI_PROC_NUM, "123" }, { SSEUtils.CRITERI_PROC_ANY, "2026" } }) {
			CriteriDtoClient criteriDto = new CriteriDtoClient();
			criteriDto.setCodiCriteri(criteri[0]);
			criteriDto.setValorCriteri(criteri[1]);
			peticio.getCriteris().add(criteriDto);
		}
		return peticio;
	}
}
