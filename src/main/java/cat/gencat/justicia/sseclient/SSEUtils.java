/*
 * Wraps three remote systems behind one configurable client object: the SSE signature-request
 * service (sseEjbRemote), the GDO document store (gdoEjbRemote) and the STD SOAP composition
 * service. Callers set the collaborators and codes through the setters first, because each public
 * operation starts with validaParametres, which throws for the first missing value. The SSE
 * methods copy client DTOs into XMLBeans requests, call the service and pass any returned error
 * block to tratarError, which turns service codes into message keys.
 * tractarClientPeticioFinalitzada chains the pieces: it reads a finished request with its files,
 * stores its signatures, has STD compose a copy with a CSV code, and uploads that copy as a new
 * related document. SSE and STD remote failures become JusticiaSystemException, while the private
 * store helpers turn any failure into a JusticiaBusinessException.
 */
package cat.gencat.justicia.sseclient;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.common.util.JusticiaSystemException;
import cat.gencat.justicia.doc.ejb.GDOEJBRemote;
import cat.gencat.justicia.doc.model.xmlbeans.Doc;
import cat.gencat.justicia.doc.model.xmlbeans.MetaData;
import cat.gencat.justicia.doc.model.xmlbeans.PeticioAnularSignaturesDoc;
import cat.gencat.justicia.doc.model.xmlbeans.PeticioBaixarDoc;
import cat.gencat.justicia.doc.model.xmlbeans.PeticioDesarSignatura;
import cat.gencat.justicia.doc.model.xmlbeans.PeticioNouDoc;
import cat.gencat.justicia.doc.model.xmlbeans.PeticioWrapper;
import cat.gencat.justicia.doc.model.xmlbeans.RetornDoc;
import cat.gencat.justicia.doc.model.xmlbeans.RetornIdNouDoc;
import cat.gencat.justicia.doc.model.xmlbeans.RetornVoid;
import cat.gencat.justicia.doc.util.UtilsGDO;
import cat.gencat.justicia.sse.ejb.SSEEJBRemote;
import cat.gencat.justicia.sse.model.xmlbeans.Accio;
import cat.gencat.justicia.sse.model.xmlbeans.AccioRetorn;
import cat.gencat.justicia.sse.model.xmlbeans.Criteri;
import cat.gencat.justicia.sse.model.xmlbeans.DadesError;
import cat.gencat.justicia.sse.model.xmlbeans.PeticioAltaPeticioSignatura;
import cat.gencat.justicia.sse.model.xmlbeans.PeticioCancelaPeticio;
import cat.gencat.justicia.sse.model.xmlbeans.PeticioConsultaDadesPeticio;
import cat.gencat.justicia.sse.model.xmlbeans.PeticioLlistaPeticionsDisponibles;
import cat.gencat.justicia.sse.model.xmlbeans.PeticioModificarUrgenciaPeticio;
import cat.gencat.justicia.sse.model.xmlbeans.PeticioTancarPeticio;
import cat.gencat.justicia.sse.model.xmlbeans.RetornAltaPeticioSignatura;
import cat.gencat.justicia.sse.model.xmlbeans.RetornCancelaPeticio;
import cat.gencat.justicia.sse.model.xmlbeans.RetornConsultaDadesPeticio;
import cat.gencat.justicia.sse.model.xmlbeans.RetornLlistaPeticionsDisponibles;
import cat.gencat.justicia.sse.model.xmlbeans.RetornModificarUrgenciaPeticio;
import cat.gencat.justicia.sse.model.xmlbeans.RetornTancarPeticio;
import cat.gencat.justicia.sseclient.model.AccioDtoClient;
import cat.gencat.justicia.sseclient.model.AltaPeticioDtoClient;
import cat.gencat.justicia.sseclient.model.CancelaPeticioDtoClient;
import cat.gencat.justicia.sseclient.model.CriteriDtoClient;
import cat.gencat.justicia.sseclient.model.DadesPeticioDtoClient;
import cat.gencat.justicia.sseclient.model.RetornAccioDtoClient;
import cat.gencat.std.ws.STD.Parametre;
import cat.gencat.std.ws.STD.PosicioEscalat;
import cat.gencat.std.ws.STD.PropietatsSeguretat;
import cat.gencat.std.ws.STD.STDPortType;
import cat.gencat.std.ws.STD.STDSOAPQSServiceLocator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.holders.StringHolder;
import javax.xml.soap.SOAPException;

import net.opentrends.openframe.services.logging.Log;
import net.opentrends.openframe.services.logging.LoggingService;

import org.apache.axis.attachments.AttachmentPart;
import org.apache.axis.client.Stub;

/**
 * Classe que s'encarrega d'encapsular les diferents operacions
 * proporcionades pel sistema SSE pròpies de la capa <i>client</i>.
 */
public class SSEUtils {

	/**
	 * State codes found in a request's codiEstat. tractarClientPeticioFinalitzada acts only on
	 * ESTAT_SIGNAT, ESTAT_VALIDAT and ESTAT_ANULAT, and returns the data for every other state
	 * without further calls.
	 */
	public static final String ESTAT_PENDENT_LOT = "PNDLOT";

	public static final String ESTAT_PENDENT_SIGNAR = "PNDSIG";

	public static final String ESTAT_PENDENT_ANULAR = "PNDANU";

	public static final String ESTAT_REBUTJAT = "REBUIG";

	public static final String ESTAT_SIGNAT = "SIGNAT";

	public static final String ESTAT_VALIDAT = "VALIDA";

	public static final String ESTAT_ANULAT = "ANULAT";

	public static final String ESTAT_CANCELAT = "CANCEL";

	/**
	 * Action codes a caller can put in AccioDtoClient.codiAccio; altaClientPeticioSignatura copies
	 * the code as given and does not check it against these values.
	 */
	public static final String ACCIO_SIGNAR = "ACCSIG";

	public static final String ACCIO_ANULAR = "ACCANU";

	/**
	 * Criterion codes for CriteriDtoClient.codiCriteri, sent as code and value pairs; if the
	 * service rejects one, tratarError maps -4 to sse.error.ErrorUnknownCriteri and -5 to
	 * sse.error.ErrorParseCriteri.
	 */
	public static final String CRITERI_DATA_LIMIT = "DATA_LIMIT";

	public static final String CRITERI_TRAMIT = "TRAMIT";

	public static final String CRITERI_PROC_NUM = "PROC_NUM";

	public static final String CRITERI_PROC_ANY = "PROC_ANY";

	public static final String CRITERI_PROC_TIP = "PROC_TIP";

	public static final String CRITERI_SECCIO = "SECCIO";

	public static final String CRITERI_CODI_LOT = "CODI_LOT";

	public static final String CRITERI_DESC_LOT = "DESC_LOT";

	public static final String CRITERI_NUMPET_LOT = "NUMPET_LOT";

	public static final String CRITERI_ID_INTERN = "ID_INTERN";

	public static final String CRITERI_NOM_USUPET = "NOM_USUPET";

	/**
	 * Request type codes for AltaPeticioDtoClient.tipusPeticio, passed straight to
	 * setTipusPeticio.
	 */
	public static final String TIPUS_PETICIO_SIGNATURA = "SIG";

	public static final String TIPUS_PETICIO_ANULACIO = "ANU";

