/*
 * Stand-in for the SSE signature-request server, which cannot be had here: an in-memory SSEEJBRemote,
 * per application code, plus realitzaAccio, which plays the signers that the real service serves
 * through its own web front.
 */
package cat.gencat.justicia.sse.ejb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

/**
 * SSE en memòria: desa les peticions de signatura i en porta l'estat.
 */
public class SSESimulat implements SSEEJBRemote {

	public static final String SIGNAT = "SIGNAT";
	public static final String VALIDA = "VALIDA";
	public static final String ANULAT = "ANULAT";
	public static final String REBUIG = "REBUIG";
	private static final String PENDENT = "PNDSIG";
	private static final String CANCEL = "CANCEL";
	private static final List<String> FINALS = Arrays.asList(SIGNAT, VALIDA, ANULAT, REBUIG, CANCEL);
	private static final Map<String, String> DESCRIPCIONS = new LinkedHashMap<String, String>();
	private static final Map<String, String> ACCIONS = new LinkedHashMap<String, String>();
	static {
		DESCRIPCIONS.put(PENDENT, "Pendent de signar");
		DESCRIPCIONS.put(SIGNAT, "Signada");
		DESCRIPCIONS.put(VALIDA, "Validada");
		DESCRIPCIONS.put(ANULAT, "Anul\u00B7lada");
		DESCRIPCIONS.put(REBUIG, "Rebutjada");
		DESCRIPCIONS.put(CANCEL, "Cancel\u00B7lada");
		ACCIONS.put(SIGNAT, "ACCSIG");
		ACCIONS.put(VALIDA, "ACCVAL");
		ACCIONS.put(ANULAT, "ACCANU");
		ACCIONS.put(REBUIG, "ACCREB");
	}

	private static class Peticio {
		String app;
		String estat = PENDENT;
		boolean tancada;
		byte[] document;
		String gdoIdDoc;
		String urgencia;
		final List<AccioRetorn> accions = new ArrayList<AccioRetorn>();
		Criteri[] criteris;
	}

	private final Map<String, Peticio> peticions = new LinkedHashMap<String, Peticio>();

	public synchronized RetornAltaPeticioSignatura altaPeticioSignatura(PeticioAltaPeticioSignatura peticio) {
		RetornAltaPeticioSignatura retorn = RetornAltaPeticioSignatura.Factory.newInstance();
		if (peticio.getDocumentPeticio() == null || peticio.getDocumentPeticio().length == 0) {
			error(retorn.addNewError(), -9, "El document de la petici\u00F3 \u00E9s buit");
			return retorn;
		}
		Peticio nova = new Peticio();
		nova.app = peticio.getCodiAppOrigenPeticio();
		nova.document = peticio.getDocumentPeticio();
		nova.gdoIdDoc = peticio.getGdoIdDoc();
		nova.urgencia = peticio.getUrgenciaPeticio();
		nova.criteris = peticio.getCriterisArray();
		for (Accio accio : peticio.getAccionsArray()) {
			AccioRetorn demanada = AccioRetorn.Factory.newInstance();
			demanada.setOrdreAccio(accio.getOrdreAccio());
			demanada.setCodiAccioSolicitada(accio.getCodiAccio());
			if (accio.isSetCodiUsuari()) {
				demanada.setCodiUsuari(accio.getCodiUsuari());
			}
			if (accio.isSetDniUsuari()) {
				demanada.setDniUsuari(accio.getDniUsuari());
			}
			if (accio.isSetCodiColectiu()) {
				demanada.setCodiColectiu(accio.getCodiColectiu());
			}
			if (accio.isSetIdUnitat()) {
				demanada.setIdUnitat(accio.getIdUnitat());
			}
			nova.accions.add(demanada);
		}
		nova.accions.sort(Comparator.comparingInt(AccioRetorn::getOrdreAccio));
		String id = "SSE-" + (peticions.size() + 1);
		peticions.put(id, nova);
		retorn.setIdPeticioSignatura(id);
		return retorn;
	}

