/*
 * Builds a buy-X-pay-Y offer, splitting the item quantity into paid trigger units and free units,
 * and setting a fallback per-coupon limit.
 */
package br.com.miletix.scanntech.domain.scanntech.oferta;

import br.com.miletix.scanntech.shared.server.Model;

import java.math.BigDecimal;

public class OfertaLevaPaga extends OfertaTemplate implements Oferta {

	@Override
	public Model montarOferta(Model promocao) {
		Model oferta = getOfertaTemplate(promocao);
		oferta.put("tipoOferta", "Brinde");
		Model detalhes = promocao.getModel("detalles");
		// Example: quantidadeItens 3 and "paga" 2 give 1 free unit, and then 3 - 1 = 2 trigger
		// units, which always equals "paga".
		BigDecimal qtdBrinde = oferta.getBigDecimal("quantidadeItens").subtract(detalhes.getBigDecimal("paga"));
		BigDecimal qtdGatilho = oferta.getBigDecimal("quantidadeItens").subtract(qtdBrinde);
		oferta.put("qtdGatilhoBrindeRequisito", qtdGatilho);	
		oferta.put("qtdGatilhoBrindeBeneficio", qtdBrinde);	
		ajustarLimiteDePromocaoPorCupom(oferta);
		return oferta;
	}

	// Sem limite informado, usa um limite alto por cupom
	private void ajustarLimiteDePromocaoPorCupom(Model oferta) {
		// Runs after the template has set "limitePromocao", which is zero when the promotion gave
		// no limit.
		if (oferta.getBigDecimal("limitePromocao").compareTo(BigDecimal.ZERO) == 0) {
			oferta.put("limitePromocao", new BigDecimal("99999"));
		}
	}

}