	/**
	 * Written as the csv metadata value of an uploaded copy whenever the final state is not
	 * ESTAT_SIGNAT, which in practice means ESTAT_VALIDAT, because pujaCSVaGDO is reached only for
	 * those two states.
	 */
	private static final String CODI_CSV_VALIDAT = "-documentValidat-" ;


	/**
	 * The DD/MM/YYYY and HH:mm patterns feed the Data and Hora STD parameters; DATEFORMAT_GDO
	 * formats each action's date for the store in a twelve-hour form with AM/PM marker.
	 */
	private static final String DATEFORMAT_DDMMYYYY = "dd/MM/yyyy";

	private static final String DATEFORMAT_GDO = "M/d/yyyy h:mm:ss a";

	private static final String DATEFORMAT_HHMM = "HH:mm";

	/**
	 * Default STD template names: plantillaCsv is used for signed requests and plantillaValidar
	 * for validated ones, and the setters can replace both.
	 */
	private static final String DEFECTE_PLANTILLA_CSV2 = "plantillaCSV/plantilla_csv_v2";

	private static final String DEFECTE_PLANTILLA_VAL = "SSE/plantillaValidar";

	/**
	 * Metadata keys for the store. carrec, data_signatura, nom_organitzacio, nom_usuari,
	 * num_identif and tipus_signatura_tecnica describe each stored signature; csv,
	 * document_relacionat_gdoid, tipus_relacio_document and usuaris_validacio_csv describe the
	 * uploaded copy.
	 */
	private static final String META_CARREC = "carrec";

	private static final String META_CODI_CSV = "csv";

	private static final String META_DATA_SIGNATURA = "data_signatura";

	private static final String META_DOCUMENT_REL_GDOID = "document_relacionat_gdoid";

	private static final String META_NOM_ORGANITZACIO = "nom_organitzacio";

	private static final String META_NOM_USUARI = "nom_usuari";

	private static final String META_NUM_IDENTIF = "num_identif";

	private static final String META_TIPUS_REL_DOCUMENT = "tipus_relacio_document";

	private static final String META_TIPUS_SIG_TECNICA = "tipus_signatura_tecnica";

	private static final String META_USUARIS_VAL_CSV = "usuaris_validacio_csv";

	/**
	 * Parameter names sent to STD by toCSV; the names string goes under Signants for signed
	 * requests and under Validadors otherwise.
	 */
	private static final String PARAM_ASSUMPTE = "assumpteDocument";

	private static final String PARAM_AUTOR = "autorDocument";

	private static final String PARAM_DATA = "Data";

	private static final String PARAM_PARAULES_CLAU = "paraulesClauDocument";

	private static final String PARAM_SIGNANTS = "Signants";

	private static final String PARAM_TITOL = "titolDocument";

	private static final String PARAM_VALIDADORS = "Validadors";

	private static final String PARAM_WEB_CERT = "WebCert";

	/**
	 * Each stored signature is typed as an xml file using the XADES technique.
	 */
	private static final String SIGNATURA_TIPUS_FITXER = "xml";

	private static final String SIGNATURA_XADES = "XADES";

	/**
	 * Document type given to the copy that pujaCSVaGDO creates.
	 */
	private static final String TIPUS_DOCUMENTAL_GDO = "gdo_document";

	/**
	 * Input formats toCSV reports to STD, chosen by looking at the document's first bytes; the
	 * uploaded copy itself is always typed pdf.
	 */
	private static final String TIPUS_FITXER_ODT = "odt";

	private static final String TIPUS_FITXER_PDF = "pdf";

	private static final String TIPUS_RELACIO_CSV = "CSV";

	/**
	 * Checked by validaParametres(false) and used for logging by almost every method, so it must
	 * be set before any call, including toCSV.
	 */
	private LoggingService loggingService;

	private GDOEJBRemote gdoEjbRemote;

	private SSEEJBRemote sseEjbRemote;

	/**
	 * Sent as the originating application in SSE requests, in every store request wrapper and as
	 * the first argument of the STD call.
	 */
	private String codiAplicacio;

	/**
	 * Docbase name placed in every store request wrapper.
	 */
	private String gdoDocBase;

	private String plantillaCsv = DEFECTE_PLANTILLA_CSV2;

	private String plantillaValidar = DEFECTE_PLANTILLA_VAL;

	/**
	 * toCSV appends the locator's WSDD service name directly to this value, so any separator
	 * between them must already be part of it.
	 */
	private String urlServeiSTD;

	/**
	 * Sent to STD as the WebCert parameter; validaParametres(true) requires it.
	 */
	private String webcert;

	/**
	 * When neither null nor empty, toCSV also writes each composed document to this path,
	 * replacing whatever the previous call wrote there.
	 */
	private String pathDesarCSV;

	/**
	 * Only the exact value S lets tractarClientPeticioFinalitzada void the store signatures of an
	 * ESTAT_ANULAT request; the default N skips that step.
	 */
	private String cridaAnulacioSignatura = "N";

	/**
	 * Result of toCSV: codi is the CSV code STD returned, doc the composed bytes (null when
	 * neither an attachment nor the reported file was found), callTime the milliseconds spent in
	 * the convertirComposar call alone.
	 */
	public static class RetCSV {

		public String codi;
		public byte[] doc;
		public long callTime;

	}

	/**
	 * The debugSTD system property turns on saving each composed document to a fixed local path;
	 * setPathDesarCSV can change or clear it afterwards.
	 */
	public SSEUtils() {
		if (System.getProperty("debugSTD") == null) {
			pathDesarCSV = null;
		} else {
			pathDesarCSV = "c:/out.pdf";
		}
	}

	public String getCodiAplicacio() {
		return codiAplicacio;
	}

	public void setCodiAplicacio(String codiAplicacio) {
		this.codiAplicacio = codiAplicacio;
	}

	public String getGdoDocBase() {
		return gdoDocBase;
	}

	public void setGdoDocBase(String gdoDocBase) {
		this.gdoDocBase = gdoDocBase;
	}

	public GDOEJBRemote getGdoEjbRemote() {
		return gdoEjbRemote;
	}

	public void setGdoEjbRemote(GDOEJBRemote gdoEjbRemote) {
		this.gdoEjbRemote = gdoEjbRemote;
	}

	public LoggingService getLoggingService() {
		return loggingService;
	}

	public void setLoggingService(LoggingService loggingService) {
		this.loggingService = loggingService;
	}

	public String getPlantillaCsv() {
		return plantillaCsv;
	}

	public void setPlantillaCsv(String plantillaCsv) {
		this.plantillaCsv = plantillaCsv;
	}

	public String getPlantillaValidar() {
		return plantillaValidar;
	}

	public void setPlantillaValidar(String plantillaValidar) {
		this.plantillaValidar = plantillaValidar;
	}

	public SSEEJBRemote getSseEjbRemote() {
		return sseEjbRemote;
	}

	public void setSseEjbRemote(SSEEJBRemote sseEjbRemote) {
		this.sseEjbRemote = sseEjbRemote;
	}

	/**
	 * @return the urlServeiSTD
	 */
	public String getUrlServeiSTD() {
		return urlServeiSTD;
	}

	/**
	 * @param urlServeiSTD the urlServeiSTD to set
	 */
	public void setUrlServeiSTD(String urlServeiSTD) {
		this.urlServeiSTD = urlServeiSTD;
	}

	/**
	 * @return the webcert
	 */
	public String getWebcert() {
		return webcert;
	}

