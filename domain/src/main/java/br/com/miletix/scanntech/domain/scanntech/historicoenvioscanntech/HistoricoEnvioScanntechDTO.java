/*
 * Resends a previously recorded Scanntech submission on request. The type name in the request
 * selects both the sender implementation and the query that reloads the stored data. The sender
 * then runs its initialise, send and update steps. The outcome is read back from the history
 * record's status rather than from the sender.
 */
package br.com.miletix.scanntech.domain.scanntech.historicoenvioscanntech;

import br.com.miletix.scanntech.domain.framework.mensagem.Mensagens;
import br.com.miletix.scanntech.domain.framework.util.ModelUtils;
import br.com.miletix.scanntech.domain.scanntech.consulta.ConsultaReenvioDadosHistorico;
import br.com.miletix.scanntech.domain.scanntech.envio.Envio;
import br.com.miletix.scanntech.domain.scanntech.envio.EnvioFactory;
import br.com.miletix.scanntech.domain.scanntech.parametro.ParametroBs;
import br.com.miletix.scanntech.domain.scanntech.tipoenum.TipoHistoricoEnvio;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HistoricoEnvioScanntechDTO extends HistoricoEnvioScanntechBs {

	@Autowired
	private EnvioFactory factoryEnvio;
	
	@Autowired
	private ConsultaReenvioDadosHistorico consultaReenvioDados;
	
	@Autowired
	private ParametroBs parametroBs;
	
	/**
	 * Never throws. An unrecognised type is logged and yields an empty model, and any exception is
	 * logged and turned into an error result model.
	 */
	public Model reenviarDados(Model param) {
		Model retorno = Models.newModel();
		
		try {
			String tipoHistoricoEnvio = param.getString("tipoEnvio");
			TipoHistoricoEnvio tipoEnvio = TipoHistoricoEnvio.getTipoHistorico(tipoHistoricoEnvio);
			
			if(tipoEnvio != null) {
				retorno = this.enviarDados(param, tipoEnvio);
			} else {
				Mensagens.addMsgLogErro(getClass(), "Tipo envio não homologado: ".concat(tipoHistoricoEnvio));
			}
		} catch (Exception e) {
			Mensagens.addMsgLogErro(getClass(), Mensagens.getMensagemErro(e));
			retorno = ModelUtils.criarModelRetornoErro("Não foi possível reenviar dados scanntech");
		}
		
		return retorno;
	}

	/**
	 * The register code passed to the sender comes from the reloaded data, not from the request.
	 * The sender's list is initialised before sending, and its update step runs after the send.
	 */
	private Model enviarDados(Model param, TipoHistoricoEnvio tipoEnvio) {
		Envio envio = this.factoryEnvio.getInstance(tipoEnvio);
        Model dados = this.consultaReenvioDados.getDados(tipoEnvio, param);
        String codigoCaixa = dados.getString("codigoCaixa");
        Model parametrosScantech = this.parametroBs.obterModelDeDados();
        
		envio.inicializarListaDados();
		envio.enviarDadosScanntech(dados, codigoCaixa, parametrosScantech, true);
		envio.atualizarDados();

		return this.verificarEnvioSucesso(param);
	}

	/**
	 * Only idHistoricoEnvioScanntech is taken from the request. The status stored for that record
	 * after the resend decides between the success and error results.
	 */
	private Model verificarEnvioSucesso(Model dados) {
		Model param = Models.newModel();
		param.add("idHistoricoEnvioScanntech", dados.getString("idHistoricoEnvioScanntech"));

		boolean sucesso = this.obterStatusEnvio(param);
		if (sucesso) {
			return ModelUtils.criarModelRetornoSucessoComMensagem("Reenvio realizado com sucesso");
		}

		return ModelUtils.criarModelRetornoErro("Não foi possível reenviar dados scanntech");
	}
}
