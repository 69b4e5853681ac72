/*
 * Builds a gift offer labelled "Brinde Presente", adding no fields beyond the shared gift base.
 */
package br.com.miletix.scanntech.domain.scanntech.oferta;

import br.com.miletix.scanntech.shared.server.Model;

public class OfertaAdicionalPresente extends OfertaAdicionalTemplate {
	
	@Override
	public Model montarOferta(Model promocao) {
		Model oferta = super.montarOferta(promocao);
		oferta.put("tipoOferta", "Brinde Presente");
		return oferta	;
	}
}