	/**
	 * @param webcert the webcert to set
	 */
	public void setWebcert(String webcert) {
		this.webcert = webcert;
	}

	public String getPathDesarCSV() {
		return pathDesarCSV;
	}

	public void setPathDesarCSV(String pathDesarCSV) {
		this.pathDesarCSV = pathDesarCSV;
	}

	public String getCridaAnulacioSignatura() {
		return cridaAnulacioSignatura;
	}

	/**
	 * Compared with S exactly, so lower case or any other value leaves signature voiding off.
	 */
	public void setCridaAnulacioSignatura(String cridaAnulacioSignatura) {
		this.cridaAnulacioSignatura = cridaAnulacioSignatura;
	}

	/**
	 * Registers a new signature request and returns the id the SSE service assigns to it. When the
	 * DTO carries no document bytes they are downloaded from the store by gdoIdDoc, in unit gdoUF
	 * and as the requesting user; a download failure throws a JusticiaBusinessException before
	 * anything reaches SSE.
	 */
	public String altaClientPeticioSignatura(AltaPeticioDtoClient peticioIn, String gdoUF) throws JusticiaBusinessException, JusticiaSystemException {
		validaParametres(false);
		RetornDoc retornDoc;
		RetornAltaPeticioSignatura retornAlta;
		PeticioAltaPeticioSignatura peticioAlta;
		peticioAlta = PeticioAltaPeticioSignatura.Factory.newInstance();
		peticioAlta.setCodiAppOrigenPeticio(codiAplicacio);
		if (peticioIn.getDoc() == null) {
			// The downloaded document supplies both file name and bytes, so the DTO's nomDocument
			// is ignored on this path.
			retornDoc = baixaDocumentGDO(peticioIn.getGdoIdDoc(), gdoUF, peticioIn.getUsuOrigenPeticio());
			peticioAlta.setNomFitxer(retornDoc.getDoc().getNom());
			peticioAlta.setDocumentPeticio(retornDoc.getDoc().getDades());
		} else {
			peticioAlta.setNomFitxer(peticioIn.getNomDocument());
			peticioAlta.setDocumentPeticio(peticioIn.getDoc());
		}
		peticioAlta.setDescripcioPeticio(peticioIn.getDescripcioPeticio());
		peticioAlta.setGdoIdDoc(peticioIn.getGdoIdDoc());
		peticioAlta.setTipusPeticio(peticioIn.getTipusPeticio());
		peticioAlta.setUrgenciaPeticio(peticioIn.getUrgenciaPeticio());
		peticioAlta.setUsuOrigenPeticio(peticioIn.getUsuOrigenPeticio());
		// Optional action fields are set only when non-null, leaving them unset in the request;
		// the order of each action is always copied.
		for (AccioDtoClient accioIn : peticioIn.getAccions()) {
			Accio accioOut = peticioAlta.addNewAccions();
			accioOut.setCodiAccio(accioIn.getCodiAccio());
			if (accioIn.getCodiColectiu() != null) {
				accioOut.setCodiColectiu(accioIn.getCodiColectiu());
			}
			if (accioIn.getIdUnitat() != null) {
				accioOut.setIdUnitat(accioIn.getIdUnitat());
			}
			if (accioIn.getCodiUsuari() != null) {
				accioOut.setCodiUsuari(accioIn.getCodiUsuari());
			}
			if (accioIn.getDniUsuari() != null) {
				accioOut.setDniUsuari(accioIn.getDniUsuari());
			}
			accioOut.setOrdreAccio(accioIn.getOrdreAccio());
		}
		// Criteria are copied one to one, with no check on codes or values.
		for (CriteriDtoClient criteriIn : peticioIn.getCriteris()) {
			Criteri criteriOut = peticioAlta.addNewCriteris();
			criteriOut.setCodiCriteri(criteriIn.getCodiCriteri());
			criteriOut.setValorCriteri(criteriIn.getValorCriteri());
		}
		try {
			Log log = loggingService.getLog(getClass());
			// Logged before the call so the request is on record even when the remote call fails.
			log.info("altaPeticioSignatura(): " + peticioAlta);
			retornAlta = sseEjbRemote.altaPeticioSignatura(peticioAlta);
			// tratarError throws for every code except 0, so the id is returned only when there is
			// no error block or its code is 0.
			if (retornAlta.getError() != null) {
				log.error("altaPeticioSignatura()=" + peticioAlta + "\n"
					+ retornAlta);
				tratarError(retornAlta.getError());
			}
			return retornAlta.getIdPeticioSignatura();
		} catch (RemoteException e) {
			// Transport failures of the EJB call surface as JusticiaSystemException rather than a
			// business error.
			throw new JusticiaSystemException(e);
		}
	}

	/**
	 * Returns the ids of requests the SSE service lists as available for this application. The
	 * list is a fixed-size view over the returned array, so callers cannot add or remove entries.
	 */
	public List<String> consultarClientLlistaPeticionsDisponibles() throws JusticiaBusinessException, JusticiaSystemException {
		validaParametres(false);
		RetornLlistaPeticionsDisponibles retornLlista;
		PeticioLlistaPeticionsDisponibles peticioLlista;
		peticioLlista = PeticioLlistaPeticionsDisponibles.Factory.newInstance();
		peticioLlista.setCodiAppOrigenPeticio(codiAplicacio);
		try {
			retornLlista = sseEjbRemote.consultarLlistaPeticionsDisponibles(peticioLlista);
			if (retornLlista.getError() != null) {
				loggingService.getLog(getClass()).error("consultarLlistaPeticionsDisponibles()=" + peticioLlista
					+ "\n" + retornLlista);
				tratarError(retornLlista.getError());
			}
			return Arrays.asList(retornLlista.getIdsArray());
		} catch (RemoteException e) {
			throw new JusticiaSystemException(e);
		}
	}

