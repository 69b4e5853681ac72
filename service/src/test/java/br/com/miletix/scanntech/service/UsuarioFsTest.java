/*
 * Integration tests that drive the /usuario endpoints and the session guard through MockMvc,
 * inherited with the enviar, postar, ler and logar helpers from TesteIntegracao. Each test holds a
 * MockHttpSession and passes the same one across calls, so the login state set by one request is
 * seen by the next. The login, administrator and logoff tests rely on ADMIN with Keys.SENHA_PADRAO
 * being valid, so the credential-change test puts those credentials back in a finally block.
 */
package br.com.miletix.scanntech.service;

import br.com.miletix.scanntech.domain.framework.key.Keys;
import br.com.miletix.scanntech.domain.framework.mensagem.Mensagens;
import br.com.miletix.scanntech.domain.framework.util.PastaArquivoSoUtils;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.session.SessionController;
import br.com.miletix.scanntech.shared.session.SessionListener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.servlet.http.HttpSessionEvent;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;

class UsuarioFsTest extends TesteIntegracao {

    /**
     * Injected only to read the active-session count before and after the listener runs.
     */
    @Autowired
    private SessionController sessionController;

    @Test
    void autenticaComSenhaPadraoEGuardaUsuarioNaSessao() throws Exception {
        // The same session goes to the authenticate call and to the GET below, so the GET sees
        // what the login stored.
        MockHttpSession sessao = new MockHttpSession();
        Model retorno = enviar(sessao, "/usuario/autenticar", Map.of(Keys.USUARIO, "ADMIN", Keys.SENHA, Keys.SENHA_PADRAO));
        assertEquals(true, retorno.get(Keys.RETORNO));

        // A GET is sent with mvc directly rather than through enviar; ler turns the response body
        // into a Model.
        Model logado = ler(mvc.perform(get("/usuario/obterUsuarioLogado").session(sessao)).andExpect(status().isOk()));
        assertEquals("ADMIN", logado.get(Keys.USUARIO));
        assertEquals(true, logado.get(Keys.AUTENTICADO));
    }

    @Test
    void primeiroAcessoAutenticaComAsCredenciaisIniciais() throws Exception {
        // Removing configuser.scanntech from the folder PastaArquivoSoUtils names makes the next
        // login a first access, which must still accept the default credentials and flag
        // CONFIG_INICIAL.
        Files.deleteIfExists(Path.of(PastaArquivoSoUtils.getCaminhoPastaArquivo(), "configuser.scanntech"));
        Model retorno = enviar(new MockHttpSession(), "/usuario/autenticar", Map.of(Keys.USUARIO, "ADMIN", Keys.SENHA, Keys.SENHA_PADRAO));
        assertEquals(true, retorno.get(Keys.RETORNO));
        // The nested PARAMETRO_RETORNO value is read with getModel, which turns a LinkedHashMap
        // into a Model.
        assertEquals(true, retorno.getModel(Keys.PARAMETRO_RETORNO).get(Keys.CONFIG_INICIAL));
    }

    @Test
    void recusaCredenciaisVaziasOuErradas() throws Exception {
        // A blank password must give the fill-in message rather than the invalid-credentials one;
        // RETORNO is not checked here.
        Model vazia = enviar(new MockHttpSession(), "/usuario/autenticar", Map.of(Keys.USUARIO, "ADMIN", Keys.SENHA, ""));
        assertEquals(Mensagens.PREENCHA_DADOS_USUARIO, vazia.get(Keys.RETORNO_MSG_ERRO));

        MockHttpSession sessao = new MockHttpSession();
        Model errada = enviar(sessao, "/usuario/autenticar", Map.of(Keys.USUARIO, "ADMIN", Keys.SENHA, "outra"));
        assertEquals(false, errada.get(Keys.RETORNO));
        assertEquals(Mensagens.USUARIO_SENHA_INVALIDO, errada.get(Keys.RETORNO_MSG_ERRO));
        // After a failed login the session must not count as logged in, so obterUsuarioLogado has
        // to answer 401.
        mvc.perform(get("/usuario/obterUsuarioLogado").session(sessao)).andExpect(status().isUnauthorized());
    }

