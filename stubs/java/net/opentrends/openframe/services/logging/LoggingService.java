/*
 * Stand-in for the real openFrame LoggingService, which no registry serves: getLog only, handing on
 * to commons-logging.
 */
package net.opentrends.openframe.services.logging;

import org.apache.commons.logging.LogFactory;

/**
 * Servei de registre: dóna el Log de cada classe.
 */
public class LoggingService {

	public Log getLog(Class<?> classe) {
		return new Log(LogFactory.getLog(classe));
	}
}