	/**
	 * Reads a request's state, document and actions and converts them into client DTOs. ambFitxers
	 * becomes the S or N flag that asks the service to return files;
	 * tractarClientPeticioFinalitzada always asks for them, since it needs the document and each
	 * action's generated signature.
	 */
	public DadesPeticioDtoClient consultaClientEstatPeticio(String idPeticio, String codiIdioma,
		boolean ambFitxers) throws JusticiaBusinessException, JusticiaSystemException {
		validaParametres(false);
		PeticioConsultaDadesPeticio peticioConsulta;
		RetornConsultaDadesPeticio retornConsulta;
		peticioConsulta = PeticioConsultaDadesPeticio.Factory.newInstance();
		peticioConsulta.setIdPeticioSignatura(idPeticio);
		peticioConsulta.setAplicacioOrigen(codiAplicacio);
		peticioConsulta.setIdioma(codiIdioma);
		if (ambFitxers) {
			peticioConsulta.setTornaFitxers("S");
		} else {
			peticioConsulta.setTornaFitxers("N");
		}
		try {
			retornConsulta = sseEjbRemote.consultarDadesPeticio(peticioConsulta);
			if (retornConsulta.getError() != null) {
				loggingService.getLog(getClass()).error(
					"consultarDadesPeticio()=" + peticioConsulta + "\n" + retornConsulta);
				tratarError(retornConsulta.getError());
			}
			DadesPeticioDtoClient peticioOut;
			peticioOut = new DadesPeticioDtoClient();
			peticioOut.setCodiEstat(retornConsulta.getCodiEstat());
			peticioOut.setDescripcioEstat(retornConsulta.getDescripcioEstat());
			peticioOut.setGdoIdDoc(retornConsulta.getGdoIdDoc());
			peticioOut.setGdoDoc(retornConsulta.getDocumentPeticio());
			peticioOut.setDescripcioProcediment(retornConsulta.getDescripcioProced());
			peticioOut.setDocumentModificat(retornConsulta.getDocumentModificat());
			// Calendar values are turned into Date only when present; otherwise the DTO field
			// keeps its default.
			if (retornConsulta.getDataEdicio() != null) {
				peticioOut.setDataEdicio(retornConsulta.getDataEdicio().getTime());
			}
			peticioOut.setObservacionsEdicio(retornConsulta.getObservacionsEdicio());
			peticioOut.setUsuariEdicio(retornConsulta.getUsuariEdicio());
			List<RetornAccioDtoClient> accions;
			accions = new ArrayList<RetornAccioDtoClient>();
			// One RetornAccioDtoClient per returned action, in the service's order; codiUsuari,
			// dniUsuari, codiColectiu and idUnitat are copied only when set in the XMLBean.
			for (AccioRetorn accioIn : retornConsulta.getAccionsArray()) {
				RetornAccioDtoClient accioOut;
				accioOut = new RetornAccioDtoClient();
				accioOut.setOrdreAccio(accioIn.getOrdreAccio());
				accioOut.setCodiAccioSolicitada(accioIn.getCodiAccioSolicitada());
				accioOut.setCodiAccioEfectuada(accioIn.getCodiAccioEfectuada());
				accioOut.setDescAccioEfectuada(accioIn.getDescAccioEfectuada());
				if (accioIn.isSetCodiUsuari()) {
					accioOut.setCodiUsuari(accioIn.getCodiUsuari());
				}
				if (accioIn.isSetDniUsuari()) {
					accioOut.setDniUsuari(accioIn.getDniUsuari());
				}
				if (accioIn.isSetCodiColectiu()) {
					accioOut.setCodiColectiu(accioIn.getCodiColectiu());
				}
				if (accioIn.isSetIdUnitat()) {
					accioOut.setIdUnitat(accioIn.getIdUnitat());
				}
				accioOut.setCodiUsuariAccioEfectuada(accioIn.getCodiUsuariAccioEfectuada());
				accioOut.setDniUsuariAccioEfectuada(accioIn.getDniUsuariAccioEfectuada());
				accioOut.setNomUsuariAccioEfectuada(accioIn.getNomUsuariAccioEfectuada());
				accioOut.setDescCarrecAccioEfectuada(accioIn.getDescCarrecAccioEfectuada());
				accioOut.setDescUnitatAccioEfectuada(accioIn.getDescUnitatAccioEfectuada());
				accioOut.setValidesaSignatura(accioIn.getValidesaSignatura());
				// A missing action date is stored as null; pujaSignaturaaGdo later formats this
				// date, so signed requests need it present.
				if (accioIn.getData() == null) {
					accioOut.setData(null);
				} else {
					accioOut.setData(accioIn.getData().getTime());
				}
				accioOut.setObservacions(accioIn.getObservacions());
				accioOut.setDocumentGenerat(accioIn.getDocumentGenerat());
				if (accioIn.isSetValidesaSignatura()) {
					accioOut.setValidesaSignatura(accioIn.getValidesaSignatura());
				}
				accions.add(accioOut);
			}
			peticioOut.setAccions(accions);
			return peticioOut;
		} catch (RemoteException e) {
			throw new JusticiaSystemException(e);
		}
	}

	/**
	 * Completes a finished request according to its state and returns its data. For ESTAT_SIGNAT
	 * or ESTAT_VALIDAT it builds the names list, stores the signatures (signed only), composes the
	 * copy through toCSV, uploads it and fills gdoIdCSV and idCSV. For ESTAT_ANULAT with
	 * cridaAnulacioSignatura set to S it voids the document's signatures in the store. Any other
	 * state returns the data unchanged.
	 */
	public DadesPeticioDtoClient tractarClientPeticioFinalitzada(String idPeticio, String codiIdioma, String gdoUf) throws JusticiaBusinessException {
		validaParametres(false);
		StringBuilder signants;
		DadesPeticioDtoClient peticioOut;
		long time ;
		// Files are always requested because both the signature upload and the STD composition
		// need the returned bytes.
		peticioOut = consultaClientEstatPeticio(idPeticio, codiIdioma, true);
		String codi =peticioOut.getCodiEstat(); 
		Log log = loggingService.getLog(getClass());
		log.info("tractarClientPeticioFinalitzada(): idPeticio=" + idPeticio
				+ ", codi=" + codi);

		boolean esSignat = ESTAT_SIGNAT.equals(codi);
		if (ESTAT_VALIDAT.equals(codi) || esSignat) {
			time = System.currentTimeMillis();
			// Names are joined with a trailing separator: actions by A and B give "A; B; ". The
			// same string goes to STD and to the usuaris_validacio_csv metadata.
			signants = new StringBuilder();
			for (RetornAccioDtoClient accioRetorn : peticioOut.getAccions()) {
				signants.append(accioRetorn.getNomUsuariAccioEfectuada())
						.append("; ");
			}
			// The timestamps taken around each step feed only the warn log below and do not affect
			// the result.
			long gdoSignaturaTime = System.currentTimeMillis();
			
			// Signatures are stored before the copy is composed, so a store failure here stops the
			// whole step and no copy is created or uploaded.
			if (esSignat) {
				pujaSignaturaaGdo(peticioOut, gdoUf);
			}
			long gdoSignaturaTimeTotal = System.currentTimeMillis() - gdoSignaturaTime;
			long stdTime = System.currentTimeMillis();
			RetCSV ret = toCSV(peticioOut, signants.toString(), esSignat);
			long stdTimeTotal = System.currentTimeMillis() - stdTime;

			long gdoTime = System.currentTimeMillis();
			// The new copy is linked to the original document id; its store id and the STD code
			// are then written into the returned DTO.
			RetornIdNouDoc retornIdNouDoc = pujaCSVaGDO(peticioOut.getGdoIdDoc(),
					signants, codi, ret, gdoUf);
			long gdoTimeTotal = System.currentTimeMillis() - gdoTime;

			peticioOut.setGdoIdCSV(retornIdNouDoc.getIdDoc());
			peticioOut.setIdCSV(ret.codi);
			long  timeTotal = System.currentTimeMillis() - time;
			// Timings in milliseconds: TOTAL for the whole step, GDO_SIG for storing signatures,
			// STD for toCSV, WS_STD for the SOAP call alone, GDO_CSV for the upload.
			log.warn("tractarClientPeticioFinalitzada(): idPeticio=" + idPeticio
					+ ", estat=" + codi + ", [TOTAL]=" 
					+ timeTotal + ", [GDO_SIG]=" + gdoSignaturaTimeTotal + ", [STD]="+ stdTimeTotal + ", [WS_STD]="+ret.callTime+   ", [GDO_CSV]=" + gdoTimeTotal);
		} else if (ESTAT_ANULAT.equals(codi) && "S".equals(cridaAnulacioSignatura)) {
			// Voiding runs under the fixed user sse-client in unit gdoUf; a nonzero return code
			// becomes a JusticiaBusinessException carrying the store's message and description.
			String idDocument = peticioOut.getGdoIdDoc();
			PeticioAnularSignaturesDoc peticio;
			RetornVoid retorn;
			peticio = PeticioAnularSignaturesDoc.Factory.newInstance();
			PeticioWrapper peticioWrapper = peticio.addNewPeticioWrapper();
			peticioWrapper.setCodiAplicacioEJusticiaCat(codiAplicacio);
			peticioWrapper.setNomDocbase(gdoDocBase);
			peticioWrapper.setIdUnitat(gdoUf);
			peticioWrapper.setNomUsuari("sse-client");
			peticio.setIdDoc(idDocument);
			try {
				log.info("anularSignaturesDocument():" + peticio);
				retorn = gdoEjbRemote.anularSignaturesDocument(peticio);
				if (retorn.getDadesError().getCodiRetorn() != 0) {
					log.error("anularSignaturesDocument()=" + peticio + "\n" + retorn);
					throw new JusticiaBusinessException(retorn.getDadesError().getMsgError(),
						"4", retorn.getDadesError().getDescError(),
						new Object[] { retorn.getDadesError().getDescError() });
				}
			} catch (RemoteException e) {
				throw new JusticiaSystemException(e);
			}
		}
		return peticioOut;
	}

