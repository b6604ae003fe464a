package cat.gencat.justicia.sseclient.model;

import java.io.Serializable;
import java.util.List;

/**
 * DTO client que implementa una transferència del resultat de cancel·lar peticions.
 */
public class CancelaPeticioDtoClient implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private int numCancelats;
	private int numInexistents;
	private int numNoCancelats;
	private List<String> codisInexistents;
	private List<String> codisNoCancelats;
	
	/**
	 * Retorna el nombre de peticions cancel·lades
	 * @return numCancelats
	 */
	public int getNumCancelats() {
		return numCancelats;
	}

	/**
	 * Estableix el nombre de peticions cancel·lades
	 * @param numCancelats
	 */
	public void setNumCancelats(int numCancelats) {
		this.numCancelats = numCancelats;
	}

	/**
	 * Retorna el nombre de peticions inexistents
	 * @return numInexistents
	 */
	public int getNumInexistents() {
		return numInexistents;
	}

	/**
	 * Estableix el nombre de peticions inexistents
	 * @param numInexistents
	 */
	public void setNumInexistents(int numInexistents) {
		this.numInexistents = numInexistents;
	}

	/**
	 * Retorna el nombre de peticions no cancel·lades
	 * @return numNoCancelats
	 */
	public int getNumNoCancelats() {
		return numNoCancelats;
	}

	/**
	 * Estableix el nombre de peticions no cancel·lades
	 * @param numNoCancelats
	 */
	public void setNumNoCancelats(int numNoCancelats) {
		this.numNoCancelats = numNoCancelats;
	}

	/**
	 * Retorna els identificadors de les peticions inexistents
	 * @return codisInexistents
	 */
	public List<String> getCodisInexistents() {
		return codisInexistents;
	}

	/**
	 * Estableix els identificadors de les peticions inexistents
	 * @param codisInexistents
	 */
	public void setCodisInexistents(List<String> codisInexistents) {
		this.codisInexistents = codisInexistents;
	}

	/**
	 * Retorna els identificadors de les peticions no cancel·lades
	 * @return codisNoCancelats
	 */
	public List<String> getCodisNoCancelats() {
		return codisNoCancelats;
	}

	/**
	 * Estableix els identificadors de les peticions no cancel·lades
	 * @param codisNoCancelats
	 */
	public void setCodisNoCancelats(List<String> codisNoCancelats) {
		this.codisNoCancelats = codisNoCancelats;
	}

}
