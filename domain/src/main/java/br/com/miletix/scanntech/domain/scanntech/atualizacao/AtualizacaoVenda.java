/*
 * Forwards sales to the venda endpoint of the offer engine through AtualizacaoDadosTemplate, and
 * can be selected by the qualifier atualizacaoVenda.
 */
package br.com.miletix.scanntech.domain.scanntech.atualizacao;

import br.com.miletix.scanntech.shared.server.ListModel;
import br.com.miletix.scanntech.shared.server.Model;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
@Qualifier("atualizacaoVenda")
public class AtualizacaoVenda extends AtualizacaoDadosTemplate implements Atualizacao {

	@Override
	public Model iniciarAtualizacao(ListModel vendas) {
		// The list is posted as given; nothing here filters or reshapes the sales before sending.
		return super.atualizarDados(vendas);
	}

	@Override
	protected String getMensagemIniciouAtualizacao() {
		return "Iniciou a atualização das vendas";
	}

	@Override
	protected String getMensagemFinalizouAtualizacao() {
		return "Finalizou atualização das vendas";
	}

	@Override
	protected String getMensagemErroAtualizacao() {
		// Ends in a colon and space so that the appended cause reads as one message.
		return "Não foi possível atualizar as vendas: ";
	}

	@Override
	protected String getEndPoint() {
		return "venda/atualizarVendasEnviadasParaTerceiros";
	}
}
