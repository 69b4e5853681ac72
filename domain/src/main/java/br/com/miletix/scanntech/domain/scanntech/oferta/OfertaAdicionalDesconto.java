/*
 * Builds a gift offer whose benefit is a discount, with the percentage taken from the promotion's
 * "detalles".
 */
package br.com.miletix.scanntech.domain.scanntech.oferta;

import br.com.miletix.scanntech.shared.server.Model;

public class OfertaAdicionalDesconto extends OfertaAdicionalTemplate {

	@Override
	public Model montarOferta(Model promocao) {
		Model oferta = super.montarOferta(promocao);
		Model detalhes = promocao.getModel("detalles");
		// A missing "detalles" fails here with NullPointerException.
		oferta.put("percentualDesconto", detalhes.getBigDecimal("descuento"));
		oferta.put("tipoOferta", "Brinde Desconto");
		return oferta;
	}

}
