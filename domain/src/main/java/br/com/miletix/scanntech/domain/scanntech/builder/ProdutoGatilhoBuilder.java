package br.com.miletix.scanntech.domain.scanntech.builder;

import br.com.miletix.scanntech.shared.server.ListModel;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;

import java.math.BigDecimal;
import java.util.List;

/**
 * Pattern Buildes
 *
 * Classe responsável por montar o model do produto gatilho
 */
public class ProdutoGatilhoBuilder implements Builder<ListModel, Model> {

	private String quantidade;

	private BigDecimal paga;

	private BigDecimal quantidadeBrinde = BigDecimal.ZERO;

	@Override
	public ListModel montarDados(Model promocao) {

		ListModel produtosPromocao = Models.newListModel();

		Object object = promocao.getModel("detalles").getModel("condiciones").get("items");

		ListModel itens = ListModel.listToListModel((List) object);

		// This is reset per call so the previous promotion's gift quantity does not carry over.
		quantidadeBrinde = BigDecimal.ZERO;

		paga = getQuantidadePaga(promocao);

		itens.forEach(i -> {

			Object articulosObject = i.get("articulos");

			quantidade = i.getString("cantidad");

			BigDecimal bigQuantidade = new BigDecimal(quantidade);

			// When paga is above zero, the trigger becomes the paid part and the rest is the gift.
			// For example, cantidad 3 with paga 2 gives quantidade 2 and quantidadeBrinde 1. With
			// paga 0 or absent, cantidad is used whole.
			if (paga.compareTo(BigDecimal.ZERO) > 0) {

				quantidadeBrinde = bigQuantidade.subtract(paga);

				quantidade = bigQuantidade.subtract(quantidadeBrinde).toString();
			}

			ListModel produtos = ListModel.listToListModel((List) articulosObject);

			produtos.forEach(p -> {

				Model produtoPromocional = Models.newModel();

				produtoPromocional.put("descricao", p.getString("nombre"));

				produtoPromocional.put("codigoBarras", p.getString("codigoBarras"));

				// The key is spelled quantiadeGatilho, and renaming it changes the output model.
				produtoPromocional.put("quantiadeGatilho", quantidade);

				produtosPromocao.add(produtoPromocional);

			});

		});

		return produtosPromocao;
	}

	/**
	 * Método responsável por obter a quantidade paga
	 *
	 * @param promocao model da promoção
	 * @return o valor
	 */
	private BigDecimal getQuantidadePaga(Model promocao) {

		String strPaga = promocao.getModel("detalles").getString("paga");

		paga = BigDecimal.ZERO;

		if (strPaga != null && !strPaga.isEmpty()) {
			paga = new BigDecimal(strPaga);
		}

		return paga;
	}

	/**
	 * Retorna a quantidade de produtos necessário para ganhar a promoção
	 *
	 * @return a quantidade somada à quantidade de brinde
	 */
	public String getQuantidade() {
		// This adds the gift back, so 2 + 1 returns the original cantidad 3.
		return new BigDecimal(quantidade).add(quantidadeBrinde).toString();
	}
}
