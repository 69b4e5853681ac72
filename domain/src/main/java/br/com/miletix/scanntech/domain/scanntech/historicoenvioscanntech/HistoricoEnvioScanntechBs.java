/*
 * Base persistence for send-history records, built on named SQL files. Saving first looks up a
 * matching stored record and carries its send count forward. It then stamps the processing date,
 * derives the status from the error message and increments the count before handing off to the
 * inherited save. Subclasses build the parameter model and reuse the query helpers.
 */
package br.com.miletix.scanntech.domain.scanntech.historicoenvioscanntech;

import br.com.miletix.pcf.basic.utils.ValidatorUtils;
import br.com.miletix.scanntech.domain.framework.util.ModelUtils;
import br.com.miletix.scanntech.domain.framework.validator.AssertModel;
import br.com.miletix.scanntech.domain.scanntech.BsCommons;
import br.com.miletix.scanntech.domain.scanntech.tipoenum.TipoStatus;
import br.com.miletix.scanntech.shared.server.ListModel;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.utils.LoggerHelper;

import java.util.Date;

public class HistoricoEnvioScanntechBs extends BsCommons {

	private static final String OBTER_STATUS_ENVIO_SQL = "obter-status-envio.sql";

	private static final String CONSULTAR_HISTORICO_POR_IDREGISTRO = "consultar-historicos-por-idregistro.sql";

	private static final String CONSULTAR_HISTORICOS_ENVIO_SQL = "consultar-historicos-envio.sql";

	private static final String UPSET_HISTORICOS_ENVIO_SQL = "upset-historicos-envio.sql";
	
	private static final String CONSULTAR_HISTORICO_ENVIO_POR_STATUS = "consultar-historicos-envio-por-status.sql";
	
	@Override
	public void validarParams(Model params) {
		AssertModel.validateDate(params, "dataProcessamento");
		AssertModel.validateString(params, "dadosEnvio");
		AssertModel.validateString(params, "status");
		AssertModel.validateInteger(params, "quantidadeEnvio");
	}

	/**
	 * Any exception is logged with the parameters and then rethrown unchanged, so callers still
	 * see the failure. The existence check must run first because montarHistoricoEnvio reads the
	 * quantidadeEnvio value it sets.
	 */
	@Override
	public Model salvar(Model param) {
		try {
			this.verificarSeHistoricoJaExiste(param);
			Model historico = this.montarHistoricoEnvio(param);

			return super.salvar(historico);
		} catch (Exception e) {
			LoggerHelper.error(getClass(), param.toString());
			LoggerHelper.error(getClass(), e);
			throw e;
		}
	}

	/**
	 * Seeds quantidadeEnvio with the stored count when a matching record is found, otherwise with
	 * 0. For example, a record already sent twice yields 2.
	 */
	private void verificarSeHistoricoJaExiste(Model param) {
		Model historico = query(CONSULTAR_HISTORICO_POR_IDREGISTRO, param);
		if (ValidatorUtils.notEmpty(historico)) {
			param.add("quantidadeEnvio", historico.getInteger("quantidadeEnvio"));
		} else {
			param.add("quantidadeEnvio", 0);
		}
	}
	
	/**
	 * Lists the records matching the given status filter and wraps the list in a success result
	 * model.
	 */
	public Model obterHistoricoEnvioPorStatus(Model status) {
		ListModel result = this.list(this.getNomeArquivoObterDadosPorStatus(), status);
		return ModelUtils.criarModelRetornoSucessoComListModel(result);
	}

	@Override
	public String getMensagemErroSalvarDados() {
		return "Não foi possível salvar histórico de envio";
	}

	@Override
	public String getMensagemErroObterDados() {
		return "Não foi possível obter histórico de envio";
	}

	@Override
	public String getMensagemSucessoSalvarDados() {
		return "Histórico salvo com sucesso";
	}

	@Override
	public String getNomeArquivoUpsetDados() {
		return UPSET_HISTORICOS_ENVIO_SQL;
	}

	@Override
	public String getNomeArquivoObterDados() {
		return CONSULTAR_HISTORICOS_ENVIO_SQL;
	}

	private String getNomeArquivoObterDadosPorStatus() {
		return  CONSULTAR_HISTORICO_ENVIO_POR_STATUS;
	}

	/**
	 * Mutates the model it is given and returns that same model rather than a copy.
	 */
	private Model montarHistoricoEnvio(Model historico) {
		historico.add("dataProcessamento", new Date());

		String msgErro = historico.getString("msgErroHistoricoEnvio");
		historico.add("mensagemErro", msgErro);

		// A non-empty message marks the record ERRO; a null or empty message marks it SUCESSO.
		String status = msgErro != null && !msgErro.isEmpty() ? TipoStatus.ERRO.name() : TipoStatus.SUCESSO.name();
		historico.add("status", status);
		// Continuing the example, a stored count of 2 becomes 3, and a first send goes from 0 to
		// 1.
		historico.add("quantidadeEnvio", historico.getInteger("quantidadeEnvio") + 1);

		return historico;
	}

	/**
	 * Reads the status column from the row returned by the status query. It is used after a resend
	 * to decide whether the resend succeeded.
	 */
	protected Boolean obterStatusEnvio(Model param) {
		return this.query(OBTER_STATUS_ENVIO_SQL, param).getBoolean("status");
	}
}
