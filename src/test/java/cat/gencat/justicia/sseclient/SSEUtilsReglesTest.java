/*
 * JUnit tests that pin down the rules and error paths SSEUtils relies on. They cover the
 * missing-parameter check, how SSE, GDO and STD failures map to exceptions, how the composed CSV
 * copy is returned and saved, how signature metadata is packed, and how processing depends on the
 * final state and on cridaAnulacioSignatura. Each test uses the fixture's fresh simulators and
 * SSEUtils. The shared STD simulator is changed in one test and reset in a finally block.
 */
package cat.gencat.justicia.sseclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.common.util.JusticiaSystemException;
import cat.gencat.justicia.doc.ejb.GDOSimulat;
import cat.gencat.justicia.sse.ejb.SSESimulat;
import cat.gencat.justicia.sseclient.model.AltaPeticioDtoClient;
import cat.gencat.justicia.sseclient.model.DadesPeticioDtoClient;
import cat.gencat.std.ws.STD.STDSimulat;
import net.opentrends.openframe.services.logging.LoggingService;

/**
 * Les regles i els camins d'error en què es basen les feines de SSEUtils.
 */
public class SSEUtilsReglesTest extends EntornProva {

	/**
	 * Provides files and folders that are created new for each test and deleted after it.
	 */
	@Rule
	public TemporaryFolder temporal = new TemporaryFolder();

	/**
	 * Only gdoDoc is set, which is all these toCSV calls need.
	 */
	private static DadesPeticioDtoClient dades(byte[] doc) {
		DadesPeticioDtoClient dades = new DadesPeticioDtoClient();
		dades.setGdoDoc(doc);
		return dades;
	}

	@Test
	public void parametreObligatoriQueFalta() throws Exception {
		// An SSEUtils with nothing configured except logging, to reach the required-parameter
		// checks.
		SSEUtils buit = new SSEUtils();
		buit.setLoggingService(new LoggingService());
		JusticiaBusinessException e = assertThrows(JusticiaBusinessException.class, () -> buit.consultarClientLlistaPeticionsDisponibles());
		assertEquals("sse.validacio.manca", e.getMessage());
		// The message key is generic; the missing property's name is at the end of the "missatge"
		// detail.
		assertTrue(((String) e.getExceptionDetails().getProperties().get("missatge")).endsWith(" gdoDocBase"));
		e = assertThrows(JusticiaBusinessException.class, () -> buit.toCSV(dades(PDF), "A; ", true));
		// toCSV checks urlServeiSTD rather than gdoDocBase, so each operation checks only the
		// properties it uses.
		assertTrue(((String) e.getExceptionDetails().getProperties().get("missatge")).endsWith(" urlServeiSTD"));
		buit.setUrlServeiSTD(std.getUrl());
		buit.setWebcert("https://webcert.prova");
		// With only the STD URL and webcert added, toCSV succeeds and returns a 20-character code,
		// with no GDO or SSE configured.
		assertEquals(20, buit.toCSV(dades(PDF), "A; ", true).codi.length());
	}

	@Test
	public void errorsDelsServidors() throws Exception {
		// An SSE failure becomes a business exception keyed "sse.error." plus the exception's
		// simple name.
		assertEquals("sse.error.InvalidIdPeticioException",
			assertThrows(JusticiaBusinessException.class, () -> utils.tancarClientPeticio("SSE-99")).getMessage());
		AltaPeticioDtoClient perIdInexistent = new AltaPeticioDtoClient();
		perIdInexistent.setGdoIdDoc("gdo-99");
		// An unknown GDO id surfaces only as the generic key error.unexpected.
		assertEquals("error.unexpected",
			assertThrows(JusticiaBusinessException.class, () -> utils.altaClientPeticioSignatura(perIdInexistent, "UF1")).getMessage());
		// An STD error code is kept and prefixed with "std.error.".
		assertEquals("std.error." + STDSimulat.ERROR_DOCUMENT_BUIT,
			assertThrows(JusticiaBusinessException.class, () -> utils.toCSV(dades(new byte[0]), "A; ", true)).getMessage());
		// A simulator is started and stopped again to get a URL with nothing listening; the
		// connection failure must be a system exception, not a business one.
		STDSimulat aturat = new STDSimulat(0);
		utils.setUrlServeiSTD(aturat.getUrl());
		aturat.atura();
		assertThrows(JusticiaSystemException.class, () -> utils.toCSV(dades(PDF), "A; ", true));
	}

