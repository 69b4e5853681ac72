/*
 * Keeps login credentials in a properties file named configuser.scanntech inside the folder given
 * by PastaArquivoSoUtils. obterCredenciais reads the user and password. When the file is missing,
 * it first writes the ADMIN defaults and reports config.inicial as whether that write worked.
 * alterarCredenciais overwrites the file with the caller's values. File errors are logged rather
 * than thrown, so callers notice them only as absent keys or a false flag.
 */
package br.com.miletix.scanntech.domain.scanntech.usuario;

import br.com.miletix.scanntech.domain.framework.dao.BusinessServicePostgres;
import br.com.miletix.scanntech.domain.framework.util.PastaArquivoSoUtils;
import br.com.miletix.scanntech.domain.framework.validator.AssertModel;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;
import br.com.miletix.scanntech.shared.utils.LoggerHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.springframework.stereotype.Controller;

@Controller
public class UsuarioBs extends BusinessServicePostgres {

    private static final Logger LOGGER = LoggerHelper.newLogger(UsuarioBs.class);
    /**
     * Default password written on first run, stored exactly as this string.
     */
    private static final String SENHA_PADRAO = "9722bc687c4caba7fa70ae64ba2be644";
    private static final String USUARIO_PADRAO = "ADMIN";

    /**
     * On the first-run path, the returned model holds only config.inicial, not the default
     * credentials just written.
     */
    public Model obterCredenciais() {
        Properties prop = new Properties();
        File arquivoProperties = null;
        InputStream input = null;
        Model credenciais = Models.newModel();
        try {
            arquivoProperties = new File(getCaminhoArquivoConfiguracao());
            if (arquivoProperties.exists()) {
                input = new FileInputStream(arquivoProperties);
                AssertModel.notNull(input, "Arquivo não encontrado");
                prop.load(input);
                setValuePropriedade(credenciais, prop, "config.usuario", "config.senha");
                // If this check throws, the catch below logs it, and the partly filled model is
                // returned without config.inicial.
                AssertModel.camposObrigatorios(credenciais, "config.usuario", "config.senha");
                credenciais.put("config.inicial", false);
            } else {
                boolean salvouUsuario = salvarConfiguracaoInicial();
                credenciais.put("config.inicial", salvouUsuario);
            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage());
        } finally {
            // input is still null when the file was absent or could not be opened, and
            // closeQuietly accepts null.
            IOUtils.closeQuietly(input);
        }

        return credenciais;
    }

    /**
     * Copies only keys whose values are non-null and non-empty. For example, a line
     * "config.senha=" leaves config.senha absent from the model.
     */
    private static void setValuePropriedade(Model configuracao, Properties prop, String... keys) {
        for (String key : keys) {
            String propriedade = prop.getProperty(key);
            if ((propriedade != null) && (!propriedade.isEmpty())) {
                configuracao.put(key, propriedade);
            }
        }
    }

    private boolean salvarConfiguracaoInicial() {
        Model configuracaoInicial = Models.newModel();
        configuracaoInicial.put("config.usuario", USUARIO_PADRAO);
        configuracaoInicial.put("config.senha", SENHA_PADRAO);
        return salvarArquivoPropriedade(configuracaoInicial);
    }

    /**
     * Replaces the whole file with exactly these two keys. try-with-resources closes the stream,
     * and an IOException is logged and reported as false.
     */
    private boolean salvarArquivoPropriedade(Model configuracao) {
        Properties prop = new Properties();
        try (OutputStream output = new FileOutputStream(getCaminhoArquivoConfiguracao())) {
            prop.setProperty("config.usuario", configuracao.getString("config.usuario"));
            prop.setProperty("config.senha", configuracao.getString("config.senha"));
            prop.store(output, null);
        } catch (IOException io) {
            LOGGER.error(io.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Only config.usuario and config.senha are read from the input; the result is a model whose
     * "retorno" holds whether the write succeeded.
     */
    public Model alterarCredenciais(Model credenciais) {
        boolean salvou = salvarArquivoPropriedade(credenciais);
        Model credenciaisSalvas = Models.newModel();
        credenciaisSalvas.put("retorno", salvou);
        return credenciaisSalvas;
    }

    /**
     * Plain concatenation with no separator inserted, so a folder "dir/" yields
     * "dir/configuser.scanntech".
     */
    private static String getCaminhoArquivoConfiguracao() {
        String caminho = PastaArquivoSoUtils.getCaminhoPastaArquivo();
        String nomeArquivo = "configuser.scanntech";
        return caminho + nomeArquivo;
    }
}
