/*
 * Stand-in for the real GDO utility class, which no registry serves: toMeta only.
 */
package cat.gencat.justicia.doc.util;

import cat.gencat.justicia.doc.model.xmlbeans.MetaData;

/**
 * Utilitats del GDO.
 */
public class UtilsGDO {

	/**
	 * Crea una metadada amb el nom i el valor donats.
	 */
	public static MetaData toMeta(String nom, String valor) {
		MetaData meta = MetaData.Factory.newInstance();
		meta.setNom(nom);
		meta.setValor(valor);
		return meta;
	}
}
