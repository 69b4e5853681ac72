/*
 * Saves and reads the Scanntech parameters and the offer-engine connection through their
 * endpoints, checking the stored rows with JDBC. A repeat save must update the one stored record
 * rather than add another. An invalid request must store nothing and answer with the error
 * message.
 */
package br.com.miletix.scanntech.service;

import br.com.miletix.scanntech.domain.framework.key.Keys;
import br.com.miletix.scanntech.domain.framework.mensagem.Mensagens;
import br.com.miletix.scanntech.shared.server.Model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

class ParametroMotorOfertaFsTest extends TesteIntegracao {

    /**
     * Returns a new mutable HashMap each call, because tests change or remove entries and Map.of
     * could not be changed.
     */
    private static Map<String, Object> parametros() {
        Map<String, Object> parametros = new HashMap<>();
        parametros.put(Keys.ID_EMPRESA, "12");
        parametros.put(Keys.ID_LOCAL, "3");
        parametros.put(Keys.URL_API, "http://localhost:1");
        parametros.put(Keys.URL_PROMOCOES, "http://localhost:2");
        parametros.put(Keys.USUARIO, "loja");
        parametros.put(Keys.SENHA, "segredo");
        return parametros;
    }

    @Test
    void salvaEObtemParametrosScanntech() throws Exception {
        MockHttpSession sessao = logar();
        Model salvo = enviar(sessao, "/parametro/salvarParametros", parametros());
        assertEquals(Mensagens.PARAMETROS_SALVO_SUCESSO, salvo.get(Keys.RETORNO_MSG_SUCESSO));

        Map<String, Object> alterados = parametros();
        alterados.put(Keys.ID_LOCAL, "4");
        alterados.put(Keys.TIME_ZONE, "Brazil/Acre");
        // A second save with changed values must replace the first, which the single row counted
        // below confirms.
        enviar(sessao, "/parametro/salvarParametros", alterados);

        Model lidos = enviar(sessao, "/parametro/obterParametros", Map.of()).getModel(Keys.PARAMETRO_RETORNO);
        assertEquals("4", lidos.get(Keys.ID_LOCAL));
        assertEquals("http://localhost:1", lidos.get(Keys.URL_API));
        assertEquals("Brazil/Acre", lidos.get(Keys.TIME_ZONE));
        // One row after two saves: saving updates the stored parameters rather than adding a row.
        assertEquals(1, jdbc.queryForObject("SELECT count(*) FROM parametro_scanntech", Integer.class));
    }

    @Test
    void parametrosSemUrlApiNaoSaoSalvos() throws Exception {
        Map<String, Object> semUrl = parametros();
        semUrl.remove(Keys.URL_API);
        // Without URL_API the endpoint answers with the error message and writes no row.
        Model erro = enviar(logar(), "/parametro/salvarParametros", semUrl);
        assertEquals(Mensagens.ERRO_AO_SALVAR_PARAMETROS_SCANNTECH, erro.get(Keys.RETORNO_MSG_ERRO));
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM parametro_scanntech", Integer.class));
    }

    @Test
    void salvaEObtemConexaoMotorOferta() throws Exception {
        MockHttpSession sessao = logar();
        Model salvo = enviar(sessao, "/motorOferta/salvarConfiguracaoMotorOferta",
                Map.of(Keys.IP, "localhost", Keys.PORTA, "8090", Keys.DATA_CONFIGURACAO, "2026-12-01"));
        assertEquals(Mensagens.CONFIGURACAO_SALVA_COM_SUCESSO, salvo.get(Keys.RETORNO_MSG_SUCESSO));
        // The second save sends no DATA_CONFIGURACAO.
        enviar(sessao, "/motorOferta/salvarConfiguracaoMotorOferta", Map.of(Keys.IP, "127.0.0.1", Keys.PORTA, "8091"));

        Model lida = enviar(sessao, "/motorOferta/obterConfiguracaoMotorOferta", Map.of()).getModel(Keys.PARAMETRO_RETORNO);
        assertEquals("127.0.0.1", lida.get(Keys.IP));
        assertEquals("8091", lida.get(Keys.PORTA));
        // The date from the first save survives the second, returned as epoch milliseconds read in
        // the JVM's default time zone.
        assertEquals(java.sql.Timestamp.valueOf("2026-12-01 00:00:00").getTime(), lida.getLong(Keys.DATA_CONFIGURACAO));
    }

    @Test
    void portaNumericaNaoESalva() throws Exception {
        MockHttpSession sessao = logar();
        // The port goes as a JSON number here, not a string, and the save is refused.
        Model erro = enviar(sessao, "/motorOferta/salvarConfiguracaoMotorOferta", Map.of(Keys.IP, "localhost", Keys.PORTA, 8090));
        assertEquals(Mensagens.ERRO_AO_SALVAR_CONFIGURACAO_MOTOR_OFERTA, erro.get(Keys.RETORNO_MSG_ERRO));
        Model lida = enviar(sessao, "/motorOferta/obterConfiguracaoMotorOferta", Map.of());
        // After the refused save nothing is stored, so the read returns an empty model.
        assertTrue(lida.getModel(Keys.PARAMETRO_RETORNO).isEmpty());
    }
}