    @Test
    void confirmaAdministradorPelaSenhaGuardada() throws Exception {
        MockHttpSession sessao = logar();
        // Only ADMIN_SENHA is sent; the default password must pass and any other must give
        // USUARIO_SENHA_INVALIDO.
        assertEquals(true, enviar(sessao, "/usuario/autenticaradmin", Map.of(Keys.ADMIN_SENHA, Keys.SENHA_PADRAO)).get(Keys.RETORNO));
        Model errada = enviar(sessao, "/usuario/autenticaradmin", Map.of(Keys.ADMIN_SENHA, "outra"));
        assertEquals(Mensagens.USUARIO_SENHA_INVALIDO, errada.get(Keys.RETORNO_MSG_ERRO));
    }

    @Test
    void alteraCredenciaisEAutenticaComAsNovas() throws Exception {
        MockHttpSession sessao = logar();
        // The finally block restores ADMIN with the default password even when an assertion fails,
        // since other tests log in with it.
        try {
            Model alterado = enviar(sessao, "/usuario/alterarCredenciais", Map.of(Keys.CONFIG_USUARIO, "GERENTE", Keys.CONFIG_SENHA, "nova"));
            assertEquals(true, alterado.get(Keys.RETORNO));

            // New sessions are used so the old and new credentials are checked apart from the
            // logged-in session.
            Model antigas = enviar(new MockHttpSession(), "/usuario/autenticar", Map.of(Keys.USUARIO, "ADMIN", Keys.SENHA, Keys.SENHA_PADRAO));
            assertEquals(false, antigas.get(Keys.RETORNO));
            Model novas = enviar(new MockHttpSession(), "/usuario/autenticar", Map.of(Keys.USUARIO, "GERENTE", Keys.SENHA, "nova"));
            assertEquals(true, novas.get(Keys.RETORNO));
        } finally {
            enviar(sessao, "/usuario/alterarCredenciais", Map.of(Keys.CONFIG_USUARIO, "ADMIN", Keys.CONFIG_SENHA, Keys.SENHA_PADRAO));
        }
    }

    @Test
    void logoffEncerraASessao() throws Exception {
        MockHttpSession sessao = logar();
        // The endpoint path is spelled efetuar-loggoff; an empty body is posted.
        postar(sessao, "/usuario/efetuar-loggoff", Map.of()).andExpect(status().isOk());
        assertTrue(sessao.isInvalid());
    }

    @Test
    void sessaoExpiradaSaiDoRegistroDeSessoes() throws Exception {
        MockHttpSession sessao = logar();
        // Read after logar, so the expected drop of one covers only this session.
        int ativas = sessionController.getTotalSessoesAtivas();
        // The listener is built directly and told the session was destroyed; the count read
        // through the injected SessionController must fall by one.
        new SessionListener().sessionDestroyed(new HttpSessionEvent(sessao));
        assertEquals(ativas - 1, sessionController.getTotalSessoesAtivas());
    }

    @Test
    void chamadaGuardadaSemSessaoResponde401ComErros() throws Exception {
        // A null session sends no session at all; the 401 body must hold an errors list whose
        // first entry has code 030002 and the details text.
        Model erro = ler(postar(null, "/parametro/obterParametros", Map.of()).andExpect(status().isUnauthorized()))
                .getListModel("errors").get(0);
        assertEquals("030002", erro.get("code"));
        assertEquals("Usuário não autenticado", erro.get("details"));
        // The same call with a logged-in session must return 200, so the 401 above comes from the
        // missing session.
        postar(logar(), "/parametro/obterParametros", Map.of()).andExpect(status().isOk());
    }
}
