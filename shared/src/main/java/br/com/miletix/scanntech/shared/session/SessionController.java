/*
 * Keeps the logged-in user's data in the HTTP session and tracks registered sessions in a static
 * map that is shared by every instance and keyed by session id. registrarDadosSessao stores the
 * login and registers the session, while invalidateSession and removerSessao drop it again. active
 * and getDadosSessao read the stored login.
 */
package br.com.miletix.scanntech.shared.session;

import br.com.miletix.scanntech.shared.exception.SessaoInvalidaException;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;
import br.com.miletix.scanntech.shared.utils.LoggerHelper;

import java.io.File;

import javax.inject.Inject;
import javax.servlet.http.HttpSession;

import org.springframework.stereotype.Controller;

@Controller
public class SessionController {

	@Inject
	private HttpSession session;
	
	private final static String DADOS_SESSAO = "$_dadosSessao";
	
	private static Model sessions = Models.newModel();

	/**
	 * The id is read and the registry entry dropped before the session is invalidated.
	 */
	public void invalidateSession() {
		removerSessao(session.getId());
		session.invalidate();
	}

	public void registrarDadosSessao(final Model login) {
		session.setAttribute(DADOS_SESSAO, login);

		// Inactive timeout in seconds: 60 * 60 gives one hour.
		session.setMaxInactiveInterval(60 * 60);
		registrarSessao();
	}
	
	public void addFile(String nameFile, File file) {
		session.setAttribute(nameFile, file);
	}
	
	public File getFile(String nameFile) {
		return (File) session.getAttribute(nameFile);
	}
	
	private void registrarSessao() {
		sessions.put(session.getId(), session);
		LoggerHelper.info(getClass(), "Numero de sessoes ativas: " + sessions.size());
	}

	public void removerSessao(String idSessao) {
		sessions.remove(idSessao);
		LoggerHelper.info(getClass(), "Numero de sessoes ativas: " + sessions.size());
	}

	/**
	 * Any error while reading the attribute, such as from an already invalidated session, becomes
	 * SessaoInvalidaException.
	 */
	public boolean active() {

		try {
			return (session.getAttribute(DADOS_SESSAO) != null);
		} catch (Exception e) {
			throw new SessaoInvalidaException("Sessão finalizada, favor logar-se novamente.");
		}
	}

	/**
	 * Gives an empty Model rather than null when no login is stored.
	 */
	public Model getDadosSessao() {
		if (this.active()) {
			return (Model) session.getAttribute(DADOS_SESSAO);
		} else {
			return Models.newModel();
		}
	}

	public String getIdSession() {
		return session.getId();
	}

	public int getTotalSessoesAtivas() {
		return sessions.size();
	}
	
	
}
