/*
 * Posts a ListModel to one endpoint of the offer engine and logs before and after; each subclass
 * supplies the endpoint path and three messages. The base URL is read from the MotorOfertaBs
 * configuration on every call, and the path is appended by plain concatenation with no slash
 * added.
 */
package br.com.miletix.scanntech.domain.scanntech.atualizacao;

import br.com.miletix.pcf.basic.exception.PCFException;
import br.com.miletix.pcf.basic.models.ModelError;
import br.com.miletix.scanntech.domain.framework.mensagem.Mensagens;
import br.com.miletix.scanntech.domain.framework.util.RestUtils;
import br.com.miletix.scanntech.domain.scanntech.motoroferta.MotorOfertaBs;
import br.com.miletix.scanntech.shared.server.ListModel;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Service
 *
 * Pattern Template Method
 *
 * responsável por gerenciar a atualização de dados
 */
public abstract class AtualizacaoDadosTemplate {

	@Autowired
	private MotorOfertaBs motorOfertaBs;

	protected abstract String getMensagemIniciouAtualizacao();

	protected abstract String getMensagemFinalizouAtualizacao();

	protected abstract String getMensagemErroAtualizacao();

	protected abstract String getEndPoint();

	public Model atualizarDados(ListModel params) {

		Mensagens.addMsgLogInfo(getClass(), getMensagemIniciouAtualizacao());

		try {

			String url = motorOfertaBs.obterConfiguracaoMotorOferta().getUrlMotorOferta().concat(getEndPoint());

			RestUtils.postListModel(url, params);

		} catch (Exception e) {
			// Any failure, whether in reading the configuration or in the post, becomes a
			// PCFException carrying the subclass prefix plus the cause's message, and the finish
			// message is then not logged.
			throw new PCFException(ModelError.GENERAL, getMensagemErroAtualizacao().concat(Mensagens.getMensagemErro(e)));
		}

		Mensagens.addMsgLogInfo(getClass(), getMensagemFinalizouAtualizacao());

		return Models.newModel();
	}
}
