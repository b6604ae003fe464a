/*
 * Stand-in for the real SSE remote interface, which no registry serves: the six calls that SSEUtils
 * makes. SSESimulat implements it.
 */
package cat.gencat.justicia.sse.ejb;

import java.rmi.RemoteException;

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
 * Interfície remota del servei de sol·licituds de signatura SSE.
 */
public interface SSEEJBRemote {

	RetornAltaPeticioSignatura altaPeticioSignatura(PeticioAltaPeticioSignatura peticio) throws RemoteException;

	RetornLlistaPeticionsDisponibles consultarLlistaPeticionsDisponibles(PeticioLlistaPeticionsDisponibles peticio) throws RemoteException;

	RetornConsultaDadesPeticio consultarDadesPeticio(PeticioConsultaDadesPeticio peticio) throws RemoteException;

	RetornTancarPeticio tancarPeticio(PeticioTancarPeticio peticio) throws RemoteException;

	RetornCancelaPeticio cancelaPeticio(PeticioCancelaPeticio peticio) throws RemoteException;

	RetornModificarUrgenciaPeticio modificarUrgenciaPeticio(PeticioModificarUrgenciaPeticio peticio) throws RemoteException;
}
