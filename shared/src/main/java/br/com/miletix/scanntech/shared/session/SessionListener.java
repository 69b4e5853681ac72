package br.com.miletix.scanntech.shared.session;

import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SessionListener implements HttpSessionListener {
	
	/**
	 * Changed only by container create and destroy events. It is kept apart from the registry in
	 * SessionController, which a destroyed session also leaves, whether by logoff or by timeout.
	 */
	private static final AtomicInteger totalSessoesAtivas = new AtomicInteger();

	public static int getTotalActiveSession() {
		return totalSessoesAtivas.get();
	}

	@Override
	public void sessionCreated(HttpSessionEvent event) {
		totalSessoesAtivas.incrementAndGet();
	}

	@Override
	public void sessionDestroyed(HttpSessionEvent event) {
		totalSessoesAtivas.decrementAndGet();
		new SessionController().removerSessao(event.getSession().getId());
	}

}
