/*
 * Records and checks the history of daily closing submissions to Scanntech. Each record is tagged
 * with the daily-closing send type and saved through the inherited flow, which counts sends and
 * derives the status. The two checks run named SQL queries with a parameter model built from the
 * cash movement and register, and each reads one boolean.
 */
package br.com.miletix.scanntech.domain.scanntech.historicoenvioscanntech;

import br.com.miletix.scanntech.domain.framework.util.GsonUtils;
import br.com.miletix.scanntech.domain.scanntech.tipoenum.TipoHistoricoEnvio;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
@Qualifier("historicoFechamentoDiarioScanntech")
public class HistoricoFechamentoDiarioEnviadoScanntech extends HistoricoEnvioScanntechBs implements HistoricoEnvioScanntech {

	/**
	 * The record id joins the register code and movement id as text; for example, register 12 and
	 * movement 345 give 12345. The full input is stored as JSON in dadosEnvio, and idLote is left
	 * empty since no batch applies.
	 */
	@Override
	public Model salvarHistorico(Model param, String idFilial, String msgErro) {
		Model historico = Models.newModel();

		historico.add("idRegistro", param.getString("codigoCaixa") + param.getString("idMovimentoCaixa"));
		historico.add("idFilial", idFilial);
		historico.add("msgErroHistoricoEnvio", msgErro);
		historico.add("dadosEnvio", GsonUtils.toJson(param));
		historico.add("codigoCaixa", param.getString("codigoCaixa"));
		historico.add("tipoEnvio", TipoHistoricoEnvio.ENVIO_FECHAMENTO_DIARIO.name());
		historico.add("idLote", "");

		return super.salvar(historico);
	}
	
	@Override
	public boolean verificarSeHouveErroNoEnvio(Model param, String idFilial) {
		Model retorno = this.query("verificar-houve-erro-envio-fechamento.sql", this.getParamHistoricoEnvioFechamentoDiario(param, idFilial));
		return retorno.getBoolean("houveErroEnvio");
	}

	@Override
	public boolean verificarSeLancamentoFoiProcessado(Model param, String idFilial) { 
		Model retorno = this.query("verificar-lancamento-processado.sql", this.getParamHistoricoEnvioFechamentoDiario(param, idFilial));
		return retorno.getBoolean("vendaProcessada");
	}
	
	private Model getParamHistoricoEnvioFechamentoDiario(Model param, String idFilial) {
		Model historico = Models.newModel();
		
		historico.add("idRegistro", param.getString("idMovimentoCaixa"));
		historico.add("idFilial", idFilial);
		historico.add("codigoCaixa", param.getString("codigoCaixa"));
		historico.add("tipoEnvio", TipoHistoricoEnvio.ENVIO_FECHAMENTO_DIARIO.name());

		return historico;
	}

	/**
	 * Returns null and saves nothing, so a caller using this type gets no batch record back.
	 */
	@Override
	public Model salvarHistoricoEmLote(Model dados, String idFilial, String msgErroHistoricoEnvio, String idLote) {
		return null;
	}
}
