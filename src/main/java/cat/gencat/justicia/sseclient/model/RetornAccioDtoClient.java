package cat.gencat.justicia.sseclient.model;

import java.io.Serializable;
import java.util.Date;

/**
 * DTO client que implementa una transferència de dades relatives a les diferents accions realizades per obtenir
 * el document digitalment firmat (o els d'aquest document que s'han requerit).
 *
 */
public class RetornAccioDtoClient implements Serializable {
	
	/**
	 * Fixed at 1, so adding fields keeps instances serialized earlier readable. Removing a field
	 * or changing its type does not.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Boxed types here (Integer, Boolean) allow null for a value that is not set. Unboxing a null,
	 * as in arithmetic or a plain if, throws NullPointerException.
	 */
	private Integer ordreAccio;
	private String codiAccioSolicitada;
	private String codiAccioEfectuada;
	private String descAccioEfectuada;
	private String codiUsuari;
	private String dniUsuari;
	private Integer codiColectiu;
	private Integer idUnitat;
	private String codiUsuariAccioEfectuada;
	private String dniUsuariAccioEfectuada;
	private String nomUsuariAccioEfectuada;
	private String descUnitatAccioEfectuada;
	private String descCarrecAccioEfectuada;
	/**
	 * The Date is kept by reference, so a caller that changes it after setData changes this object
	 * too.
	 */
	private Date data;
	/**
	 * The same reference rule as for data applies: the array is not copied on set or get.
	 */
	private byte[] documentGenerat;
	private String observacions;
	/**
	 * null is a third state, distinct from false. Boolean.TRUE.equals(getValidesaSignatura())
	 * treats it as false without risking NullPointerException.
	 */
	private Boolean validesaSignatura;
	
	
	/**
	 * Retorna l'ordre de l'acció realitzada
	 * @return ordreAccio
	 */
	public Integer getOrdreAccio() {
		return ordreAccio;
	}

	/**
	 * Estableix l'ordre de l'acció realitzada
	 * @param ordreAccio
	 */
	public void setOrdreAccio(Integer ordreAccio) {
		this.ordreAccio = ordreAccio;
	}

	/**
	 * Retorna el codi de l'acció sol·licitada
	 * @return codiAccioSolicitada
	 */
	public String getCodiAccioSolicitada() {
		return codiAccioSolicitada;
	}

	/**
	 * Estableix el codi de l'acció sol·licitada
	 * @param codiAccioSolicitada
	 */
	public void setCodiAccioSolicitada(String codiAccioSolicitada) {
		this.codiAccioSolicitada = codiAccioSolicitada;
	}

	/**
	 * Retorna el codi de l'acció efectuada
	 * @return codiAccioEfectuada
	 */
	public String getCodiAccioEfectuada() {
		return codiAccioEfectuada;
	}

	/**
	 * Estableix el codi de l'acció efectuada
	 * @param codiAccioEfectuada 
	 */
	public void setCodiAccioEfectuada(String codiAccioEfectuada) {
		this.codiAccioEfectuada = codiAccioEfectuada;
	}

	/**
	 * Retorna el codi de l'usuari relacionat
	 * @return codiUsuari
	 */
	public String getCodiUsuari() {
		return codiUsuari;
	}

	/**
	 * Estableix el codi de l'usuari relacionat
	 * @param codiUsuari
	 */
	public void setCodiUsuari(String codiUsuari) {
		this.codiUsuari = codiUsuari;
	}

	/**
	 * Retorna el DNI de l'usuari relacionat
	 * @return dniUsuari
	 */
	public String getDniUsuari() {
		return dniUsuari;
	}

	/**
	 * Estableix el DNI de l'usuari relacionat
	 * @param dniUsuari 
	 */
	public void setDniUsuari(String dniUsuari) {
		this.dniUsuari = dniUsuari;
	}

	
	/**
	 * Retorna la descripció de l'acció efectuada
	 * @return descAccioEfectuada
	 */
	public String getDescAccioEfectuada() {
		return descAccioEfectuada;
	}

	/**
	 * Estableix la descripció de l'acció efectuada
	 * @param descAccioEfectuada
	 */
	public void setDescAccioEfectuada(String descAccioEfectuada) {
		this.descAccioEfectuada = descAccioEfectuada;
	}
	
	/**
	 * Retorna el codi del colectiu
	 * @return codiColectiu
	 */
	public Integer getCodiColectiu() {
		return codiColectiu;
	}

	/**
	 * Estableix el codi del colectiu
	 * @param codiColectiu
	 */
	public void setCodiColectiu(Integer codiColectiu) {
		this.codiColectiu = codiColectiu;
	}

	/**
	 * Retorna el identificador de l'unitat
	 * @return idUnitat
	 */
	public Integer getIdUnitat() {
		return idUnitat;
	}

	/**
	 * Estableix l'identificador de l'unitat
	 * @param idUnitat
	 */
	public void setIdUnitat(Integer idUnitat) {
		this.idUnitat = idUnitat;
	}

	/**
	 * Retorna el codi de l'usuari de l'acció efectuada
	 * @return codiUsuariAccioEfectuada
	 */
	public String getCodiUsuariAccioEfectuada() {
		return codiUsuariAccioEfectuada;
	}

	/**
	 * Estableix el codi de l'usuari de l'acció efectuada
	 * @param codiUsuariAccioEfectuada
	 */
	public void setCodiUsuariAccioEfectuada(String codiUsuariAccioEfectuada) {
		this.codiUsuariAccioEfectuada = codiUsuariAccioEfectuada;
	}