	/**
	 * Closes a request on the SSE side for this application; an error block goes through
	 * tratarError.
	 */
	public void tancarClientPeticio(String idPeticio) throws JusticiaBusinessException, JusticiaSystemException {
		validaParametres(false);
		PeticioTancarPeticio peticioTanca;
		RetornTancarPeticio retornTanca;
		peticioTanca = PeticioTancarPeticio.Factory.newInstance();
		peticioTanca.setIdPeticioSignatura(idPeticio);
		peticioTanca.setCodiAppOrigenPeticio(codiAplicacio);
		try {
			retornTanca = sseEjbRemote.tancarPeticio(peticioTanca);
			if (retornTanca.getError() != null) {
				loggingService.getLog(getClass()).error(
					"tancarPeticio()=" + peticioTanca + "\n" + retornTanca);
				tratarError(retornTanca.getError());
			}
		} catch (RemoteException e) {
			throw new JusticiaSystemException(e);
		}
	}

	/**
	 * Cancels one or more requests in a single call, passing indConjunt through as is. The result
	 * holds counts of cancelled, missing and refused requests, plus fixed-size lists of the
	 * missing and refused ids.
	 */
	public CancelaPeticioDtoClient cancelaPeticio(List<String> idsPeticio, boolean indConjunt,
		String codiUsuari, String nomUsuari) throws JusticiaBusinessException,
			JusticiaSystemException {
		validaParametres(false);
		PeticioCancelaPeticio peticioCancela;
		RetornCancelaPeticio retornCancela;
		peticioCancela = PeticioCancelaPeticio.Factory.newInstance();
		peticioCancela.setCodiAppOrigen(codiAplicacio);
		peticioCancela.setCodiUsuari(codiUsuari);
		peticioCancela.setNomUsuari(nomUsuari);
		peticioCancela.setIndConjunt(indConjunt);
		// An empty list still sends a request, with no ids in it.
		for (String idPeticio : idsPeticio) {
			peticioCancela.addIdPeticio(idPeticio);
		}
		try {
			Log log = loggingService.getLog(getClass());
			log.info("cancelaPeticio():" + peticioCancela);
			retornCancela = sseEjbRemote.cancelaPeticio(peticioCancela);
			if (retornCancela.getError() != null) {
				log.error("cancelaPeticio()=" + peticioCancela + "\n" + retornCancela);
				tratarError(retornCancela.getError());
			}
			CancelaPeticioDtoClient retorn;
			retorn = new CancelaPeticioDtoClient();
			retorn.setNumCancelats(retornCancela.getNumCancelades());
			retorn.setNumInexistents(retornCancela.getNumInexistents());
			retorn.setNumNoCancelats(retornCancela.getNumNoCancelat());
			retorn.setCodisInexistents(
				Arrays.asList(retornCancela.getCodisInexistentsArray()));
			retorn.setCodisNoCancelats(
				Arrays.asList(retornCancela.getCodisNoCancelatArray()));
			return retorn;
		} catch (RemoteException e) {
			throw new JusticiaSystemException(e);
		}

	}

	/**
	 * Changes a request's urgency indicator; only the request id and the new value are sent, and
	 * an error block goes through tratarError.
	 */
	public void modificarClientUrgenciaPeticio(String idPeticio, String indUrgencia) throws JusticiaBusinessException, JusticiaSystemException {
		validaParametres(false);
		PeticioModificarUrgenciaPeticio peticio;
		RetornModificarUrgenciaPeticio retorn;
		peticio = PeticioModificarUrgenciaPeticio.Factory.newInstance();
		peticio.setIdPeticioSignatura(idPeticio);
		peticio.setUrgenciaPeticio(indUrgencia);
		try {
			retorn = sseEjbRemote.modificarUrgenciaPeticio(peticio);
			if (retorn.getError() != null) {
				loggingService.getLog(getClass()).error("modificarUrgenciaPeticio()="
					+ retorn);
				tratarError(retorn.getError());
			}
		} catch (RemoteException e) {
			throw new JusticiaSystemException(e);
		}
	}

