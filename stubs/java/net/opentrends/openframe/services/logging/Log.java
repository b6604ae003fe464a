/*
 * Stand-in for the real openFrame Log, which no registry serves: the calls that SSEUtils makes,
 * handed on to commons-logging.
 */
package net.opentrends.openframe.services.logging;

/**
 * Registre d'una classe, que passa cada missatge a commons-logging.
 */
public class Log {

	private final org.apache.commons.logging.Log log;

	public Log(org.apache.commons.logging.Log log) {
		this.log = log;
	}

	public boolean isDebugEnabled() {
		return log.isDebugEnabled();
	}

	public void debug(Object missatge) {
		log.debug(missatge);
	}

	public void info(Object missatge) {
		log.info(missatge);
	}

	public void warn(Object missatge) {
		log.warn(missatge);
	}

	public void error(Object missatge) {
		log.error(missatge);
	}

	public void error(Object missatge, Throwable t) {
		log.error(missatge, t);
	}

	public void fatal(Object missatge) {
		log.fatal(missatge);
	}
}
