/*
 * Stand-in for the real GDO remote interface, which no registry serves: the four calls that SSEUtils
 * makes. GDOSimulat implements it.
 */
package cat.gencat.justicia.doc.ejb;

import java.rmi.RemoteException;

import cat.gencat.justicia.doc.model.xmlbeans.PeticioAnularSignaturesDoc;
import cat.gencat.justicia.doc.model.xmlbeans.PeticioBaixarDoc;
import cat.gencat.justicia.doc.model.xmlbeans.PeticioDesarSignatura;
import cat.gencat.justicia.doc.model.xmlbeans.PeticioNouDoc;
import cat.gencat.justicia.doc.model.xmlbeans.RetornDoc;
import cat.gencat.justicia.doc.model.xmlbeans.RetornIdNouDoc;
import cat.gencat.justicia.doc.model.xmlbeans.RetornVoid;

/**
 * Interfície remota del gestor documental GDO.
 */
public interface GDOEJBRemote {

	RetornDoc baixarDoc(PeticioBaixarDoc peticio) throws RemoteException;

	RetornIdNouDoc nouDoc(PeticioNouDoc peticio) throws RemoteException;

	RetornIdNouDoc desarSignaturaDigital(PeticioDesarSignatura peticio) throws RemoteException;

	RetornVoid anularSignaturesDocument(PeticioAnularSignaturesDoc peticio) throws RemoteException;
}
