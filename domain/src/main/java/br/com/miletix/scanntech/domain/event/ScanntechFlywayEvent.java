package br.com.miletix.scanntech.domain.event;

import org.springframework.context.ApplicationEvent;

/**
 * Published when a database connection is saved, so ScanntechFlyway migrates it.
 */
public class ScanntechFlywayEvent extends ApplicationEvent {

	private static final long serialVersionUID = 1L;

	public ScanntechFlywayEvent(Object source) {
		super(source);
	}
}
