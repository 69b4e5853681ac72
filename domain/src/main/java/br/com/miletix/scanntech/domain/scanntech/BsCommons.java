/*
 * Shares a read and save flow for Postgres-backed services: subclasses name the query and upsert
 * files, validate input and supply the messages. The public methods wrap the inherited query, list
 * and execute in success or error Models. Any exception is logged against the concrete class
 * instead of being thrown, so callers must check the returned Model.
 */
package br.com.miletix.scanntech.domain.scanntech;

import br.com.miletix.scanntech.domain.framework.dao.BusinessServicePostgres;
import br.com.miletix.scanntech.domain.framework.mensagem.Mensagens;
import br.com.miletix.scanntech.domain.framework.util.ModelUtils;
import br.com.miletix.scanntech.shared.server.ListModel;
import br.com.miletix.scanntech.shared.server.Model;

public abstract class BsCommons extends BusinessServicePostgres {

	public Model obterDados(Model params) {
		try {
			ListModel result = obterModelDeDados(params);

			return ModelUtils.criarModelRetornoSucessoComListModel(result);

		} catch (Exception e) {

			Mensagens.addMsgLogErro(getClass(), Mensagens.getMensagemErro(e));

			return ModelUtils.criarModelRetornoErro(getMensagemErroObterDados());
		}
	}

	public Model obterDados() {
		try {
			Model result = obterModelDeDados();

			return ModelUtils.criarModelRetornoSucessoComModel(result);

		} catch (Exception e) {

			Mensagens.addMsgLogErro(getClass(), Mensagens.getMensagemErro(e));

			return ModelUtils.criarModelRetornoErro(getMensagemErroObterDados());
		}
	}

	public Model obterModelDeDados() {
		return query(getNomeArquivoObterDados());
	}

	/**
	 * Both read paths use the same query file; with params it returns a ListModel, without them a
	 * single Model.
	 */
	public ListModel obterModelDeDados(Model params) {
		return list(getNomeArquivoObterDados(), params);
	}

	public Model salvar(Model param) {
		try {
			// Validation runs before the write, so a validator that throws leaves the data
			// untouched and yields the save error message.
			validarParams(param);

			saveOrUpdate(param);

			return ModelUtils.criarModelRetornoSucessoComMensagem(getMensagemSucessoSalvarDados());

		} catch (Exception e) {

			Mensagens.addMsgLogErro(getClass(), Mensagens.getMensagemErro(e));

			return ModelUtils.criarModelRetornoErro(getMensagemErroSalvarDados());
		}
	}

	private void saveOrUpdate(Model parametros) {
		execute(getNomeArquivoUpsetDados(), parametros);
	}

	public abstract void validarParams(Model param);

	public abstract String getMensagemErroSalvarDados();

	public abstract String getMensagemErroObterDados();

	public abstract String getMensagemSucessoSalvarDados();

	public abstract String getNomeArquivoUpsetDados();

	public abstract String getNomeArquivoObterDados();
}
