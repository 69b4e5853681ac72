/*
 * Saves, reads and tests the database connection settings, and hands out one Dao built from them.
 * A connection is written only after the required fields are present and a live test answers.
 * Saving then drops the cached Dao so that getDao rebuilds it from the new file, clears the
 * migration flag and publishes an event so the schema is migrated. getDao and salvarConfiguracao
 * are synchronized, so a save cannot replace the Dao while another thread is building it.
 */
package br.com.miletix.scanntech.domain.configuracao;

import br.com.miletix.pcf.basic.exception.PCFException;
import br.com.miletix.pcf.basic.models.ModelError;
import br.com.miletix.scanntech.domain.event.ScanntechFlywayEvent;
import br.com.miletix.scanntech.domain.framework.dao.Dao;
import br.com.miletix.scanntech.domain.framework.dao.PostgreDataSourceController;
import br.com.miletix.scanntech.domain.framework.dao.ScanntechFlyway;
import br.com.miletix.scanntech.domain.framework.key.Keys;
import br.com.miletix.scanntech.domain.framework.mensagem.Mensagens;
import br.com.miletix.scanntech.domain.framework.util.ModelUtils;
import br.com.miletix.scanntech.domain.framework.util.PastaArquivoSoUtils;
import br.com.miletix.scanntech.domain.framework.validator.AssertModel;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Controller;

import com.zaxxer.hikari.HikariDataSource;

/**
 * Keeps the database connection in a properties file beside configuser.scanntech, under the
 * Keys.CONFIG_* names, and one Dao for the connection saved last.
 */
@Controller
public class ConfiguracaoBs {

	private static final String NOME_ARQUIVO = "configbanco.scanntech";

	/**
	 * Each of these fields is written to the file, the password included, although
	 * salvarConfiguracao does not require it.
	 */
	private static final String[] CAMPOS_CONEXAO = { Keys.CONFIG_HOST, Keys.CONFIG_PORTA, Keys.CONFIG_NOME_BANCO_DADOS,
			Keys.CONFIG_USUARIO, Keys.CONFIG_SENHA };

	@Autowired
	private ApplicationEventPublisher publisher;

	@Autowired
	private ConfigPropertiesBs configPropertiesBs;

	/**
	 * Lazy, so Spring injects a proxy and the migrator is resolved only when salvarConfiguracao
	 * first uses it.
	 */
	@Lazy
	@Autowired
	private ScanntechFlyway scanntechFlyway;

	/**
	 * Null until getDao builds it, and null again after fecharDao; both run under this object's
	 * lock.
	 */
	private Dao dao;

	/**
	 * True when the file exists and holds at least one property; this does not check that the
	 * connection works.
	 */
	public boolean verificarConexaoConfigurada() {
		return !lerConfiguracao().isEmpty();
	}

	/**
	 * Built on first use from the saved connection and kept until another one is saved.
	 */
	public synchronized Dao getDao() {
		if (dao == null) {
			Model configuracao = lerConfiguracao();
			// A missing file, or one with no properties, means nothing has been configured yet.
			if (configuracao.isEmpty()) {
				throw new PCFException(ModelError.GENERAL, Mensagens.BANCO_DADOS_NAO_CONFIGURADO);
			}
			dao = PostgreDataSourceController.getDao(configuracao);
		}
		return dao;
	}

	/**
	 * The saved connection without its password.
	 */
	public Model obterConfiguracao() {
		Model configuracao = lerConfiguracao();
		// lerConfiguracao builds a new Model on every call, so removing the password here affects
		// only this answer.
		configuracao.remove(Keys.CONFIG_SENHA);
		return ModelUtils.criarModelRetornoSucessoComModel(configuracao);
	}

	public Model realizarTesteConexaoComBancoDados(Model conexao) {
		if (testarConexao(conexao)) {
			return ModelUtils.criarModelRetornoSucessoComMensagem(Mensagens.CONEXAO_REALIZADA_SUCESSO);
		}
		return ModelUtils.criarModelRetornoErro(Mensagens.ERRO_AO_TENTAR_CONECTAR_NO_BD);
	}

