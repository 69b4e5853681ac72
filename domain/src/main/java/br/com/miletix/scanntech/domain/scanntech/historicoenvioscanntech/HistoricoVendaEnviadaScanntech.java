/*
 * Records and checks the history of sale submissions to Scanntech, keyed by the sale entry id.
 * Single and batch saves build the same record, with the batch save adding the batch id. Both go
 * through the inherited flow, which counts sends and derives the status. Each check runs a named
 * SQL query and reads one boolean from the returned row.
 */
package br.com.miletix.scanntech.domain.scanntech.historicoenvioscanntech;

import br.com.miletix.scanntech.domain.framework.util.GsonUtils;
import br.com.miletix.scanntech.domain.scanntech.tipoenum.TipoHistoricoEnvio;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
@Qualifier("historicoVendaEnviadaScanntech")
public class HistoricoVendaEnviadaScanntech extends HistoricoEnvioScanntechBs implements HistoricoEnvioScanntech {

	/**
	 * The coupon number comes from the sale's numero field, and the whole sale is stored as JSON.
	 * Unlike the batch variant, no idLote is set.
	 */
	@Override
	public Model salvarHistorico(Model param, String idFilial, String msgErro) {
		Model historico = Models.newModel();

		historico.add("idRegistro", param.getString("idLancamentoVenda"));
		historico.add("idFilial", idFilial);
		historico.add("msgErroHistoricoEnvio", msgErro);
		historico.add("dadosEnvio", GsonUtils.toJson(param));
		historico.add("numeroCupom", param.getString("numero"));
		historico.add("codigoCaixa", param.getString("codigoCaixa"));
		historico.add("tipoEnvio", TipoHistoricoEnvio.ENVIO_VENDA.name());

		return super.salvar(historico);
	}
	
	@Override
	public boolean verificarSeLancamentoFoiProcessado(Model param, String idFilial) { 
		Model retorno = this.query("verificar-lancamento-processado.sql", this.getParamHistoricoEnvioVenda(param, idFilial));
		return retorno.getBoolean("vendaProcessada");
	}
	
	@Override
	public boolean verificarSeHouveErroNoEnvio(Model param, String idFilial) {
		Model retorno = this.query("verificar-houve-erro-envio.sql", this.getParamHistoricoEnvioVenda(param, idFilial));
		return retorno.getBoolean("houveErroEnvio");
	}
	
	/**
	 * Builds the same keys as the saved record, so the queries match it by id, branch, coupon,
	 * register and type.
	 */
	private Model getParamHistoricoEnvioVenda(Model param, String idFilial) {
		Model historico = Models.newModel();
		
		historico.add("idRegistro", param.getString("idLancamentoVenda"));
		historico.add("idFilial", idFilial);
		historico.add("numeroCupom", param.getString("numero"));
		historico.add("codigoCaixa", param.getString("codigoCaixa"));
		historico.add("tipoEnvio", TipoHistoricoEnvio.ENVIO_VENDA.name());

		return historico;
	}
	
	/**
	 * Matches by register and by the coupon number read from numeroCupomNfce, not by the sale
	 * entry id. This lets the cancellation check run from the sale data alone.
	 */
	public boolean verificarSeEnviouVenda(String codigoCaixa, Model venda) {
		Model param = Models.newModel();
		
		param.add("codigoCaixa", codigoCaixa);
		param.add("numeroCupom", venda.getString("numeroCupomNfce"));
		
		Model retorno = this.query("verificar-enviou-venda-para-cancelar.sql", param);
		
		return retorno.getBoolean("enviouVenda");
	}

	/**
	 * Sets the same fields as salvarHistorico and adds idLote, so every record from one batch
	 * shares that id.
	 */
	@Override
	public Model salvarHistoricoEmLote(Model param, String idFilial, String msgErro, String idLote) {
		Model historicoEmLote = Models.newModel();

		historicoEmLote.add("idRegistro", param.getString("idLancamentoVenda"));
		historicoEmLote.add("idFilial", idFilial);
		historicoEmLote.add("msgErroHistoricoEnvio", msgErro);
		historicoEmLote.add("dadosEnvio", GsonUtils.toJson(param));
		historicoEmLote.add("numeroCupom", param.getString("numero"));
		historicoEmLote.add("codigoCaixa", param.getString("codigoCaixa"));
		historicoEmLote.add("tipoEnvio", TipoHistoricoEnvio.ENVIO_VENDA.name());
		historicoEmLote.add("idLote", idLote);

		return super.salvar(historicoEmLote);
	}
}
