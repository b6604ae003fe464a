/*
 * Stand-in for the GDO document manager server, which cannot be had here: an in-memory GDOEJBRemote
 * that stores documents with their metadata and signatures, and answers from what it holds.
 */
package cat.gencat.justicia.doc.ejb;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cat.gencat.justicia.doc.model.xmlbeans.DadesError;
import cat.gencat.justicia.doc.model.xmlbeans.Doc;
import cat.gencat.justicia.doc.model.xmlbeans.MetaData;
import cat.gencat.justicia.doc.model.xmlbeans.PeticioAnularSignaturesDoc;
import cat.gencat.justicia.doc.model.xmlbeans.PeticioBaixarDoc;
import cat.gencat.justicia.doc.model.xmlbeans.PeticioDesarSignatura;
import cat.gencat.justicia.doc.model.xmlbeans.PeticioNouDoc;
import cat.gencat.justicia.doc.model.xmlbeans.RetornDoc;
import cat.gencat.justicia.doc.model.xmlbeans.RetornIdNouDoc;
import cat.gencat.justicia.doc.model.xmlbeans.RetornVoid;

/**
 * GDO en memòria: desa documents i signatures i els torna.
 */
public class GDOSimulat implements GDOEJBRemote {

	/**
	 * Document desat: nom, tipus de fitxer, dades, tipus documental, metadades en ordre i signatures.
	 */
	public static class Document {
		public String nom;
		public String tipusFitxer;
		public byte[] dades;
		public String tipusDocumental;
		public Map<String, String> metaDades;
		public final List<Signatura> signatures = new ArrayList<Signatura>();
	}

	/**
	 * Signatura desada contra un document: dades, metadades en ordre i si s'ha anul·lat.
	 */
	public static class Signatura {
		public byte[] dades;
		public Map<String, String> metaDades;
		public boolean anulada;
	}

	private final Map<String, Document> documents = new LinkedHashMap<String, Document>();

	/**
	 * Desa un document sota un identificador nou i el retorna.
	 */
	public synchronized String desa(String nom, String tipusFitxer, byte[] dades, String tipusDocumental, MetaData[] metaDades) {
		Document document = new Document();
		document.nom = nom;
		document.tipusFitxer = tipusFitxer;
		document.dades = dades;
		document.tipusDocumental = tipusDocumental;
		document.metaDades = mapa(metaDades);
		String id = "gdo-" + (documents.size() + 1);
		documents.put(id, document);
		return id;
	}

	/**
	 * Retorna el document desat amb aquest identificador, o null.
	 */
	public synchronized Document getDocument(String id) {
		return documents.get(id);
	}

	public synchronized RetornDoc baixarDoc(PeticioBaixarDoc peticio) {
		RetornDoc retorn = RetornDoc.Factory.newInstance();
		Document document = documents.get(peticio.getIdDoc());
		if (error(retorn.addNewDadesError(), document, peticio.getIdDoc())) {
			Doc doc = retorn.addNewDoc();
			doc.setNom(document.nom);
			doc.setTipusFitxer(document.tipusFitxer);
			doc.setDades(document.dades);
		}
		return retorn;
	}

	public RetornIdNouDoc nouDoc(PeticioNouDoc peticio) {
		RetornIdNouDoc retorn = RetornIdNouDoc.Factory.newInstance();
		retorn.addNewDadesError().setCodiRetorn(0);
		Doc doc = peticio.getDoc();
		retorn.setIdDoc(desa(doc.getNom(), doc.getTipusFitxer(), doc.getDades(), peticio.getTipusDocumental(), peticio.getMetaDadesArray()));
		return retorn;
	}

	public synchronized RetornIdNouDoc desarSignaturaDigital(PeticioDesarSignatura peticio) {
		RetornIdNouDoc retorn = RetornIdNouDoc.Factory.newInstance();
		Document document = documents.get(peticio.getIdDocumentSignat());
		if (error(retorn.addNewDadesError(), document, peticio.getIdDocumentSignat())) {
			Signatura signatura = new Signatura();
			signatura.dades = peticio.getFirma().getDades();
			signatura.metaDades = mapa(peticio.getMetaDadesArray());
			document.signatures.add(signatura);
			retorn.setIdDoc(peticio.getIdDocumentSignat() + "-sig-" + document.signatures.size());
		}
		return retorn;
	}

	public synchronized RetornVoid anularSignaturesDocument(PeticioAnularSignaturesDoc peticio) {
		RetornVoid retorn = RetornVoid.Factory.newInstance();
		Document document = documents.get(peticio.getIdDoc());
		if (error(retorn.addNewDadesError(), document, peticio.getIdDoc())) {
			for (Signatura signatura : document.signatures) {
				signatura.anulada = true;
			}
		}
		return retorn;
	}

	/**
	 * Omple el bloc d'error: codi 0 si el document existeix, 1 si no. Retorna si existeix.
	 */
	private static boolean error(DadesError error, Document document, String id) {
		if (document != null) {
			error.setCodiRetorn(0);
			return true;
		}
		error.setCodiRetorn(1);
		error.setMsgError("gdo.error.documentInexistent");
		error.setDescError("No existeix el document " + id);
		return false;
	}

	private static Map<String, String> mapa(MetaData[] metaDades) {
		Map<String, String> mapa = new LinkedHashMap<String, String>();
		for (MetaData meta : metaDades) {
			mapa.put(meta.getNom(), meta.getValor());
		}
		return mapa;
	}
}
