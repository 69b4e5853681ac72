/*
 * Starts the Spring context from SpringConfiguration and drives it through MockMvc. It creates the
 * test database once when the class loads and points the program at it through the configuration
 * endpoint before each test. It then truncates the tables the tests write to. enviar, postar and
 * ler are the request helpers every subclass uses; JdbcTemplate reads and truncates tables
 * directly. The host, port and user can be changed with teste.bd system properties; the password
 * is always empty.
 */
package br.com.miletix.scanntech.service;

import br.com.miletix.scanntech.domain.framework.key.Keys;
import br.com.miletix.scanntech.service.init.SpringConfiguration;
import br.com.miletix.scanntech.shared.server.Model;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.junit.jupiter.web.SpringJUnitWebConfig;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The context the start builds (SpringConfiguration and its scan), driven through MockMvc, with
 * the connection saved through the program's own endpoint to the test database.
 */
@SpringJUnitWebConfig(SpringConfiguration.class)
public abstract class TesteIntegracao {

    protected static final String HOST = System.getProperty("teste.bd.host", "127.0.0.1");
    protected static final String PORTA = System.getProperty("teste.bd.porta", "5432");
    protected static final String USUARIO_BD = System.getProperty("teste.bd.usuario", "postgres");
    protected static final String BANCO = "scanntech_teste";
    protected static final ObjectMapper JSON = new ObjectMapper();

    static {
        // Runs once per JVM when the class loads, before any context or test, so the database
        // exists when the first configuration save points at it.
        criarBanco(BANCO);
    }

    @Autowired
    protected WebApplicationContext contexto;

    protected MockMvc mvc;

    /**
     * A separate connection from the program's own, used only to inspect and truncate tables.
     */
    protected JdbcTemplate jdbc = new JdbcTemplate(new DriverManagerDataSource(url(BANCO), USUARIO_BD, ""));

    @BeforeEach
    void prepararBanco() throws Exception {
        // MockMvc is rebuilt for each test from the shared context.
        mvc = MockMvcBuilders.webAppContextSetup(contexto).build();
        // Sent without a session. The reply nests the success flag as retorno.retorno, and
        // anything but TRUE stops the test before the truncate.
        Model retorno = enviar(null, "/configuracao/salvarConfiguracao", conexao(BANCO, PORTA));
        if (!Boolean.TRUE.equals(retorno.getModel("retorno").get("retorno"))) {
            throw new IllegalStateException("Conexão de teste não salva: " + retorno);
        }
        // Empties all four tables together, so history, parameters and the engine connection start
        // clean for every test.
        jdbc.execute("TRUNCATE parametro_scanntech, configuracao_motor_oferta, historico_oferta_processada, historico_envio_scanntech");
    }

    protected static Model conexao(String banco, String porta) {
        Model conexao = new Model();
        conexao.put(Keys.CONFIG_HOST, HOST);
        conexao.put(Keys.CONFIG_PORTA, porta);
        conexao.put(Keys.CONFIG_NOME_BANCO_DADOS, banco);
        conexao.put(Keys.CONFIG_USUARIO, USUARIO_BD);
        conexao.put(Keys.CONFIG_SENHA, "");
        return conexao;
    }

    protected MockHttpSession logar() throws Exception {
        MockHttpSession sessao = new MockHttpSession();
        // Logs in as ADMIN with the default password. The session returned carries the login, and
        // every later request passes it along.
        enviar(sessao, "/usuario/autenticar", Map.of(Keys.USUARIO, "ADMIN", Keys.SENHA, Keys.SENHA_PADRAO));
        return sessao;
    }

    protected ResultActions postar(MockHttpSession sessao, String caminho, Object corpo) throws Exception {
        var requisicao = post(caminho).contentType(MediaType.APPLICATION_JSON).content(JSON.writeValueAsString(corpo));
        // A null session sends the request with no session attached, as prepararBanco does.
        return mvc.perform(sessao == null ? requisicao : requisicao.session(sessao));
    }

    /**
     * Posts and reads the JSON reply, whatever its status.
     */
    protected Model enviar(MockHttpSession sessao, String caminho, Object corpo) throws Exception {
        return ler(postar(sessao, caminho, corpo));
    }

    protected static Model ler(ResultActions resultado) throws Exception {
        String resposta = resultado.andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        // An empty body becomes an empty Model instead of a Jackson parse error, as with the
        // unknown send type.
        return resposta.isEmpty() ? new Model() : JSON.readValue(resposta, Model.class);
    }

    protected static String url(String banco) {
        return "jdbc:postgresql://" + HOST + ":" + PORTA + "/" + banco;
    }

    protected static void criarBanco(String banco) {
        // Connects to the postgres maintenance database, since the test database may not exist
        // yet.
        try (Connection conexao = DriverManager.getConnection(url("postgres"), USUARIO_BD, "");
                PreparedStatement consulta = conexao.prepareStatement("SELECT 1 FROM pg_database WHERE datname = ?")) {
            consulta.setString(1, banco);
            try (ResultSet existe = consulta.executeQuery(); Statement comando = conexao.createStatement()) {
                if (!existe.next()) {
                    // CREATE DATABASE cannot take a bind parameter, so the name is concatenated.
                    // It runs only when pg_database has no row with that name, which lets repeated
                    // runs reuse the database.
                    comando.execute("CREATE DATABASE " + banco);
                }
            }
        } catch (SQLException e) {
            // A failure here is thrown during class loading, so every test in the class fails.
            throw new IllegalStateException(e);
        }
    }
}