	public synchronized RetornLlistaPeticionsDisponibles consultarLlistaPeticionsDisponibles(PeticioLlistaPeticionsDisponibles peticio) {
		RetornLlistaPeticionsDisponibles retorn = RetornLlistaPeticionsDisponibles.Factory.newInstance();
		for (Map.Entry<String, Peticio> entrada : peticions.entrySet()) {
			Peticio desada = entrada.getValue();
			if (desada.app.equals(peticio.getCodiAppOrigenPeticio()) && FINALS.contains(desada.estat) && !desada.tancada) {
				retorn.addIds(entrada.getKey());
			}
		}
		return retorn;
	}

	public synchronized RetornConsultaDadesPeticio consultarDadesPeticio(PeticioConsultaDadesPeticio peticio) {
		RetornConsultaDadesPeticio retorn = RetornConsultaDadesPeticio.Factory.newInstance();
		Peticio desada = busca(peticio.getIdPeticioSignatura(), peticio.getAplicacioOrigen(), retorn.addNewError());
		if (desada == null) {
			return retorn;
		}
		retorn.unsetError();
		boolean ambFitxers = "S".equals(peticio.getTornaFitxers());
		retorn.setCodiEstat(desada.estat);
		retorn.setDescripcioEstat(DESCRIPCIONS.get(desada.estat));
		if (desada.gdoIdDoc != null) {
			retorn.setGdoIdDoc(desada.gdoIdDoc);
		}
		Map<String, String> criteris = new LinkedHashMap<String, String>();
		for (Criteri criteri : desada.criteris) {
			criteris.put(criteri.getCodiCriteri(), criteri.getValorCriteri());
		}
		if (criteris.containsKey("PROC_TIP") && criteris.containsKey("PROC_NUM") && criteris.containsKey("PROC_ANY")) {
			retorn.setDescripcioProced(criteris.get("PROC_TIP") + " " + criteris.get("PROC_NUM") + "/" + criteris.get("PROC_ANY"));
		}
		if (ambFitxers) {
			retorn.setDocumentPeticio(desada.document);
		}
		for (AccioRetorn accio : desada.accions) {
			AccioRetorn copia = retorn.addNewAccions();
			copia.set(accio);
			if (!ambFitxers && copia.isSetDocumentGenerat()) {
				copia.unsetDocumentGenerat();
			}
		}
		return retorn;
	}

	public synchronized RetornTancarPeticio tancarPeticio(PeticioTancarPeticio peticio) {
		RetornTancarPeticio retorn = RetornTancarPeticio.Factory.newInstance();
		Peticio desada = busca(peticio.getIdPeticioSignatura(), peticio.getCodiAppOrigenPeticio(), retorn.addNewError());
		if (desada != null) {
			retorn.unsetError();
			desada.tancada = true;
		}
		return retorn;
	}

	public synchronized RetornCancelaPeticio cancelaPeticio(PeticioCancelaPeticio peticio) {
		List<String> cancelables = new ArrayList<String>();
		List<String> inexistents = new ArrayList<String>();
		List<String> noCancelats = new ArrayList<String>();
		for (String id : peticio.getIdPeticioArray()) {
			Peticio desada = peticions.get(id);
			if (desada == null || !desada.app.equals(peticio.getCodiAppOrigen())) {
				inexistents.add(id);
			} else if (desada.estat.startsWith("PND")) {
				cancelables.add(id);
			} else {
				noCancelats.add(id);
			}
		}
		// En conjunt, o es cancel·len totes o cap.
		if (peticio.getIndConjunt() && !(inexistents.isEmpty() && noCancelats.isEmpty())) {
			noCancelats.addAll(cancelables);
			cancelables.clear();
		}
		for (String id : cancelables) {
			peticions.get(id).estat = CANCEL;
		}
		RetornCancelaPeticio retorn = RetornCancelaPeticio.Factory.newInstance();
		retorn.setNumCancelades(cancelables.size());
		retorn.setNumInexistents(inexistents.size());
		retorn.setNumNoCancelat(noCancelats.size());
		retorn.setCodisInexistentsArray(inexistents.toArray(new String[0]));
		retorn.setCodisNoCancelatArray(noCancelats.toArray(new String[0]));
		return retorn;
	}

