/*
 * Integration tests of the configuration endpoints against a live PostgreSQL, using
 * TesteIntegracao's helpers. They cover testing a connection, saving one that answers and
 * migrating its schema, refusing one that does not answer, reading the build version, and
 * migrating at startup. The test that saves another database points the saved connection back at
 * BANCO in finally, so the later tests still use the shared database.
 */
package br.com.miletix.scanntech.service;

import br.com.miletix.scanntech.domain.framework.key.Keys;
import br.com.miletix.scanntech.domain.framework.mensagem.Mensagens;
import br.com.miletix.scanntech.service.init.SpringConfiguration;
import br.com.miletix.scanntech.shared.server.Model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;

class ConfiguracaoFsTest extends TesteIntegracao {

    /**
     * Created by the save test, so finding tables in it afterwards shows that a freshly created
     * database received the schema.
     */
    private static final String BANCO_INICIO = "scanntech_teste_inicio";

    @Test
    void testaConexaoQueRespondeEQueNaoResponde() throws Exception {
        Model ok = enviar(null, "/configuracao/realizarTesteConexaoComBancoDados", conexao(BANCO, PORTA));
        assertEquals(Mensagens.CONEXAO_REALIZADA_SUCESSO, ok.get(Keys.RETORNO_MSG_SUCESSO));

        // Port 1 is expected to have nothing listening, so the answer carries RETORNO false and
        // the connection error message.
        Model falha = enviar(null, "/configuracao/realizarTesteConexaoComBancoDados", conexao(BANCO, "1"));
        assertEquals(false, falha.get(Keys.RETORNO));
        assertEquals(Mensagens.ERRO_AO_TENTAR_CONECTAR_NO_BD, falha.get(Keys.RETORNO_MSG_ERRO));
    }

    @Test
    void salvaConexaoMigraOEsquemaELeSemSenha() throws Exception {
        criarBanco(BANCO_INICIO);
        try {
            // The save's answer is nested under RETORNO, unlike the connection test's answer,
            // which is read at the top level.
            Model salvo = enviar(null, "/configuracao/salvarConfiguracao", conexao(BANCO_INICIO, PORTA)).getModel(Keys.RETORNO);
            assertEquals(Mensagens.CONFIGURACAO_SALVA_COM_SUCESSO, salvo.get(Keys.RETORNO_MSG_SUCESSO));
            // The table is checked right after the reply, which relies on the migration having
            // finished during the save.
            assertTrue(tabelaExiste(BANCO_INICIO, "historico_envio_scanntech"));

            Model lido = enviar(null, "/configuracao/obterConfiguracao", Map.of()).getModel(Keys.PARAMETRO_RETORNO);
            assertEquals(BANCO_INICIO, lido.get(Keys.CONFIG_NOME_BANCO_DADOS));
            assertFalse(lido.containsKey(Keys.CONFIG_SENHA));
        } finally {
            // Points the saved connection back at BANCO so the other tests keep working against
            // it.
            enviar(null, "/configuracao/salvarConfiguracao", conexao(BANCO, PORTA));
        }
    }

    @Test
    void naoSalvaConexaoQueNaoResponde() throws Exception {
        // Port 1 does not answer, so nothing is saved and obterConfiguracao still reads BANCO.
        Model falha = enviar(null, "/configuracao/salvarConfiguracao", conexao("outro_banco", "1")).getModel(Keys.RETORNO);
        assertEquals(Mensagens.ERRO_AO_TENTAR_CONECTAR_NO_BD, falha.get(Keys.RETORNO_MSG_ERRO));
        Model lido = enviar(null, "/configuracao/obterConfiguracao", Map.of()).getModel(Keys.PARAMETRO_RETORNO);
        assertEquals(BANCO, lido.get(Keys.CONFIG_NOME_BANCO_DADOS));
    }

    @Test
    void obtemVersaoDoBuild() throws Exception {
        Model versao = ler(mvc.perform(get("/configuracao/obterVersao")));
        // The version is answered directly under RETORNO and must match what the build wrote into
        // versao.properties.
        assertEquals("1.0.0", versao.get(Keys.RETORNO));
    }

    @Test
    void migraNoInicioQuandoJaHaConexaoSalva() throws Exception {
        // Dropping the public schema leaves the saved database without tables, so only a migration
        // during context startup can bring parametro_scanntech back.
        jdbc.execute("DROP SCHEMA public CASCADE; CREATE SCHEMA public");
        AnnotationConfigWebApplicationContext inicio = new AnnotationConfigWebApplicationContext();
        // A web context needs a servlet context before refresh; a mock one lets it start without a
        // container.
        inicio.setServletContext(new MockServletContext());
        inicio.register(SpringConfiguration.class);
        try {
            inicio.refresh();
            assertTrue(tabelaExiste(BANCO, "parametro_scanntech"));
        } finally {
            // Closing shuts down this second context's beans so they do not outlive the test.
            inicio.close();
        }
    }

    private boolean tabelaExiste(String banco, String tabela) {
        // Each check opens a plain driver-manager connection outside any pool, with an empty
        // password.
        var bd = new org.springframework.jdbc.core.JdbcTemplate(
                new org.springframework.jdbc.datasource.DriverManagerDataSource(url(banco), USUARIO_BD, ""));
        // to_regclass gives null instead of an error for an unknown name, so the query answers
        // false when the table is missing.
        return bd.queryForObject("SELECT to_regclass(?) IS NOT NULL", Boolean.class, tabela);
    }
}
