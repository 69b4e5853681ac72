package br.com.miletix.scanntech.shared.session;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SessionListener implements HttpSessionListener {
	
	/**
	 * Changed only by container create and destroy events. It is kept apart from the registry in
	 * SessionController.
	 */
	private static int totalSessoesAtivas;

	public static int getTotalActiveSession() {
		return totalSessoesAtivas;
	}

	@Override
	public void sessionCreated(HttpSessionEvent event) {
		totalSessoesAtivas++;
	}

	@Override
	public void sessionDestroyed(HttpSessionEvent event) {
		totalSessoesAtivas--;
	}

}