	/**
	 * Retorna el DNI de l'usuari de l'acció efectuada
	 * @return dniUsuariAccioEfectuada
	 */
	public String getDniUsuariAccioEfectuada() {
		return dniUsuariAccioEfectuada;
	}

	/**
	 * Estableix el DNI de l'usuari de l'acció efectuada
	 * @param dniUsuariAccioEfectuada
	 */
	public void setDniUsuariAccioEfectuada(String dniUsuariAccioEfectuada) {
		this.dniUsuariAccioEfectuada = dniUsuariAccioEfectuada;
	}

	/**
	 * Retorna el nom de l'usuari de l'acció efectuada
	 * @return nomUsuariAccioEfectuada
	 */
	public String getNomUsuariAccioEfectuada() {
		return nomUsuariAccioEfectuada;
	}

	/**
	 * Estableix el nom de l'usuari de l'acció efectuada
	 * @param nomUsuariAccioEfectuada
	 */
	public void setNomUsuariAccioEfectuada(String nomUsuariAccioEfectuada) {
		this.nomUsuariAccioEfectuada = nomUsuariAccioEfectuada;
	}

	/**
	 *  Retorna la data en que s'ha efectuat l'acció
	 * @return data
	 */
	public Date getData() {
		return data;
	}

	/**
	 * Estableix la data en que s'ha efectuat l'acció
	 * @param data
	 */
	public void setData(Date data) {
		this.data = data;
	}

	/**
	 * Retorna la desripció de la unitat de l'acció efectuada
	 * @return descUnitatAccioEfectuada
	 */
	public String getDescUnitatAccioEfectuada() {
		return descUnitatAccioEfectuada;
	}

	/**
	 * Estableix la desripció de la unitat de l'acció efectuada
	 * @param descUnitatAccioEfectuada 
	 */
	public void setDescUnitatAccioEfectuada(String descUnitatAccioEfectuada) {
		this.descUnitatAccioEfectuada = descUnitatAccioEfectuada;
	}

	/**
	 * Retorna la desripció del carrec de l'acció efectuada
	 * @return descCarrecAccioEfectuada
	 */
	public String getDescCarrecAccioEfectuada() {
		return descCarrecAccioEfectuada;
	}

	/**
	 * Estableix la desripció del carrec de l'acció efectuada
	 * @param descCarrecAccioEfectuada
	 */
	public void setDescCarrecAccioEfectuada(String descCarrecAccioEfectuada) {
		this.descCarrecAccioEfectuada = descCarrecAccioEfectuada;
	}
	
	/**
	 *  Retorna el document generat
	 * @return documentGenerat
	 */
	public byte[] getDocumentGenerat() {
		return documentGenerat;
	}

	/**
	 * Estableix el document generat
	 * @param documentGenerat
	 */
	public void setDocumentGenerat(byte[] documentGenerat) {
		this.documentGenerat = documentGenerat;
	}

	/**
	 * Retorna les observacions de l'acció efectuada
	 * @return observacions
	 */
	public String getObservacions() {
		return observacions;
	}

	/**
	 * Estableix les observacions de l'acció efectuada
	 * @param observacions
	 */
	public void setObservacions(String observacions) {
		this.observacions = observacions;
	}

	/**
	 *  Retorna la validesa de la signatura, si escau  (true/false)
	 * @return validesaSignatura
	 */
	public Boolean getValidesaSignatura() {
		return validesaSignatura;
	}

	/**
	 * Estableix la validesa de la signatura, si escau (true/false)
	 * @param validesaSignatura
	 */
	public void setValidesaSignatura(Boolean validesaSignatura) {
		this.validesaSignatura = validesaSignatura;
	}
	
	/**
	 * Mètode que retorna les dades de l'objecte en format text
	 */
	public String toString(){
		// The capacity is only a starting size. Every field except documentGenerat is written, and
		// a null field appears as "null".
		StringBuilder sb = new StringBuilder(512);
		sb.append("ordreAccio: ").append(ordreAccio).append('\n');
		sb.append("codiAccioSolicitada: ").append(codiAccioSolicitada).append('\n');
		sb.append("codiAccioEfectuada: ").append(codiAccioEfectuada).append('\n');
		sb.append("descAccioEfectuada: ").append(descAccioEfectuada).append('\n');
		sb.append("codiUsuari: ").append(codiUsuari).append('\n');
		sb.append("dniUsuari: ").append(dniUsuari).append('\n');
		sb.append("codiColectiu: ").append(codiColectiu).append('\n');
		sb.append("idUnitat: ").append(idUnitat).append('\n');
		sb.append("codiUsuariAccioEfectuada: ").append(codiUsuariAccioEfectuada).append('\n');
		sb.append("dniUsuariAccioEfectuada: ").append(dniUsuariAccioEfectuada).append('\n');
		sb.append("nomUsuariAccioEfectuada: ").append(nomUsuariAccioEfectuada).append('\n');
		sb.append("descUnitatAccioEfectuada: ").append(descUnitatAccioEfectuada).append('\n');
		sb.append("descCarrecAccioEfectuada: ").append(descCarrecAccioEfectuada).append('\n');
		// The Date renders through its own toString in the JVM default time zone, so the same
		// instant reads differently on machines set to other zones.
		sb.append("data: ").append(data);
		// The bytes are never written out, only a note that they are present. When null the line
		// is left out, and the next line supplies the newline after data.
		if(documentGenerat!=null)
			sb.append('\n').append("documentGenerat està informat");
		sb.append('\n').append("observacions: ").append(observacions).append('\n');
		sb.append("validesaSignatura: ").append(validesaSignatura).append('\n');
		// The extra newline ends each action with a blank line, so several actions printed
		// together stay visibly apart.
		sb.append('\n');
		
		return sb.toString();
	}

}
