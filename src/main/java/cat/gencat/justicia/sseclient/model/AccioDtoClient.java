package cat.gencat.justicia.sseclient.model;

import java.io.Serializable;

/**
 * DTO client que implementa una transferència de dades d'una acció sol·licitada (signatura o validació) d'una petició.
 */
public class AccioDtoClient implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String codiAccio;
	private Integer codiColectiu;
	private Integer idUnitat;
	private String codiUsuari;
	private String dniUsuari;
	private int ordreAccio;
	
	/**
	 * Retorna el codi de l'acció sol·licitada
	 * @return codiAccio
	 */
	public String getCodiAccio() {
		return codiAccio;
	}

	/**
	 * Estableix el codi de l'acció sol·licitada
	 * @param codiAccio
	 */
	public void setCodiAccio(String codiAccio) {
		this.codiAccio = codiAccio;
	}

	/**
	 * Retorna el codi del col·lectiu que ha de realitzar l'acció
	 * @return codiColectiu
	 */
	public Integer getCodiColectiu() {
		return codiColectiu;
	}

	/**
	 * Estableix el codi del col·lectiu que ha de realitzar l'acció
	 * @param codiColectiu
	 */
	public void setCodiColectiu(Integer codiColectiu) {
		this.codiColectiu = codiColectiu;
	}

	/**
	 * Retorna l'identificador de la unitat que ha de realitzar l'acció
	 * @return idUnitat
	 */
	public Integer getIdUnitat() {
		return idUnitat;
	}

	/**
	 * Estableix l'identificador de la unitat que ha de realitzar l'acció
	 * @param idUnitat
	 */
	public void setIdUnitat(Integer idUnitat) {
		this.idUnitat = idUnitat;
	}

	/**
	 * Retorna el codi de l'usuari que ha de realitzar l'acció
	 * @return codiUsuari
	 */
	public String getCodiUsuari() {
		return codiUsuari;
	}

	/**
	 * Estableix el codi de l'usuari que ha de realitzar l'acció
	 * @param codiUsuari
	 */
	public void setCodiUsuari(String codiUsuari) {
		this.codiUsuari = codiUsuari;
	}

	/**
	 * Retorna el DNI de l'usuari que ha de realitzar l'acció
	 * @return dniUsuari
	 */
	public String getDniUsuari() {
		return dniUsuari;
	}

	/**
	 * Estableix el DNI de l'usuari que ha de realitzar l'acció
	 * @param dniUsuari
	 */
	public void setDniUsuari(String dniUsuari) {
		this.dniUsuari = dniUsuari;
	}

	/**
	 * Retorna l'ordre de l'acció dins la petició
	 * @return ordreAccio
	 */
	public int getOrdreAccio() {
		return ordreAccio;
	}

	/**
	 * Estableix l'ordre de l'acció dins la petició
	 * @param ordreAccio
	 */
	public void setOrdreAccio(int ordreAccio) {
		this.ordreAccio = ordreAccio;
	}

}
