/*
 * Builds the fields every offer shares: id, description, branch, dates, trigger products, item
 * quantity and per-ticket limit. Each concrete offer calls getOfertaTemplate first and then adds
 * its own type and benefit fields.
 */
package br.com.miletix.scanntech.domain.scanntech.oferta;

import br.com.miletix.pcf.basic.utils.ValidatorUtils;
import br.com.miletix.scanntech.domain.scanntech.builder.DataOfertaBuilder;
import br.com.miletix.scanntech.domain.scanntech.builder.ProdutoGatilhoBuilder;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;

import java.math.BigDecimal;

public abstract class OfertaTemplate {

	public Model getOfertaTemplate(Model promocao) {
		Model oferta = Models.newModel();
		oferta.put("codigoOfertaTerceiros", promocao.getInteger("id"));
		oferta.put("descricao", promocao.getString("descripcion"));
		oferta.put("idFilial", promocao.getString("idFilial"));
		// Merges the date fields built from the promotion into the offer.
		oferta.copy(new DataOfertaBuilder().montarDados(promocao));
		ProdutoGatilhoBuilder produtoGatilho = new ProdutoGatilhoBuilder();
		oferta.put("produtos", produtoGatilho.montarDados(promocao));
		// Reads the quantity from the same builder instance that built the product list above.
		oferta.put("quantidadeItens", produtoGatilho.getQuantidade());
		oferta.put("limitePromocao", getQtdLimitePromocao(promocao));
		oferta.put("terceiros", "scanntech");
		oferta.put("qualquerProdutoMix", true);
		return oferta;
	}

	private BigDecimal getQtdLimitePromocao(Model promocao) {
		// A missing or empty limit becomes zero, which OfertaLevaPaga later treats as having no
		// limit.
		return ValidatorUtils.notEmpty(promocao.getString("limitePromocionesPorTicket")) ? promocao.getBigDecimal("limitePromocionesPorTicket") : BigDecimal.ZERO;
	}
}