	public synchronized RetornModificarUrgenciaPeticio modificarUrgenciaPeticio(PeticioModificarUrgenciaPeticio peticio) {
		RetornModificarUrgenciaPeticio retorn = RetornModificarUrgenciaPeticio.Factory.newInstance();
		Peticio desada = busca(peticio.getIdPeticioSignatura(), null, retorn.addNewError());
		if (desada != null) {
			retorn.unsetError();
			desada.urgencia = peticio.getUrgenciaPeticio();
		}
		return retorn;
	}

	/**
	 * Retorna la urgència desada d'una petició.
	 */
	public synchronized String getUrgencia(String idPeticio) {
		return peticions.get(idPeticio).urgencia;
	}

	/**
	 * Fa, com la persona donada, la següent acció pendent de la petició amb el resultat SIGNAT (amb
	 * la signatura), VALIDA, ANULAT o REBUIG. Un rebuig o una anul·lació acaben la petició; si no, en
	 * fer-se l'última acció queda SIGNAT si alguna s'ha signat, o VALIDA.
	 */
	public synchronized void realitzaAccio(String idPeticio, String resultat, String codiUsuari, String dni, String nom, String carrec, String unitat, String observacions, byte[] signatura) {
		Peticio desada = peticions.get(idPeticio);
		if (desada == null || !PENDENT.equals(desada.estat)) {
			throw new IllegalStateException("La petici\u00F3 " + idPeticio + " no t\u00E9 cap acci\u00F3 pendent");
		}
		AccioRetorn accio = null;
		boolean signada = false;
		for (AccioRetorn feta : desada.accions) {
			if (accio == null && !feta.isSetCodiAccioEfectuada()) {
				accio = feta;
			}
			signada |= feta.isSetDocumentGenerat();
		}
		accio.setCodiAccioEfectuada(ACCIONS.get(resultat));
		accio.setDescAccioEfectuada(DESCRIPCIONS.get(resultat));
		accio.setCodiUsuariAccioEfectuada(codiUsuari);
		accio.setNomUsuariAccioEfectuada(nom);
		if (dni != null) {
			accio.setDniUsuariAccioEfectuada(dni);
		}
		if (carrec != null) {
			accio.setDescCarrecAccioEfectuada(carrec);
		}
		if (unitat != null) {
			accio.setDescUnitatAccioEfectuada(unitat);
		}
		accio.setData(Calendar.getInstance());
		if (observacions != null) {
			accio.setObservacions(observacions);
		}
		if (SIGNAT.equals(resultat)) {
			accio.setDocumentGenerat(signatura);
			accio.setValidesaSignatura(true);
			signada = true;
		}
		if (ANULAT.equals(resultat) || REBUIG.equals(resultat)) {
			desada.estat = resultat;
		} else if (accio == desada.accions.get(desada.accions.size() - 1)) {
			desada.estat = signada ? SIGNAT : VALIDA;
		}
	}

	/**
	 * Cerca la petició de l'aplicació (qualsevol si és null); si no hi és, omple l'error -14.
	 */
	private Peticio busca(String id, String app, DadesError error) {
		Peticio desada = peticions.get(id);
		if (desada == null || (app != null && !app.equals(desada.app))) {
			error(error, -14, "No existeix la petici\u00F3 " + id);
			return null;
		}
		return desada;
	}

	private static void error(DadesError error, int codi, String descripcio) {
		error.setCodiRetorn(codi);
		error.setDescError(descripcio);
	}
}
