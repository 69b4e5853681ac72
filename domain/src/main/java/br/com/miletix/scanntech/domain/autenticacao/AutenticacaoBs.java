package br.com.miletix.scanntech.domain.autenticacao;

import br.com.miletix.pcf.basic.utils.ValidatorUtils;
import br.com.miletix.scanntech.domain.framework.key.Keys;
import br.com.miletix.scanntech.domain.framework.mensagem.Mensagens;
import br.com.miletix.scanntech.domain.framework.util.ModelUtils;
import br.com.miletix.scanntech.domain.scanntech.usuario.UsuarioBs;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;
import br.com.miletix.scanntech.shared.session.SessionController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;

/**
 * Checks the credentials against those UsuarioBs keeps. The password is compared as the client
 * sends it, the same form alterarCredenciais stores.
 */
@Controller
public class AutenticacaoBs {

	@Autowired
	private UsuarioBs usuarioBs;

	@Autowired
	private SessionController session;

	/**
	 * On success the session keeps the user and whether the stored credentials are still the
	 * initial ones.
	 */
	public Model autenticar(Model credenciais) {
		String usuario = credenciais.getString(Keys.USUARIO);
		String senha = credenciais.getString(Keys.SENHA);
		if (ValidatorUtils.empty(usuario) || ValidatorUtils.empty(senha)) {
			return ModelUtils.criarModelRetornoErro(Mensagens.PREENCHA_DADOS_USUARIO);
		}
		Model credenciaisSalvas = usuarioBs.obterCredenciais();
		boolean configuracaoInicial = credenciaisSalvas.getBoolean(Keys.CONFIG_INICIAL);
		if (configuracaoInicial) {
			// The first read only writes the initial credentials; the second reads them back.
			credenciaisSalvas = usuarioBs.obterCredenciais();
		}
		if (!usuario.equals(credenciaisSalvas.getString(Keys.CONFIG_USUARIO))
				|| !senha.equals(credenciaisSalvas.getString(Keys.CONFIG_SENHA))) {
			return ModelUtils.criarModelRetornoErro(Mensagens.USUARIO_SENHA_INVALIDO);
		}
		Model dadosSessao = Models.newModel();
		dadosSessao.add(Keys.USUARIO, usuario);
		dadosSessao.add(Keys.AUTENTICADO, true);
		dadosSessao.add(Keys.CONFIG_INICIAL, configuracaoInicial);
		session.registrarDadosSessao(dadosSessao);
		return ModelUtils.criarModelRetornoSucessoComModel(dadosSessao);
	}

	/**
	 * Confirms the administrator's password, sent under Keys.ADMIN_SENHA.
	 */
	public Model autenticarAdmin(Model credenciais) {
		String senha = credenciais.getString(Keys.ADMIN_SENHA);
		if (ValidatorUtils.empty(senha)) {
			return ModelUtils.criarModelRetornoErro(Mensagens.PREENCHA_DADOS_USUARIO);
		}
		if (!senha.equals(usuarioBs.obterCredenciais().getString(Keys.CONFIG_SENHA))) {
			return ModelUtils.criarModelRetornoErro(Mensagens.USUARIO_SENHA_INVALIDO);
		}
		return ModelUtils.criarModelRetornoSucesso();
	}

	public void efetuarLogoff() {
		session.invalidateSession();
	}
}
