/*
 * Contract for turning one promotion model into an offer model.
 */
package br.com.miletix.scanntech.domain.scanntech.oferta;

import br.com.miletix.scanntech.shared.server.Model;

public interface Oferta {
	public Model montarOferta(Model promocao);
}
