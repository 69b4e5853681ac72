/*
 * Adds the shared setup for tests that need the Scanntech and engine servers, and helpers that
 * read results from those servers and from the history endpoint. JUnit runs the superclass's
 * prepararBanco before iniciarServidores, so the tables are already emptied when the parameters
 * and engine connection are saved. The servers are built again for each test and stopped after it,
 * so their received lists start empty every time.
 */
package br.com.miletix.scanntech.service;

import br.com.miletix.scanntech.domain.framework.key.Keys;
import br.com.miletix.scanntech.shared.server.ListModel;
import br.com.miletix.scanntech.shared.server.Model;

import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.mock.web.MockHttpSession;

import servidores.ServidoresSimulados;

/**
 * Starts the stand-ins of stubs/servidores on free ports, fresh for each test, and points the
 * Scanntech parameters and the offer engine connection at them through the program's endpoints.
 */
public abstract class TesteComServidores extends TesteIntegracao {

    /**
     * Username and password the Scanntech server is started with; passing any other password makes
     * it refuse.
     */
    protected static final String USUARIO_SCANNTECH = "loja";
    protected static final String SENHA_SCANNTECH = "segredo";
    /**
     * Filial saved as ID_LOCAL, which the sale history rows then carry as ID_FILIAL.
     */
    protected static final String FILIAL = "3";

    protected ServidoresSimulados servidores;

    protected MockHttpSession sessao;

    @BeforeEach
    void iniciarServidores() throws Exception {
        // Both ports are passed as 0 and the real ones are read back through getPortaScanntech and
        // getPortaMotor.
        servidores = new ServidoresSimulados(0, 0, USUARIO_SCANNTECH, SENHA_SCANNTECH,
                Path.of("..", "stubs", "servidores", "dados.json"));
        servidores.iniciar();
        // The session is logged in before the parameter and connection endpoints are called.
        sessao = logar();
        salvarParametros("http://localhost:" + servidores.getPortaScanntech(), SENHA_SCANNTECH);
        enviar(sessao, "/motorOferta/salvarConfiguracaoMotorOferta", Map.of(Keys.IP, "localhost",
                Keys.PORTA, String.valueOf(servidores.getPortaMotor()), Keys.DATA_CONFIGURACAO, "2026-12-01"));
    }

    @AfterEach
    void pararServidores() {
        servidores.parar();
    }

    /**
     * Sends the same URL for the API and the promotions, so one server answers both; tests call
     * this again to point at another port or to use a wrong password.
     */
    protected void salvarParametros(String url, String senha) throws Exception {
        Map<String, Object> parametros = new HashMap<>();
        parametros.put(Keys.ID_EMPRESA, "12");
        parametros.put(Keys.ID_LOCAL, FILIAL);
        parametros.put(Keys.URL_API, url);
        parametros.put(Keys.URL_PROMOCOES, url);
        parametros.put(Keys.USUARIO, USUARIO_SCANNTECH);
        parametros.put(Keys.SENHA, senha);
        enviar(sessao, "/parametro/salvarParametros", parametros);
    }

    protected ListModel historicoEnvio(String status) throws Exception {
        return enviar(sessao, "/historicoEnvioScanntech/obterHistoricoEnvioPorStatusScanntech", Map.of(Keys.STATUS, status))
                .getListModel(Keys.PARAMETRO_RETORNO);
    }

    protected Model historicoDoRegistro(String idRegistro, String numeroCupom) throws Exception {
        return historicoEnvio(Keys.TODOS).stream()
                .filter(h -> idRegistro.equals(h.get(Keys.ID_REGISTRO)) && numeroCupom.equals(h.get("numeroCupom")))
                .findFirst().orElse(null);
    }

    /**
     * On a repeated number the later movement wins, so after a resend the map holds the last one
     * received.
     */
    protected Map<String, Map<String, Object>> movimentosPorNumero() {
        return servidores.getMovimentosRecebidos().stream()
                .collect(Collectors.toMap(m -> (String) m.get(Keys.NUMERO), m -> m, (a, b) -> b));
    }

    protected static List<Object> valores(List<? extends Map<String, Object>> lista, String chave) {
        return lista.stream().map(m -> m.get(chave)).collect(Collectors.toList());
    }

    /**
     * Goes through toString so an Integer, Double or String from JSON all parse; callers compare
     * with compareTo, which ignores scale, so 20.0 equals 20.00.
     */
    protected static BigDecimal decimal(Object valor) {
        return new BigDecimal(valor.toString());
    }
}
