package cat.gencat.justicia.sseclient.model;

import java.io.Serializable;

/**
 * DTO client que implementa una transferència de dades d'un criteri de la petició.
 */
public class CriteriDtoClient implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String codiCriteri;
	private String valorCriteri;
	
	/**
	 * Retorna el codi del criteri
	 * @return codiCriteri
	 */
	public String getCodiCriteri() {
		return codiCriteri;
	}

	/**
	 * Estableix el codi del criteri
	 * @param codiCriteri
	 */
	public void setCodiCriteri(String codiCriteri) {
		this.codiCriteri = codiCriteri;
	}

	/**
	 * Retorna el valor del criteri
	 * @return valorCriteri
	 */
	public String getValorCriteri() {
		return valorCriteri;
	}

	/**
	 * Estableix el valor del criteri
	 * @param valorCriteri
	 */
	public void setValorCriteri(String valorCriteri) {
		this.valorCriteri = valorCriteri;
	}

}
