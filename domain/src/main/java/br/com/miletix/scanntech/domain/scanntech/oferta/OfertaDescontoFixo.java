/*
 * Builds a fixed-amount discount offer, copying the promotion's "descuento" onto every trigger
 * product.
 */
package br.com.miletix.scanntech.domain.scanntech.oferta;

import br.com.miletix.scanntech.shared.server.ListModel;
import br.com.miletix.scanntech.shared.server.Model;

public class OfertaDescontoFixo extends OfertaTemplate implements Oferta{

	@Override
	public Model montarOferta(Model promocao) {
		Model oferta = getOfertaTemplate(promocao);
		oferta.put("tipoOferta","Desconto Fixo");
		Model detalhes = promocao.getModel("detalles");		
		ListModel produtosPromocional = oferta.getListModel("produtos");
		// Every product gets the same value, kept as the raw string; an empty product list adds
		// nothing.
		produtosPromocional.forEach(p -> p.put("valorDescontoReal", detalhes.getString("descuento")));
		return oferta;
	}
}
