package cat.gencat.justicia.sseclient.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * DTO client que implementa una transferència de dades per donar d'alta una petició de signatura.
 */
public class AltaPeticioDtoClient implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private byte[] doc;
	private String gdoIdDoc;
	private String nomDocument;
	private String descripcioPeticio;
	private String tipusPeticio;
	private String urgenciaPeticio;
	private String usuOrigenPeticio;
	private List<AccioDtoClient> accions = new ArrayList<AccioDtoClient>();
	private List<CriteriDtoClient> criteris = new ArrayList<CriteriDtoClient>();
	
	/**
	 * Retorna el document a signar (si és nul es baixa del GDO per gdoIdDoc)
	 * @return doc
	 */
	public byte[] getDoc() {
		return doc;
	}

	/**
	 * Estableix el document a signar (si és nul es baixa del GDO per gdoIdDoc)
	 * @param doc
	 */
	public void setDoc(byte[] doc) {
		this.doc = doc;
	}

	/**
	 * Retorna l'identificador únic del document al GDO
	 * @return gdoIdDoc
	 */
	public String getGdoIdDoc() {
		return gdoIdDoc;
	}

	/**
	 * Estableix l'identificador únic del document al GDO
	 * @param gdoIdDoc
	 */
	public void setGdoIdDoc(String gdoIdDoc) {
		this.gdoIdDoc = gdoIdDoc;
	}

	/**
	 * Retorna el nom del document
	 * @return nomDocument
	 */
	public String getNomDocument() {
		return nomDocument;
	}

	/**
	 * Estableix el nom del document
	 * @param nomDocument
	 */
	public void setNomDocument(String nomDocument) {
		this.nomDocument = nomDocument;
	}

	/**
	 * Retorna la descripció de la petició
	 * @return descripcioPeticio
	 */
	public String getDescripcioPeticio() {
		return descripcioPeticio;
	}

	/**
	 * Estableix la descripció de la petició
	 * @param descripcioPeticio
	 */
	public void setDescripcioPeticio(String descripcioPeticio) {
		this.descripcioPeticio = descripcioPeticio;
	}

	/**
	 * Retorna el tipus de la petició
	 * @return tipusPeticio
	 */
	public String getTipusPeticio() {
		return tipusPeticio;
	}

	/**
	 * Estableix el tipus de la petició
	 * @param tipusPeticio
	 */
	public void setTipusPeticio(String tipusPeticio) {
		this.tipusPeticio = tipusPeticio;
	}

	/**
	 * Retorna l'indicador d'urgència de la petició
	 * @return urgenciaPeticio
	 */
	public String getUrgenciaPeticio() {
		return urgenciaPeticio;
	}

	/**
	 * Estableix l'indicador d'urgència de la petició
	 * @param urgenciaPeticio
	 */
	public void setUrgenciaPeticio(String urgenciaPeticio) {
		this.urgenciaPeticio = urgenciaPeticio;
	}

	/**
	 * Retorna el codi de l'usuari que fa la petició
	 * @return usuOrigenPeticio
	 */
	public String getUsuOrigenPeticio() {
		return usuOrigenPeticio;
	}

	/**
	 * Estableix el codi de l'usuari que fa la petició
	 * @param usuOrigenPeticio
	 */
	public void setUsuOrigenPeticio(String usuOrigenPeticio) {
		this.usuOrigenPeticio = usuOrigenPeticio;
	}

	/**
	 * Retorna (com a llista d'objectes <code>AccioDtoClient</code>) les accions sol·licitades
	 * @return accions
	 */
	public List<AccioDtoClient> getAccions() {
		return accions;
	}

	/**
	 * Estableix (com a llista d'objectes <code>AccioDtoClient</code>) les accions sol·licitades
	 * @param accions
	 */
	public void setAccions(List<AccioDtoClient> accions) {
		this.accions = accions;
	}

	/**
	 * Retorna (com a llista d'objectes <code>CriteriDtoClient</code>) els criteris de la petició
	 * @return criteris
	 */
	public List<CriteriDtoClient> getCriteris() {
		return criteris;
	}

	/**
	 * Estableix (com a llista d'objectes <code>CriteriDtoClient</code>) els criteris de la petició
	 * @param criteris
	 */
	public void setCriteris(List<CriteriDtoClient> criteris) {
		this.criteris = criteris;
	}

}
