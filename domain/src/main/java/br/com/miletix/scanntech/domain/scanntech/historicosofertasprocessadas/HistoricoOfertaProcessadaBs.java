package br.com.miletix.scanntech.domain.scanntech.historicosofertasprocessadas;

import br.com.miletix.scanntech.domain.framework.mensagem.Mensagens;
import br.com.miletix.scanntech.domain.framework.util.GsonUtils;
import br.com.miletix.scanntech.domain.framework.util.ModelUtils;
import br.com.miletix.scanntech.domain.framework.validator.AssertModel;
import br.com.miletix.scanntech.domain.scanntech.BsCommons;
import br.com.miletix.scanntech.domain.scanntech.envio.EnvioOfertaScanntech;
import br.com.miletix.scanntech.domain.scanntech.tipoenum.TipoStatus;
import br.com.miletix.scanntech.shared.server.ListModel;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;

@Controller
public class HistoricoOfertaProcessadaBs extends BsCommons {

	private static final String UPSET_HISTORICOS_OFERTAS_PROCESSADAS = "upset-historicos-ofertas-processadas.sql";
	private static final String CONSULTAR_HISTORICOS_OFERTAS_PROCESSADAS_STATUS = "consultar-historicos-ofertas-processadas-status.sql";

	@Autowired
	EnvioOfertaScanntech envioOfertaScanntech;
	
	/**
	 * Each entry is reshaped and saved in list order. Nothing here catches failures, so an
	 * exception from one entry leaves the later entries unsaved.
	 */
	public void salvarHistoricos(ListModel historicos) {
		historicos.forEach(historico -> {
			Model modelHistoricoMontado = montarModelHistorico(historico);
			super.salvar(modelHistoricoMontado);
		});
	}	

	/**
	 * Flattens one processed entry into the fields the upsert uses. "ofertaTerceiros" is stored
	 * whole as JSON, and its "idFilial" and "codigoOfertaTerceiros" are also copied out as
	 * separate fields. A missing "ofertaTerceiros" throws NullPointerException when "idFilial" is
	 * read from it.
	 */
	private Model montarModelHistorico(Model historico) {
		Model param = Models.newModel();
		param.add("dataProcessamento", historico.getDate("dataProcessamento"));
		String msgErro = historico.getString("msgErroOfertaNaoInserida");
		param.add("mensagemErro", msgErro);
		Model ofertaScanntech = historico.getModel("ofertaTerceiros");
		param.add("ofertaScanntech", GsonUtils.toJson(ofertaScanntech));
		// Status depends only on the error text. Null or empty means SUCESSO, and any other text,
		// even blanks, means ERRO.
		String status = TipoStatus.ERRO.name();
		if (msgErro == null || msgErro.isEmpty()) {
			status = TipoStatus.SUCESSO.name();
		}
		param.add("status", status);	
		param.add("idFilial", ofertaScanntech.getInteger("idFilial"));
		param.add("idOfertaScanntech", ofertaScanntech.getString("codigoOfertaTerceiros"));
		return param;
	}

	/**
	 * Failures are logged and returned as an error model instead of being thrown.
	 */
	public Model obterHistoricoProcessamentoOfertaPorStatus(Model params) {
		try {
			ListModel result = obterModelDeDados(params);
			return ModelUtils.criarModelRetornoSucessoComListModel(result);
		} catch (Exception e) {
			Mensagens.addMsgLogErro(this.getClass(), Mensagens.getMensagemErro(e));
			return ModelUtils.criarModelRetornoErro(this.getMensagemErroObterDados());
		}
	}

	/**
	 * "ofertas" holds a single offer as JSON. It is flagged as a resend and sent as a one-element
	 * list. Send errors come back as an error model, but a parse failure of "ofertas" happens before
	 * the try and is thrown.
	 */
	public Model reenviarOfertaComErro(Model param) {
		ListModel ofertas = Models.newListModel();
		Model oferta = GsonUtils.toModelMap(param.getString("ofertas"));
		oferta.add("reenvioOfertaComErro", true);
		ofertas.add(oferta);
		try {
			return envioOfertaScanntech.enviarPromocoesParaMotorDeOferta(ofertas);
		} catch (Exception e) {
			String msgErro = Mensagens.getMensagemErro(e);
			Mensagens.addMsgLogErro(this.getClass(), msgErro);
			return ModelUtils.criarModelRetornoErro(msgErro);
		}
	}

	/**
	 * "mensagemErro", "idFilial" and "idOfertaScanntech" are not required here.
	 */
	@Override
	public void validarParams(Model params) {
		AssertModel.validateDate(params, "dataProcessamento");
		AssertModel.validateString(params, "ofertaScanntech");
		AssertModel.validateString(params, "status");		
	}

	@Override
	public String getMensagemErroSalvarDados() {
		return "Não foi possível salvar histórico de oferta processada";
	}

	@Override
	public String getMensagemErroObterDados() {
		return null;
	}

	@Override
	public String getMensagemSucessoSalvarDados() {
		return "Histórico salvo com sucesso";
	}

	@Override
	public String getNomeArquivoUpsetDados() {
		return UPSET_HISTORICOS_OFERTAS_PROCESSADAS;
	}

	@Override
	public String getNomeArquivoObterDados() {
		return CONSULTAR_HISTORICOS_OFERTAS_PROCESSADAS_STATUS;
	}
}
