/*
 * Forwards daily cash-register closings to the caixa endpoint of the offer engine through
 * AtualizacaoDadosTemplate, and can be injected by the qualifier atualizacaoFechamentoDiario.
 */
package br.com.miletix.scanntech.domain.scanntech.atualizacao;

import br.com.miletix.scanntech.shared.server.ListModel;
import br.com.miletix.scanntech.shared.server.Model;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
@Qualifier("atualizacaoFechamentoDiario")
public class AtualizacaoFechamentoDiario extends AtualizacaoDadosTemplate implements Atualizacao {

	@Override
	public Model iniciarAtualizacao(ListModel fechamentos) {
		// Returns the template's empty Model on success; failures arrive as a PCFException.
		return super.atualizarDados(fechamentos);
	}

	@Override
	protected String getMensagemIniciouAtualizacao() {
		return "Iniciou a atualização dos fechamentos diário";
	}

	@Override
	protected String getMensagemFinalizouAtualizacao() {
		return "Finalizou atualização dos fechamentos diário";
	}

	@Override
	protected String getMensagemErroAtualizacao() {
		// Ends in a colon and space because the template appends the cause's message right after
		// this text.
		return "Não foi possível atualizar os fechamentos diário: ";
	}

	@Override
	protected String getEndPoint() {
		return "caixa/atualizarMovimentosCaixaEnviadosParaTerceiros";
	}
}
