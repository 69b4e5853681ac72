/*
 * Builds a fixed-price offer, copying the promotion's "precio" onto every trigger product.
 */
package br.com.miletix.scanntech.domain.scanntech.oferta;

import br.com.miletix.scanntech.shared.server.ListModel;
import br.com.miletix.scanntech.shared.server.Model;

public class OfertaPrecoFixo extends OfertaTemplate implements Oferta {
	
	@Override
	public Model montarOferta(Model promocao) {
		Model oferta = getOfertaTemplate(promocao);
		oferta.put("tipoOferta","Preco Promocional");
		Model detalhes = promocao.getModel("detalles");		
		ListModel produtosPromocional = oferta.getListModel("produtos");
		// The price is kept as the raw string, and every product gets the same one.
		produtosPromocional.forEach(p -> p.put("precoPromocional", detalhes.getString("precio")));
		return oferta;
	}
}
