/*
 * Contract for recording and querying the history of data sent to Scanntech for each branch. It
 * covers saving a single record or a record tagged with a batch id, and checking whether a send
 * failed or was processed.
 */
package br.com.miletix.scanntech.domain.scanntech.historicoenvioscanntech;

import br.com.miletix.scanntech.shared.server.Model;

public interface HistoricoEnvioScanntech {

	public Model salvarHistoricoEmLote(Model dados, String idFilial, String msgErroHistoricoEnvio, String idLote);
	
	public Model salvarHistorico(Model dados, String idFilial, String msgErroHistoricoEnvio);

	public boolean verificarSeHouveErroNoEnvio(Model dados, String idFilial);

	public boolean verificarSeLancamentoFoiProcessado(Model dados, String idFilial);
}
