package cat.gencat.justicia.sseclient.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * DTO client que implementa una transferència de dades de la sol·licitud.
 */
public class DadesPeticioDtoClient implements Serializable {
	
	/**
	 * Fixed at 1, so adding fields keeps instances serialized earlier readable. Removing a field
	 * or changing its type does not.
	 */
	private static final long serialVersionUID = 1L;
	private String codiEstat;
	private String descripcioEstat;
	private String descripcioProcediment;
	private String gdoIdDoc;
	/**
	 * The array is stored and returned as the same reference, so a caller that changes it after
	 * setGdoDoc or getGdoDoc changes this object too.
	 */
	private byte[] gdoDoc;
	private String gdoIdCSV;
	private String idCSV;
	/**
	 * Stored by reference and may be null. The setter does not copy the list.
	 */
	private List<RetornAccioDtoClient> accions;
	private String documentModificat;
	private Date dataEdicio;
	private String observacionsEdicio;
	private String usuariEdicio;
	
	
	/**
	 * Retorna l'identificador de l'estat actual de la petició
	 * @return codiEstat
	 */
	public String getCodiEstat() {
		return codiEstat;
	}

	/**
	 *  Estableix l'identificador de l'estat actual de la petició
	 * @param codiEstat
	 */
	public void setCodiEstat(String codiEstat) {
		this.codiEstat = codiEstat;
	}

	/**
	 *  Retorna la descripció de l'estat actual de la petició
	 * @return descripcioEstat
	 */
	public String getDescripcioEstat() {
		return descripcioEstat;
	}

	/**
	 * Estableix la descripció de l'estat actual de la petició
	 * @param descripcioEstat 
	 */
	public void setDescripcioEstat(String descripcioEstat) {
		this.descripcioEstat = descripcioEstat;
	}

	/**
	 *  Retorna la descripció del procediment
	 * @return descripcioProcediment
	 */
	public String getDescripcioProcediment() {
		return descripcioProcediment;
	}

	/**
	 * Estableix la descripció del procediment
	 * @param descripcioProcediment
	 */
	public void setDescripcioProcediment(String descripcioProcediment) {
		this.descripcioProcediment = descripcioProcediment;
	}

	/**
	 *  Retorna l'identificador únic del document al GDO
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
	 * Retorna l'identificador únic del CSV del document al GDO
	 * @return gdoIdCSV
	 */
	public String getGdoIdCSV() {
		return gdoIdCSV;
	}

	/**
	 * Estableix l'identificador únic del CSV del document al GDO
	 * @param gdoIdCSV
	 */
	public void setGdoIdCSV(String gdoIdCSV) {
		this.gdoIdCSV = gdoIdCSV;
	}

	/**
	 * Retorna el document
	 * @return gdoDoc
	 */
	public byte[] getGdoDoc() {
		return gdoDoc;
	}

	/**
	 * Estableix el document
	 * @param gdoDoc
	 */
	public void setGdoDoc(byte[] gdoDoc) {
		this.gdoDoc = gdoDoc;
	}

	/**
	 * Retorna l'identificador únic del CSV del document
	 * @return idCSV
	 */
	public String getIdCSV() {
		return idCSV;
	}

	/**
	 * Estableix l'identificador únic del CSV del document
	 * @param idCSV
	 */
	public void setIdCSV(String idCSV) {
		this.idCSV = idCSV;
	}

	/**
	 * Retorna (com a llista d'objectes <code>RetornAccioDtoClient</code>) la informació de les diferents accions realizades per obtenir
	 * el document digitalment firmat (o els d'aquest document que s'han requerit).
	 * @return accions
	 */
	public List<RetornAccioDtoClient> getAccions() {
		return accions;
	}

	/**
	 * Estableix (com a llista d'objectes <code>RetornAccioDtoClient</code>) la informació de les diferents accions realizades per obtenir
	 * el document digitalment firmat (o els d'aquest document que s'han requerit).
	 * @param accions
	 */
	public void setAccions(List<RetornAccioDtoClient> accions) {
		this.accions = accions;
	}

	/**
	 * Mètode que retorna les dades de l'objecte en format text
	 */
	public String toString(){
		// The capacity is only a starting size and the builder grows as needed. documentModificat,
		// dataEdicio, observacionsEdicio and usuariEdicio are not part of this text.
		StringBuilder sb = new StringBuilder(150);
		// A null field is written as the word "null".
		sb.append("codiEstat: ").append(codiEstat).append('\n');
		sb.append("descripcioEstat: ").append(descripcioEstat).append('\n');
		sb.append("descripcioProcediment: ").append(descripcioProcediment).append('\n');
		sb.append("gdoIdDoc: ").append(gdoIdDoc);
		// The bytes are never written out, only a note that they are present. When null the whole
		// line is left out, and the next line supplies the newline that follows gdoIdDoc.
		if(gdoDoc!=null)
			sb.append('\n').append("gdoDoc està informat");
		sb.append('\n').append("gdoIdCSV: ").append(gdoIdCSV).append('\n');
		sb.append("idCSV: ").append(idCSV).append('\n');
		// A null list prints "null". Otherwise the list's own toString renders each action through
		// RetornAccioDtoClient.toString.
		sb.append("accions: ").append(accions).append('\n');
		
		return sb.toString();
	}

	/**
	 * Retorna el document modificat
	 * @return documentModificat
	 */
	public String getDocumentModificat() {
		return documentModificat;
	}

	/**
	 * Estableix el document modificat
	 * @param documentModificat
	 */
	public void setDocumentModificat(String documentModificat) {
		this.documentModificat = documentModificat;
	}

	/**
	 * Retorna la data d'edició
	 * @return dataEdicio
	 */
	public Date getDataEdicio() {
		return dataEdicio;
	}

	/**
	 * Estableix la data d'edició
	 * @param dataEdicio
	 */
	public void setDataEdicio(Date dataEdicio) {
		this.dataEdicio = dataEdicio;
	}

	/**
	 * Retorna les observacions de l'edició
	 * @return observacionsEdicio
	 */
	public String getObservacionsEdicio() {
		return observacionsEdicio;
	}

	/**
	 * Estableix les observacions de l'edició
	 * @param observacionsEdicio
	 */
	public void setObservacionsEdicio(String observacionsEdicio) {
		this.observacionsEdicio = observacionsEdicio;
	}

	/**
	 * Retorna el codi d'usuari de l'edició
	 * @return usuariEdicio
	 */
	public String getUsuariEdicio() {
		return usuariEdicio;
	}

	/**
	 * Estableix el codi d'usuari de l'edició
	 * @param usuariEdicio 
	 */
	public void setUsuariEdicio(String usuariEdicio) {
		this.usuariEdicio = usuariEdicio;
	}
	
}
