/*
 * Maps an offer type to the class that builds it, creating a new instance on each call.
 */
package br.com.miletix.scanntech.domain.scanntech.oferta;

import br.com.miletix.scanntech.domain.scanntech.tipoenum.TipoOferta;

public final class OfertaFactory {
    	
	private OfertaFactory() {
	}

	public static Oferta criarOferta(TipoOferta tipoOferta) {
		Oferta oferta = null;
		switch (tipoOferta) {
			case PRECO_PROMOCIONAL:
				oferta = new OfertaPrecoFixo();
				break;
			case DESCONTO:
				oferta = new OfertaDescontoVariavel();
				break;
			case BRINDE:
				oferta = new OfertaLevaPaga();
				break;
			case BRINDE_PRESENTE:
				oferta = new OfertaAdicionalPresente();
				break;
			case BRINDE_DESCONTO:
				oferta = new OfertaAdicionalDesconto();
				break;
			case DESCONTO_FIXO:
				oferta = new OfertaDescontoFixo();
				break;
			// Any other type returns null, so callers must check the result; a null tipoOferta
			// throws NullPointerException at the switch.
			default:
				break;
		}
		return oferta;
	}
}