	/**
	 * Saves only a connection that answers, then migrates its schema.
	 */
	public synchronized Model salvarConfiguracao(Model conexao) {
		try {
			// The password is left out of the required fields, so it may be empty.
			AssertModel.camposObrigatorios(conexao, Keys.CONFIG_HOST, Keys.CONFIG_PORTA, Keys.CONFIG_NOME_BANCO_DADOS,
					Keys.CONFIG_USUARIO);
		} catch (IllegalArgumentException e) {
			return ModelUtils.criarModelRetornoErro(Mensagens.PREENCHIMENTO_CAMPOS_OBRIGATORIOS);
		}
		// Nothing is written unless the connection answers, so a failed attempt keeps the previous
		// file.
		if (!testarConexao(conexao)) {
			return ModelUtils.criarModelRetornoErro(Mensagens.ERRO_AO_TENTAR_CONECTAR_NO_BD);
		}
		try {
			gravarConfiguracao(conexao);
			// Closing the old pool after writing makes the next getDao read the new file; without
			// this step getDao would keep returning the old connection.
			fecharDao();
			// A connection saved after the first migration of this run is migrated too.
			scanntechFlyway.setMigrated(false);
			publisher.publishEvent(new ScanntechFlywayEvent(this));
			return ModelUtils.criarModelRetornoSucessoComMensagem(Mensagens.CONFIGURACAO_SALVA_COM_SUCESSO);
		} catch (Exception e) {
			// A failure while writing the file, closing the pool or publishing the event is logged
			// and answered as a save failure.
			Mensagens.addMsgLogErro(getClass(), Mensagens.getMensagemErro(e));
			return ModelUtils.criarModelRetornoErro(Mensagens.NAO_FOI_POSSIVEL_SALVAR_CONFIGURACAO);
		}
	}

	public String obterVersao() {
		return configPropertiesBs.getVersao();
	}

	private boolean testarConexao(Model conexao) {
		// The settings are passed in through a static call before a new controller tests them, so
		// these two steps must keep this order.
		PostgreDataSourceController.changeDataConnection(conexao.getString(Keys.CONFIG_HOST),
				conexao.getString(Keys.CONFIG_PORTA), conexao.getString(Keys.CONFIG_NOME_BANCO_DADOS),
				conexao.getString(Keys.CONFIG_USUARIO), conexao.getString(Keys.CONFIG_SENHA));
		return new PostgreDataSourceController().testConnection();
	}

	private void fecharDao() {
		if (dao != null) {
			DataSource dataSource = dao.getDataSource();
			// Only a Hikari pool is closed; any other DataSource is just dropped along with the
			// Dao.
			if (dataSource instanceof HikariDataSource) {
				((HikariDataSource) dataSource).close();
			}
			dao = null;
		}
	}

	private Model lerConfiguracao() {
		Model configuracao = Models.newModel();
		File arquivo = new File(getCaminhoArquivo());
		if (arquivo.exists()) {
			Properties prop = new Properties();
			try (InputStream input = new FileInputStream(arquivo)) {
				prop.load(input);
			} catch (IOException e) {
				Mensagens.addMsgLogErro(getClass(), Mensagens.NAO_FOI_POSSIVEL_CARREGAR_CONFIGURACOES_BANCO_DADOS);
			}
			// Each property becomes a String entry; after a failed load, whatever was read is
			// still copied and the caller still gets a Model.
			prop.stringPropertyNames().forEach(key -> configuracao.put(key, prop.getProperty(key)));
		}
		return configuracao;
	}

	private void gravarConfiguracao(Model conexao) throws IOException {
		Properties prop = new Properties();
		for (String campo : CAMPOS_CONEXAO) {
			// A missing field is stored as an empty string, so its key is present on the next
			// read.
			prop.setProperty(campo, conexao.getString(campo) == null ? "" : conexao.getString(campo));
		}
		try (OutputStream output = new FileOutputStream(getCaminhoArquivo())) {
			prop.store(output, null);
		}
	}

	private static String getCaminhoArquivo() {
		// NOME_ARQUIVO is appended with no separator added here.
		return PastaArquivoSoUtils.getCaminhoPastaArquivo() + NOME_ARQUIVO;
	}
}
