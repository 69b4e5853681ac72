/*
 * Base for the gift offers: it extends the common offer template with a benefit product list.
 */
package br.com.miletix.scanntech.domain.scanntech.oferta;

import br.com.miletix.scanntech.domain.scanntech.produto.ProdutoBeneficio;
import br.com.miletix.scanntech.shared.server.Model;

public abstract class OfertaAdicionalTemplate extends OfertaTemplate implements Oferta {

	@Override
	public Model montarOferta(Model promocao) {
		Model oferta = getOfertaTemplate(promocao);
		// A new ProdutoBeneficio is created for each call, so nothing carries over between offers.
		oferta.put("beneficios", new ProdutoBeneficio().montarProdutosBeneficio(promocao));
		return oferta;
	}

}
