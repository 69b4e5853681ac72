/*
 * Stand-in for the offer engine and the Scanntech API, used by the tests and by the README
 * example. It is neither real service: it answers the calls the project makes, from its JSON
 * data file and from what it receives, and prints every request to stdout.
 */
package servidores;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Both simulated servers, on the loopback address. Port 0 picks a free port. The state lives in
 * memory, loaded from the data file.
 */
public class ServidoresSimulados {

    static final ObjectMapper MAPPER = new ObjectMapper().enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS);

    private static final DateTimeFormatter DD_MM_YYYY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private final MotorOfertaSimulado motorOferta;
    private final ScanntechSimulado scanntech;
    private final HttpServer servidorMotor;
    private final HttpServer servidorScanntech;

    /**
     * Loads the data file and binds both ports; iniciar starts serving.
     */
    @SuppressWarnings("unchecked")
    public ServidoresSimulados(int portaMotor, int portaScanntech, String usuario, String senha, Path arquivoDados) throws IOException {
        Map<String, Object> dados = MAPPER.readValue(arquivoDados.toFile(), Map.class);
        motorOferta = new MotorOfertaSimulado(dados);
        scanntech = new ScanntechSimulado(dados, usuario, senha);
        servidorMotor = criarServidor(portaMotor);
        servidorMotor.createContext("/", motorOferta);
        servidorScanntech = criarServidor(portaScanntech);
        servidorScanntech.createContext("/", scanntech);
    }

    /**
     * Argumentos: portaMotor portaScanntech usuario senha arquivoDados.
     */
    public static void main(String[] args) throws IOException {
        if (args.length != 5) {
            System.err.println("Uso: ServidoresSimulados portaMotor portaScanntech usuario senha arquivoDados");
            System.exit(1);
        }
        ServidoresSimulados servidores = new ServidoresSimulados(Integer.parseInt(args[0]), Integer.parseInt(args[1]),
                args[2], args[3], Path.of(args[4]));
        servidores.iniciar();
        System.out.println("Motor de oferta simulado na porta " + servidores.getPortaMotor()
                + ", Scanntech simulado na porta " + servidores.getPortaScanntech());
    }

    public void iniciar() {
        servidorMotor.start();
        servidorScanntech.start();
    }

    public void parar() {
        servidorMotor.stop(0);
        servidorScanntech.stop(0);
    }

    private static HttpServer criarServidor(int porta) throws IOException {
        return HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
    }

    public int getPortaMotor() {
        return servidorMotor.getAddress().getPort();
    }

    public int getPortaScanntech() {
        return servidorScanntech.getAddress().getPort();
    }

    /** Movements the Scanntech side accepted, as received, plus "caja" and "dia" (yyyy-MM-dd). */
    public List<Map<String, Object>> getMovimentosRecebidos() {
        return scanntech.getMovimentos();
    }

    /** Daily closings the Scanntech side received, as received, plus "caja". */
    public List<Map<String, Object>> getFechamentosRecebidos() {
        return scanntech.getFechamentos();
    }

    /** Sales the engine was told were sent, as received (codigoCaixa, numeroCupomNfce, vendaCancelada, ...). */
    public List<Map<String, Object>> getVendasEnviadas() {
        return motorOferta.getVendasEnviadas();
    }

    /** Closings the engine was told were sent, as received (idMovimentoCaixa, codigoCaixa). */
    public List<Map<String, Object>> getFechamentosEnviados() {
        return motorOferta.getFechamentosEnviados();
    }

    /** Offers the engine holds, as received. */
    public List<Map<String, Object>> getOfertas() {
        return motorOferta.getOfertas();
    }

    /** Reads the request body and prints method, path and body. */
    static String registrar(HttpExchange troca) throws IOException {
        String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println(troca.getRequestMethod() + " " + troca.getRequestURI() + (corpo.isEmpty() ? "" : " " + corpo));
        return corpo;
    }

    /** Sends the status with corpo as JSON, or with no body when corpo is null. */
    static void responder(HttpExchange troca, int status, Object corpo) throws IOException {
        if (corpo == null) {
            troca.sendResponseHeaders(status, -1);
        } else {
            byte[] bytes = MAPPER.writeValueAsBytes(corpo);
            troca.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            troca.sendResponseHeaders(status, bytes.length);
            try (OutputStream saida = troca.getResponseBody()) {
                saida.write(bytes);
            }
        }
        troca.close();
    }

    /**
     * A date as the callers send it: epoch milliseconds (a java.util.Date written by Jackson, taken
     * in the default zone), "dd/MM/yyyy..." or "yyyy-MM-dd..." (only the first 10 characters
     * count). Null or empty gives null.
     */
    static LocalDate paraData(Object valor) {
        if (valor instanceof Number) {
            return Instant.ofEpochMilli(((Number) valor).longValue()).atZone(ZoneId.systemDefault()).toLocalDate();
        }
        if (valor == null || valor.toString().isBlank()) {
            return null;
        }
        String texto = valor.toString().trim().substring(0, 10);
        return texto.charAt(2) == '/' ? LocalDate.parse(texto, DD_MM_YYYY) : LocalDate.parse(texto);
    }

    static BigDecimal decimal(Object valor) {
        return valor == null ? BigDecimal.ZERO : new BigDecimal(valor.toString());
    }

    /** Item value: precoOriginal * quantidade - valorSubtotalDesconto + valorSubtotalAcrescimo, 2 places. */
    static BigDecimal valorItem(Map<String, Object> item) {
        return decimal(item.get("precoOriginal")).multiply(decimal(item.get("quantidade")))
                .subtract(decimal(item.get("valorSubtotalDesconto")))
                .add(decimal(item.get("valorSubtotalAcrescimo")))
                .setScale(2, RoundingMode.HALF_UP);
    }

    /** A LinkedHashMap from key, value, key, value...; values may be null. */
    static Map<String, Object> mapa(Object... chavesEValores) {
        Map<String, Object> mapa = new LinkedHashMap<>();
        for (int i = 0; i < chavesEValores.length; i += 2) {
            mapa.put((String) chavesEValores[i], chavesEValores[i + 1]);
        }
        return mapa;
    }

    static String texto(Map<String, Object> mapa, String chave) {
        Object valor = mapa.get(chave);
        return valor == null ? null : valor.toString();
    }

    /** True when the filter is null or empty, or equals the value. */
    static boolean filtra(String filtro, Object valor) {
        return filtro == null || filtro.isEmpty() || filtro.equals(String.valueOf(valor));
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> lista(Object valor) {
        return valor instanceof List ? (List<Map<String, Object>>) valor : List.of();
    }
}