	@Test
	public void composicioPerAdjuntOPerDiscIDesada() throws Exception {
		File desada = temporal.newFile("copia.pdf");
		utils.setPathDesarCSV(desada.getPath());
		// The composed document returned by toCSV must match byte for byte the copy written to
		// pathDesarCSV.
		assertArrayEquals(utils.toCSV(dades(PDF), "A; ", true).doc, Files.readAllBytes(desada.toPath()));
		File carpeta = temporal.newFolder();
		// With an output folder set, the STD simulator writes its result to disk; the test expects
		// one file there, equal to both the returned document and the saved copy.
		std.setCarpetaSortida(carpeta);
		try {
			SSEUtils.RetCSV delDisc = utils.toCSV(dades(PDF), "A; ", true);
			assertTrue(text(delDisc.doc).startsWith(text(PDF)));
			assertArrayEquals(Files.readAllBytes(carpeta.listFiles()[0].toPath()), delDisc.doc);
			assertArrayEquals(delDisc.doc, Files.readAllBytes(desada.toPath()));
		} finally {
			// Reset in finally because std is static and shared with the other tests in the class.
			std.setCarpetaSortida(null);
		}
	}

	@Test
	public void formatSegonsElsPrimersBytes() throws Exception {
		// The composed output is expected to end with the origin format: pdf for bytes starting
		// with %PDF, odt for bytes starting with PK.
		assertTrue(text(utils.toCSV(dades("%PDF-1.7".getBytes()), "A; ", true).doc).endsWith("\npdf\n"));
		assertTrue(text(utils.toCSV(dades("PK odt".getBytes()), "A; ", true).doc).endsWith("\nodt\n"));
	}

	@Test
	public void metadadesDeSignaturaEmpaquetades() throws Exception {
		String id = alta(PDF, true);
		sse.realitzaAccio(id, SSESimulat.SIGNAT, "signant", null, "Anna Puig", "Secretaria", "Jutjat 1", null, "<xades/>".getBytes());
		utils.tractarClientPeticioFinalitzada(id, "ca", "UF1");
		// gdo-1 is the document that alta stored first in this test's new GDO.
		GDOSimulat.Signatura signatura = gdo.getDocument("gdo-1").signatures.get(0);
		// Both the set of metadata keys and their order are fixed; the DNI and comment passed as
		// null appear under no key.
		assertEquals(Arrays.asList("data_signatura", "nom_usuari", "carrec", "nom_organitzacio", "tipus_signatura_tecnica"),
			Arrays.asList(signatura.metaDades.keySet().toArray()));
		assertEquals("Jutjat 1", signatura.metaDades.get("nom_organitzacio"));
	}

	@Test
	public void tractamentSegonsEstat() throws Exception {
		String validada = alta(PDF, true);
		sse.realitzaAccio(validada, SSESimulat.VALIDA, "validador", null, "Joan Serra", null, null, null, null);
		DadesPeticioDtoClient tractada = utils.tractarClientPeticioFinalitzada(validada, "ca", "UF1");
		// A validated request adds no signature to the original document, and its CSV copy carries
		// "-documentValidat-" as csv metadata.
		assertTrue(gdo.getDocument("gdo-1").signatures.isEmpty());
		assertEquals("-documentValidat-", gdo.getDocument(tractada.getGdoIdCSV()).metaDades.get("csv"));
		String rebutjada = alta(PDF, true);
		sse.realitzaAccio(rebutjada, SSESimulat.REBUIG, "signant", null, "Anna Puig", null, null, null, null);
		tractada = utils.tractarClientPeticioFinalitzada(rebutjada, "ca", "UF1");
		// A rejected request keeps the REBUIG state and produces no CSV copy.
		assertEquals("REBUIG", tractada.getCodiEstat());
		assertNull(tractada.getGdoIdCSV());
		// The assertion expects no fourth GDO document, so processing the rejection stored
		// nothing.
		assertNull(gdo.getDocument("gdo-4"));
	}

	@Test
	public void anulacioSegonsCridaAnulacioSignatura() throws Exception {
		String id = alta(PDF, true);
		// A signature is attached by hand so that the annulment step has something to mark.
		GDOSimulat.Signatura signatura = new GDOSimulat.Signatura();
		gdo.getDocument("gdo-1").signatures.add(signatura);
		sse.realitzaAccio(id, SSESimulat.ANULAT, "signant", null, "Anna Puig", null, null, null, null);
		// Without cridaAnulacioSignatura set, processing the annulled request leaves the signature
		// untouched.
		utils.tractarClientPeticioFinalitzada(id, "ca", "UF1");
		assertFalse(signatura.anulada);
		utils.setCridaAnulacioSignatura("S");
		// With "S", a second processing marks the signature annulled and still returns no CSV id.
		assertNull(utils.tractarClientPeticioFinalitzada(id, "ca", "UF1").getGdoIdCSV());
		assertTrue(signatura.anulada);
	}
}