	/**
	 * Sends the request's document to STD's convertirComposar and returns the CSV code, the
	 * composed bytes and the SOAP call time. Only urlServeiSTD and webcert are checked here, so
	 * loggingService must already be set. The bytes come from the first SOAP attachment when there
	 * is one, otherwise from the file path STD reports back; if neither gives data, only a fatal
	 * log records it.
	 */
	public RetCSV toCSV(DadesPeticioDtoClient peticio,
		String noms, boolean esSignat) throws JusticiaSystemException,
			JusticiaBusinessException{
		validaParametres(true);
		Log log = loggingService.getLog(getClass());
	
	
		byte[] csvfile = null;
		String csvcode = null;
		String format;
		String plantilla;
		StringHolder codiError = new StringHolder();
		StringHolder contentIdFitxerSortidaAttachment = new StringHolder();
		StringHolder csv = new StringHolder();
		StringHolder pathNomFitxer = new StringHolder();
		
		// A new locator per call; its endpoint is urlServeiSTD followed directly by the port's
		// WSDD service name.
		STDSOAPQSServiceLocator locator = new STDSOAPQSServiceLocator();
		locator.setSTDSOAPQSPortEndpointAddress(urlServeiSTD + locator.getSTDSOAPQSPortWSDDServiceName());
		// Scaling position and percentage are sent as null, as are the security properties further
		// down.
		PosicioEscalat posicioEscalat = null;
		Float percentatgeEscalat = null;
		// The document must not be null here; callers get it from consultaClientEstatPeticio with
		// files requested.
		byte [] inDoc = peticio.getGdoDoc();

		// Format sniffing: input longer than four bytes that starts with %PDF is sent as pdf,
		// anything else as odt. A five-byte input %PDF- is pdf, while exactly %PDF (four bytes) is
		// odt.
		if (inDoc.length > 4 && inDoc[0] == '%' && inDoc[1] == 'P' && inDoc[2] == 'D' && inDoc[3] == 'F') {
			format = TIPUS_FITXER_PDF;
		} else {
			format = TIPUS_FITXER_ODT;
		}
		Date d = new Date();
		// Exactly eight parameters filled by index; the date and the time come from the same Date,
		// so they always agree.
		Parametre[] params = new Parametre[8];
		String dataFormat = new SimpleDateFormat(DATEFORMAT_DDMMYYYY).format(d);
		params[0] = new Parametre(dataFormat, null, PARAM_DATA);
		params[1] = new Parametre(new SimpleDateFormat(DATEFORMAT_HHMM).format(d), null, "Hora");
		params[2] = new Parametre(webcert, null, PARAM_WEB_CERT);
		// Signed requests use plantillaCsv and the Signants key, others plantillaValidar and
		// Validadors; params[5] repeats the same names as author.
		if (esSignat) {
			params[3] = new Parametre(noms, null, PARAM_SIGNANTS);
			plantilla = plantillaCsv;
		} else {
			params[3] = new Parametre(noms, null, PARAM_VALIDADORS);
			plantilla = plantillaValidar;
		}
		params[4] = new Parametre("C\u00F2pia aut\u00E8ntica  realitzada per ejusticia.cat", null, PARAM_TITOL);
		params[5] = new Parametre(noms, null, PARAM_AUTOR);
		// A null procedure description is sent as an empty subject instead of a null value.
		if (peticio.getDescripcioProcediment() == null) {
			params[6] = new Parametre("", null, PARAM_ASSUMPTE);
		} else {
			params[6] = new Parametre(peticio.getDescripcioProcediment(), null, PARAM_ASSUMPTE);
		}
		// Keywords are the formatted date and the chosen format, on two lines.
		params[7] = new Parametre(dataFormat.concat("\n").concat(format), null, PARAM_PARAULES_CLAU);
		long webServiceTime =0;
		try {
			if (log.isDebugEnabled()) {
				log.debug("document de tipo " + format);
				log.debug(">>>> Crida a plantilla STD " + plantilla);
				log.debug("       plantilla :" + plantilla);
				log.debug("       format :" + format);
				log.debug("       generarCSV :" + esSignat);
				log.debug("       params :");
				for (int i = 0; i < params.length; i++) {
					log.debug(params[i].getClau() + "-" + params[i].getText());
				}
			}
			// The port is kept as an Axis Stub so the response attachments can be read after the
			// call, and cast to STDPortType for the call itself.
			Stub stub = (Stub)locator.getSTDSOAPQSPort();
			long time = System.currentTimeMillis();
			PropietatsSeguretat propSeg = null;
			String origenCDA="JUS";
            ((STDPortType)stub).convertirComposar(codiAplicacio, inDoc, format, plantilla, percentatgeEscalat,  posicioEscalat, params, propSeg, true, esSignat,origenCDA, codiError, contentIdFitxerSortidaAttachment, csv, pathNomFitxer);
			// Only the SOAP round trip is timed; the later reading of the attachment or file is
			// excluded from callTime.
			webServiceTime = System.currentTimeMillis()- time;
            // Any code other than 0 throws before attachments are read, so no document is returned
            // on an STD error.
            tratarSTDError(codiError.value);
            
            csvcode=csv.value;
            // Only the first attachment is used, and its declared size sets the buffer length.
            Object[] att = stub.getAttachments();
            if (att.length > 0) {
	            AttachmentPart attachment = (AttachmentPart)att[0];
	            int len = attachment.getSize();
	            csvfile = new byte[len];
	            InputStream is = null;
	            try {
		            is = attachment.getDataHandler().getInputStream();
		            // readNBytes keeps reading until len bytes are read or the stream ends.
		            is.readNBytes(csvfile, 0, len);
			        // Debug copy of the composed document, written to pathDesarCSV and replacing
			        // any earlier file there.
			        if (pathDesarCSV != null && !"".equals(pathDesarCSV)) {
			        	FileOutputStream fos = null;
			        	try {
			        		fos = new FileOutputStream(pathDesarCSV);
			        		fos.write(csvfile);
			        	} finally {
			        		if (fos != null) {
			        			fos.close();
			        		}
			        	}
			        }
	            } finally {
	            	if (is != null) {
	            		is.close();
	            	}
	            }
            } else {
                // Fallback when STD sends no attachment: the holders are logged and the file at
                // the path returned in pathNomFitxer is read if it exists.
                log.warn("Resposta convertirComposar() sense attachment - recuperant de disc: codiError=" + (codiError == null ? null : codiError.value)
            		+ ", csv=" + (csv == null ? null : csv.value)
            		+ ", contentIdFitxerSortidaAttachment=" + (contentIdFitxerSortidaAttachment == null ? null : contentIdFitxerSortidaAttachment.value)
            		+ ", pathNomFitxer=" + (pathNomFitxer == null ? null : pathNomFitxer.value)
            	);
                if (pathNomFitxer != null) {
                	File composicio = new File(pathNomFitxer.value);
					if (composicio.exists()) {
						FileInputStream fis = null;
						// The file length is cast to int to size the buffer that receives the
						// whole file.
						int len = (int)composicio.length();
			            csvfile = new byte[len];
			            try {
				            fis = new FileInputStream(composicio);
				            fis.readNBytes(csvfile, 0, len);
				            if (pathDesarCSV != null && !"".equals(pathDesarCSV)) {
				            	FileOutputStream fos = null;
				            	try {
				            		fos = new FileOutputStream(pathDesarCSV);
				            		fos.write(csvfile);
				            	} finally {
				            		if (fos != null) {
				            			fos.close();
				            		}
				            	}
				            }
			            } finally {
			            	if (fis != null) {
			            		fis.close();
			            	}
			            }
                	}
                }
                // Logged at fatal level but not thrown: the method still returns, with doc null
                // when no file was read, and pujaCSVaGDO then refuses a null doc.
                if (csvfile == null || csvfile.length == 0) {
                	log.fatal("Resposta convertirComposar() sense attachment ni disc: codiError=" + (codiError == null ? null : codiError.value)
                		+ ", csv=" + (csv == null ? null : csv.value)
                		+ ", contentIdFitxerSortidaAttachment=" + (contentIdFitxerSortidaAttachment == null ? null : contentIdFitxerSortidaAttachment.value)
                	);
                }
            }
		} catch (RemoteException e) {
			// Each SOAP-level failure is logged with the call settings and, at debug level, every
			// parameter, then rethrown as JusticiaSystemException.
			log.error("error en la crida a std " + format + " " + plantilla + " " + posicioEscalat + " " + esSignat + " " + codiError + " " + contentIdFitxerSortidaAttachment + " " + csv,e);
			if (log.isDebugEnabled()) {
			log.debug("       params :");
			for (int i = 0; i < params.length; i++) {
				log.debug(params[i].getClau() + "-" + params[i].getText());
			}
			
			}
			throw new JusticiaSystemException(e);
		} catch (ServiceException e) {
			log.error("error en la crida a std " + format + " " + plantilla + " " + posicioEscalat + " " + esSignat + " " + codiError + " " + contentIdFitxerSortidaAttachment + " " + csv,e);
			if (log.isDebugEnabled()) {
			log.debug("       params :");
			for (int i = 0; i < params.length; i++) {
				log.debug(params[i].getClau() + "-" + params[i].getText());
			}
			
			}
			throw new JusticiaSystemException(e);
		} catch (SOAPException e) {
			log.error("error en la crida a std " + format + " " + plantilla + " " + posicioEscalat + " " + esSignat + " " + codiError + " " + contentIdFitxerSortidaAttachment + " " + csv,e);
			if (log.isDebugEnabled()) {
			log.debug("       params :");
			for (int i = 0; i < params.length; i++) {
				log.debug(params[i].getClau() + "-" + params[i].getText());
			}
			
			}
			throw new JusticiaSystemException(e);
		} catch (IOException e) {

			// File and stream errors from the attachment or the fallback file are rethrown without
			// a log entry.
			throw new JusticiaSystemException(e);
		}
		// callTime stays 0 only if the call never completed, which cannot reach this return
		// because every failure throws.
		RetCSV ret = new RetCSV();
		ret.codi=csvcode;
		ret.doc =csvfile ;
		ret.callTime= webServiceTime;
		
		return ret;
	}

