/*
 * Saves and loads the offer engine connection settings ("ip" and "porta") through the shared
 * BsCommons save and query flow, which uses the SQL file names and messages given below. The
 * loaded settings are kept in one field, so obterConfiguracaoMotorOferta must run before
 * getUrlMotorOferta builds the base service URL from them. testarConexao instead builds its URL
 * from the values it is given and posts to the engine's connection test service.
 */
package br.com.miletix.scanntech.domain.scanntech.motoroferta;

import br.com.miletix.pcf.basic.exception.PCFException;
import br.com.miletix.pcf.basic.models.ModelError;
import br.com.miletix.pcf.basic.utils.ValidatorUtils;
import br.com.miletix.scanntech.domain.framework.util.RestUtils;
import br.com.miletix.scanntech.domain.framework.validator.AssertModel;
import br.com.miletix.scanntech.domain.scanntech.BsCommons;
import br.com.miletix.scanntech.shared.server.Model;

import org.springframework.stereotype.Controller;

@Controller
public class MotorOfertaBs extends BsCommons {

	private static final String OBTER_CONFIGURACAO_MOTOR_OFERTA = "obter-configuracao-motor-oferta.sql";
	private static final String UPSET_CONFIGURACAO_MOTOR_OFERTA_SCANNTECH_SQL = "upset-configuracao-motor-oferta.sql";
	/**
	 * Stays null until obterConfiguracaoMotorOferta runs, so getUrlMotorOferta must be called after
	 * it.
	 */
	private Model configuracaoMotorOferta;

	@Override
	public Model salvar(Model param) {
		return super.salvar(param);
	}

	/**
	 * Both "ip" and "porta" must be present as strings.
	 */
	@Override
	public void validarParams(Model param) {
		AssertModel.validateString(param, "ip");
		AssertModel.validateString(param, "porta");
	}

	/**
	 * Reloads on every call and returns this for chaining, as in
	 * obterConfiguracaoMotorOferta().getUrlMotorOferta().
	 */
	public MotorOfertaBs obterConfiguracaoMotorOferta() {
		this.configuracaoMotorOferta = this.obterModelDeDados();
		return this;
	}

	public String getUrlMotorOferta() {			
		// A null model and an empty model both count as not configured.
		if (ValidatorUtils.isNull(this.configuracaoMotorOferta) || this.configuracaoMotorOferta.isEmpty()) {
			throw new PCFException(ModelError.GENERAL,"Conexão motor de oferta não configurada");
		}
		StringBuilder builder = new StringBuilder();
		String ip = this.configuracaoMotorOferta.getString("ip");
		String porta = this.configuracaoMotorOferta.getString("porta");		
		if (!ip.contains("://")) {
			ip = "http://".concat(ip);
		}
		builder.append(ip);
		builder.append(":");
		builder.append(porta);
		builder.append("/motordeoferta/services/");
		return builder.toString();
	}

	/**
	 * Uses the values passed in, not the stored configuration, so unsaved values can be tested. No
	 * scheme is added here.
	 */
	public Model testarConexao(Model conexao) {
		StringBuilder builder = new StringBuilder();
		builder.append(conexao.getString("ip"));
		builder.append(":");
		builder.append(conexao.getString("porta"));
		builder.append("/motordeoferta/services/");
		// The test endpoint is appended to the base path, and the request is posted with a null
		// body.
		String url = builder.toString().concat("configuracaoMotorDeOferta/realizarTestConexao");
		return RestUtils.postListModel(url, null);
	}

	@Override
	public String getMensagemErroSalvarDados() {
		return "Não foi possível salvar a configuração do motor de oferta";
	}

	@Override
	public String getMensagemErroObterDados() {
		return "Não foi possível obter os parâmetros scanntech";
	}

	@Override
	public String getMensagemSucessoSalvarDados() {
		return "Configuração salva com sucesso";
	}

	@Override
	public String getNomeArquivoUpsetDados() {
		return UPSET_CONFIGURACAO_MOTOR_OFERTA_SCANNTECH_SQL;
	}

	@Override
	public String getNomeArquivoObterDados() {
		return OBTER_CONFIGURACAO_MOTOR_OFERTA;
	}

	/**
	 * Returns whatever the last load produced, or null if nothing has been loaded.
	 */
	public Model getConfiguracaoMotorOferta() {
		return configuracaoMotorOferta;
	}
}