	/**
	 * Downloads a document from the store as usuari in unit gdoUF. A nonzero return code throws
	 * inside the try, so the catch-all wraps it again: every failure leaves this method as a
	 * JusticiaBusinessException with key error.unexpected.
	 */
	private RetornDoc baixaDocumentGDO(String gdoIdDoc, String gdoUF, String usuari)
		throws JusticiaBusinessException {
		PeticioBaixarDoc peticioBaixarDoc;
		peticioBaixarDoc = PeticioBaixarDoc.Factory.newInstance();
		peticioBaixarDoc.setIdDoc(gdoIdDoc);
		PeticioWrapper peticioWrapper = peticioBaixarDoc.addNewPeticioWrapper();
		peticioWrapper.setCodiAplicacioEJusticiaCat(codiAplicacio);
		peticioWrapper.setNomDocbase(gdoDocBase);
		peticioWrapper.setIdUnitat(gdoUF);
		peticioWrapper.setNomUsuari(usuari);
		Log log = loggingService.getLog(getClass());
		try {
			RetornDoc retornDoc;
			log.info("baixarDoc():" + peticioBaixarDoc);
			retornDoc = gdoEjbRemote.baixarDoc(peticioBaixarDoc);
			if (retornDoc.getDadesError().getCodiRetorn() != 0) {
				log.error("baixarDoc()=" + peticioBaixarDoc + "\n" + retornDoc);
				throw new JusticiaBusinessException(retornDoc.getDadesError().getMsgError(),
					"4", retornDoc.getDadesError().getDescError(),
					new Object[] { retornDoc.getDadesError().getDescError() });
			}
			return retornDoc;
		} catch (Exception e) {
			log.error(e);
			throw new JusticiaBusinessException(e, "error.unexpected",
				"2");
		}
	}

	/**
	 * Uploads the composed copy as a new store document linked to gdoIdDoc, with four metadata
	 * entries: related id, relation type CSV, the names string, and the csv code (the STD code for
	 * signed requests, CODI_CSV_VALIDAT otherwise). A null ret.doc is refused before any remote
	 * call.
	 */
	private RetornIdNouDoc pujaCSVaGDO(String gdoIdDoc,
		StringBuilder signants, String codiEstat, RetCSV ret, String gdoUf) throws JusticiaBusinessException {
		PeticioNouDoc peticioNouDoc;
		peticioNouDoc = PeticioNouDoc.Factory.newInstance();
		PeticioWrapper peticioWrapper = peticioNouDoc.addNewPeticioWrapper();
		peticioWrapper.setCodiAplicacioEJusticiaCat(codiAplicacio);
		peticioWrapper.setNomDocbase(gdoDocBase);
		peticioWrapper.setIdUnitat(gdoUf);
		peticioWrapper.setNomUsuari("sse-client");
		peticioNouDoc.setTipusDocumental(TIPUS_DOCUMENTAL_GDO);
		MetaData[] m = new MetaData[4];
		m[0] = UtilsGDO.toMeta(META_DOCUMENT_REL_GDOID, gdoIdDoc);
			m[1] = UtilsGDO.toMeta(META_TIPUS_REL_DOCUMENT, TIPUS_RELACIO_CSV);
			m[2] = UtilsGDO.toMeta(META_USUARIS_VAL_CSV, signants.toString());
			if (ESTAT_SIGNAT.equals(codiEstat)) {
				m[3] =  UtilsGDO.toMeta(META_CODI_CSV, ret.codi);
			} else {
				m[3] =  UtilsGDO.toMeta(META_CODI_CSV, CODI_CSV_VALIDAT);
			}
		peticioNouDoc.setMetaDadesArray(m);
		
			if (ret.doc == null) {
				throw new JusticiaBusinessException(new Exception(), "error.unexpected", "2");
			}
			Doc docNou;
			docNou = peticioNouDoc.addNewDoc();
			// The new document gets no name (set to nil) and is always typed pdf, whatever format
			// was sent to STD.
			docNou.setNilNom();
			docNou.setTipusFitxer(TIPUS_FITXER_PDF);
			docNou.setDades(ret.doc);

		Log log = loggingService.getLog(getClass());
		try {
			RetornIdNouDoc retornIdNouDoc;
			retornIdNouDoc = gdoEjbRemote.nouDoc(peticioNouDoc);
			// As in baixaDocumentGDO, an exception thrown for a nonzero return code is caught
			// below and rewrapped with key error.unexpected.
			if (retornIdNouDoc.getDadesError().getCodiRetorn() != 0) {
				log.error("nouDoc()=" + retornIdNouDoc);
				throw new JusticiaBusinessException(retornIdNouDoc.getDadesError().getMsgError(),
					"4", retornIdNouDoc.getDadesError().getDescError(),
					new Object[] { retornIdNouDoc.getDadesError().getDescError() });
			}
			return retornIdNouDoc;
		} catch (Exception e) {
			log.error(e);
			throw new JusticiaBusinessException(e, "error.unexpected",
				"2");
		}
	}

	/**
	 * Stores one digital signature per action against the original document, each with its own
	 * remote call, so a failure part-way leaves the signatures of earlier actions already stored.
	 */
	private void pujaSignaturaaGdo(DadesPeticioDtoClient peticioIn,String gdoUf)
		throws JusticiaBusinessException {
		DateFormat df = new SimpleDateFormat(DATEFORMAT_GDO);
		for (RetornAccioDtoClient accio : peticioIn.getAccions()) {
			PeticioDesarSignatura sig = PeticioDesarSignatura.Factory.newInstance();
			sig.setIdDocumentSignat(peticioIn.getGdoIdDoc());
			sig.setNilVersioDocument();
			// Array size is six minus one for each missing DNI, position or unit; date, name and
			// signature type are always present. An action with a DNI but no position or unit gets
			// 6 - 2 = 4 entries: date, name, num_identif and tipus_signatura_tecnica.
			int quant = 6;
				if (accio.getDniUsuariAccioEfectuada() == null) {
					quant--;
				}
				if (accio.getDescCarrecAccioEfectuada() == null) {
					quant--;
				}
				if (accio.getDescUnitatAccioEfectuada() == null) {
					quant--;
				}
			MetaData[] m = new MetaData[quant];
				// The action's date must be present, since it is formatted with DATEFORMAT_GDO.
				m[0] = UtilsGDO.toMeta(META_DATA_SIGNATURA, df.format(accio.getData()));
				m[1] = UtilsGDO.toMeta(META_NOM_USUARI, accio.getNomUsuariAccioEfectuada());
				// quant is reused as the next free index, starting after the two fixed entries;
				// each optional entry moves it on by one, so the last slot is always the signature
				// type.
				quant = 2;
				if (accio.getDniUsuariAccioEfectuada() != null) {
					m[quant] = UtilsGDO.toMeta(META_NUM_IDENTIF,
						accio.getDniUsuariAccioEfectuada());
					quant++;
				}
				if (accio.getDescCarrecAccioEfectuada() != null) {
					m[quant] = UtilsGDO.toMeta(META_CARREC,
						accio.getDescCarrecAccioEfectuada());
					quant++;
				}
				if (accio.getDescUnitatAccioEfectuada() != null) {
					m[quant] = UtilsGDO.toMeta(META_NOM_ORGANITZACIO,
						accio.getDescUnitatAccioEfectuada());
					quant++;
				}
				m[quant] = UtilsGDO.toMeta(META_TIPUS_SIG_TECNICA, SIGNATURA_XADES);
			sig.setMetaDadesArray(m);

			PeticioWrapper peticioWrapper = sig.addNewPeticioWrapper();
			peticioWrapper.setCodiAplicacioEJusticiaCat(codiAplicacio);
			peticioWrapper.setNomDocbase(gdoDocBase);
			peticioWrapper.setIdUnitat(gdoUf);
			peticioWrapper.setNomUsuari("sse-client");
			Doc docSigna;
			docSigna = sig.addNewFirma();
				// The signature content is the action's generated document, stored as an xml file
				// with no name.
				docSigna.setDades(accio.getDocumentGenerat());
				docSigna.setTipusFitxer(SIGNATURA_TIPUS_FITXER);
			docSigna.setNilNom();
			Log log = loggingService.getLog(getClass());
			try {
				RetornIdNouDoc retornIdNouDoc;
				log.info("desarSignaturaDigital()");
				retornIdNouDoc = gdoEjbRemote.desarSignaturaDigital(sig);
				if (retornIdNouDoc.getDadesError().getCodiRetorn() != 0) {
					log.error("desarSignaturaDigital()=" + retornIdNouDoc);
					throw new JusticiaBusinessException(
						retornIdNouDoc.getDadesError().getMsgError(), "4",
						retornIdNouDoc.getDadesError().getDescError(),
						new Object[] { retornIdNouDoc.getDadesError().getDescError() });
				}
			} catch (Exception e) {
				log.error(e);
				throw new JusticiaBusinessException(e, "error.unexpected",
					"2");
			}
		}
	}

	/**
	 * Maps an SSE error code to a message key and throws unless the code is 0. Codes with no case,
	 * such as -2, share sse.error.desconegut with -500. For example -14 throws with key
	 * sse.error.InvalidIdPeticioException and the service's description as its argument.
	 */
	private void tratarError(DadesError e) throws JusticiaBusinessException {
		String msg;
		switch (e.getCodiRetorn()) {
		case 0:
			return;
		case -1:
			msg = "sse.error.TipusPeticioException";
			break;
		case -3:
			msg = "sse.error.ActionCodiException";
			break;
		case -4:
			msg = "sse.error.ErrorUnknownCriteri";
			break;
		case -5:
			msg = "sse.error.ErrorParseCriteri";
			break;
		case -6:
			msg = "sse.error.ErrorNoUsuaris";
			break;
		case -7:
			msg = "sse.error.ActionSequenceException";
			break;
		case -8:
			msg = "sse.error.ErrorDNIsenseUsuari";
			break;
		case -9:
			msg = "sse.error.EmptyDocumentException";
			break;
		case -10:
			msg = "sse.error.HugeDocumentException";
			break;
		case -11:
			msg = "sse.error.IndisponibleException";
			break;
		case -12:
			msg = "sse.error.InvalidCodiAppOrigenException";
			break;
		case -13:
			msg = "sse.error.InvalidIdiomaException";
			break;
		case -14:
			msg = "sse.error.InvalidIdPeticioException";
			break;
		case -15:
			msg = "sse.error.InvalidMimeTypeDocumentException";
			break;
		case -16:
			msg = "sse.error.InvalidXMLBeanException";
			break;
		case -17:
			msg = "sse.error.FaltaDescripcioLot";
			break;
		case -18:
			msg = "sse.error.AccionsErroneesLot";
			break;
		case -19:
			msg = "sse.error.UsuarisErronisLot";
			break;
		case -20:
			msg = "sse.error.LotComplet";
			break;
		case -21:
			msg = "sse.eror.nombrePeticionsLotIncorrecte";
			break;
		case -22:
			msg = "sse.eror.PeticioEstatFinal";
			break;
		case -23:
			msg = "sse.eror.PeticioAccioRealitzada";
			break;
		case -500:
			msg = "sse.error.desconegut";
			break;
		default:
			msg = "sse.error.desconegut";
			
		}

		// The description is logged separately from the key, so the raw service text is on record
		// even though the exception carries the key.
		Log log = loggingService.getLog(getClass());
		log.error("error en la crida " + msg);
		log.error(e.getDescError());
		throw new JusticiaBusinessException(msg, "4", msg,
			new Object[] { e.getDescError() });
	}

	/**
	 * With std true only the STD settings are checked; with false it checks logging, docbase, both
	 * remote services and the application code in that order, throwing for the first null one.
	 * Empty strings pass both checks.
	 */
	private void validaParametres(boolean std) throws JusticiaBusinessException {
		if (std) {
			if (urlServeiSTD == null) {
				throw novaExcepcioValida("urlServeiSTD");
			}
			if (webcert == null) {
				throw novaExcepcioValida("webcert");
			}
		} else {
			if (loggingService == null) {
				throw novaExcepcioValida("loggingService");
			}
			if (gdoDocBase == null) {
				throw novaExcepcioValida("gdoDocBase");
			}
			if (gdoEjbRemote == null) {
				throw novaExcepcioValida("gdoEjbRemote");
			}
			if (sseEjbRemote == null) {
				throw novaExcepcioValida("sseEjbRemote");
			}
			if (codiAplicacio == null) {
				throw novaExcepcioValida("codiAplicacio");
			}
		}
	}
	
	/**
	 * Returned, not thrown, so callers write "throw novaExcepcioValida(...)"; the message is
	 * logged at creation time through loggingService, when it is set.
	 */
	public JusticiaBusinessException novaExcepcioValida(String camp) {
		// The field name is both in the text and the single message argument; the logged text is
		// read back from the exception's missatge detail.
		JusticiaBusinessException ex = new JusticiaBusinessException("sse.validacio.manca", "1", "No s'ha informat el parametre obligatori " + camp, new Object[] { camp });
		if (loggingService != null) {
			loggingService.getLog(getClass()).error(ex.getExceptionDetails().getProperties().get("missatge"));
		}
		return ex;
	}

	/**
	 * Only the code "0" counts as success. Any other nonempty code throws with key std.error
	 * followed by the code, so 12 gives std.error.12, while null or empty gives std.error.null.
	 */
	private void tratarSTDError(String codiError)
			throws JusticiaBusinessException {
		if ("0".equals(codiError)) {
			return;
		} else {
			Log log = loggingService.getLog(getClass());
			log.error("error de recuperacion del documento STD " + codiError);
			if (!"".equals(codiError) && null != codiError ) {
				throw new JusticiaBusinessException("std.error." + codiError,
					"4", "Error STD " + codiError, new Object[] { });
			} else {
				throw new JusticiaBusinessException("std.error."
					+ "null", "4", "Error STD "
					+ codiError, new Object[] { });
			}
		}
	}
	
}
