/*
 * Stand-in for the offer engine and the Scanntech API, used by the tests and by the README
 * example. This class answers the Scanntech API's calls, with Basic auth.
 */
package servidores;

import static servidores.ServidoresSimulados.MAPPER;
import static servidores.ServidoresSimulados.decimal;
import static servidores.ServidoresSimulados.lista;
import static servidores.ServidoresSimulados.mapa;
import static servidores.ServidoresSimulados.texto;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * A request without the user and password it was started with gets 401 and no body. Unknown
 * paths get 404, a body it cannot read gets 400 with "message".
 */
class ScanntechSimulado implements HttpHandler {

    private static final Pattern PROMOCOES = Pattern.compile(
            "/pmkt-rest-api/minoristas/[^/]+/locales/[^/]+/promocionesConLimitePorTicket");
    private static final Pattern CAJAS = Pattern.compile(
            "/api-minoristas/api/v2/minoristas/[^/]+/locales/[^/]+/cajas/([^/]+)/(movimientos|movimientos/lotes|cierresDiarios)");
    private static final Pattern SOLICITUDES = Pattern.compile(
            "/api-minoristas/api/v2/minoristas/[^/]+/locales/[^/]+/solicitudes/(movimientos|cierresDiarios)");
    private static final Pattern ESTADO = Pattern.compile("(?:^|&)estado=([^&]*)");

    private final List<Map<String, Object>> promocoes;
    private final String autorizacao;

    /** Keyed by caja/dia/numero: a movement sent again replaces the earlier one. */
    private final Map<String, Map<String, Object>> movimentos = new LinkedHashMap<>();
    /** Keyed by caja/fechaVentas: a later closing replaces the earlier one. */
    private final Map<String, Map<String, Object>> fechamentos = new LinkedHashMap<>();
    private long ultimoIdMovimiento;

    ScanntechSimulado(Map<String, Object> dados, String usuario, String senha) {
        this.promocoes = lista(dados.get("promocoes"));
        this.autorizacao = "Basic " + Base64.getEncoder().encodeToString((usuario + ":" + senha).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public synchronized void handle(HttpExchange troca) throws IOException {
        String corpo = ServidoresSimulados.registrar(troca);
        if (!autorizacao.equals(troca.getRequestHeaders().getFirst("Authorization"))) {
            ServidoresSimulados.responder(troca, 401, null);
            return;
        }
        String caminho = troca.getRequestURI().getPath();
        boolean get = "GET".equals(troca.getRequestMethod());
        boolean post = "POST".equals(troca.getRequestMethod());
        Matcher cajas = CAJAS.matcher(caminho);
        Matcher solicitudes = SOLICITUDES.matcher(caminho);
        try {
            if (get && PROMOCOES.matcher(caminho).matches()) {
                ServidoresSimulados.responder(troca, 200, promocoes(troca.getRequestURI().getQuery()));
            } else if (post && cajas.matches()) {
                receber(troca, cajas.group(1), cajas.group(2), corpo);
            } else if (get && solicitudes.matches()) {
                ServidoresSimulados.responder(troca, 200, "movimientos".equals(solicitudes.group(1))
                        ? solicitudesMovimientos() : solicitudesCierres());
            } else {
                ServidoresSimulados.responder(troca, 404, null);
            }
        } catch (Exception e) {
            ServidoresSimulados.responder(troca, 400, Map.of("message", String.valueOf(e.getMessage())));
        }
    }

    /** The promotions whose estado is the query's (ACEPTADA when not given). */
    private Map<String, Object> promocoes(String consulta) {
        Matcher parametro = ESTADO.matcher(consulta == null ? "" : consulta);
        String estado = parametro.find() ? parametro.group(1) : "ACEPTADA";
        List<Map<String, Object>> resultados = promocoes.stream().filter(p -> estado.equals(texto(p, "estado")))
                .collect(Collectors.toList());
        return mapa("total", resultados.size(), "results", resultados);
    }

    @SuppressWarnings("unchecked")
    private void receber(HttpExchange troca, String caja, String recurso, String corpo) throws IOException {
        switch (recurso) {
            case "movimientos/lotes" -> {
                List<Map<String, Object>> errores = new ArrayList<>();
                for (Map<String, Object> movimento : lista(MAPPER.readValue(corpo, List.class))) {
                    String erro = recusa(movimento);
                    if (erro == null) {
                        guardarMovimento(caja, movimento);
                    } else {
                        errores.add(mapa("numero", texto(movimento, "numero"), "error", mapa("message", erro)));
                    }
                }
                ServidoresSimulados.responder(troca, 200, mapa("idLote", UUID.randomUUID().toString(), "errores", errores));
            }
            case "movimientos" -> {
                Map<String, Object> movimento = MAPPER.readValue(corpo, Map.class);
                String erro = recusa(movimento);
                if (erro == null) {
                    ServidoresSimulados.responder(troca, 200, Map.of("idMovimiento", guardarMovimento(caja, movimento)));
                } else {
                    ServidoresSimulados.responder(troca, 400, Map.of("message", erro));
                }
            }
            default -> {
                Map<String, Object> fechamento = new LinkedHashMap<>(MAPPER.readValue(corpo, Map.class));
                fechamento.put("caja", caja);
                fechamentos.put(caja + "/" + texto(fechamento, "fechaVentas"), fechamento);
                ServidoresSimulados.responder(troca, 200, Map.of());
            }
        }
    }

    /**
     * A movement is refused when an item has no barcode, or when its total differs from the sum of
     * its payments, at 2 places.
     */
    private static String recusa(Map<String, Object> movimento) {
        for (Map<String, Object> detalle : lista(movimento.get("detalles"))) {
            if (texto(detalle, "codigoBarras") == null) {
                return "El artículo " + texto(detalle, "codigoArticulo") + " no tiene código de barras";
            }
        }
        BigDecimal total = decimal(movimento.get("total")).setScale(2, RoundingMode.HALF_UP);
        BigDecimal pagos = lista(movimento.get("pagos")).stream().map(p -> decimal(p.get("importe")))
                .reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_UP);
        if (total.compareTo(pagos) != 0) {
            return "El total " + total.toPlainString() + " no coincide con los pagos " + pagos.toPlainString();
        }
        return null;
    }

    private long guardarMovimento(String caja, Map<String, Object> movimento) {
        Map<String, Object> guardado = new LinkedHashMap<>(movimento);
        guardado.put("caja", caja);
        guardado.put("dia", texto(movimento, "fecha").substring(0, 10));
        movimentos.put(caja + "/" + guardado.get("dia") + "/" + texto(movimento, "numero"), guardado);
        return ++ultimoIdMovimiento;
    }

    /**
     * Each caja and day whose closing counts more movements than were accepted for it.
     */
    private List<Map<String, Object>> solicitudesMovimientos() {
        List<Map<String, Object>> solicitudes = new ArrayList<>();
        for (Map<String, Object> fechamento : fechamentos.values()) {
            String caja = texto(fechamento, "caja");
            String dia = texto(fechamento, "fechaVentas");
            long recebidos = movimentos.values().stream()
                    .filter(m -> caja.equals(m.get("caja")) && dia.equals(m.get("dia"))).count();
            if (decimal(fechamento.get("cantidadMovimientos")).compareTo(BigDecimal.valueOf(recebidos)) > 0) {
                solicitudes.add(mapa("fecha", dia, "codigoCaja", caja));
            }
        }
        return solicitudes;
    }

    /**
     * Each caja and day with accepted movements and no closing.
     */
    private List<Map<String, Object>> solicitudesCierres() {
        return movimentos.values().stream().filter(m -> !fechamentos.containsKey(m.get("caja") + "/" + m.get("dia")))
                .map(m -> mapa("fecha", m.get("dia"), "codigoCaja", m.get("caja"))).distinct().collect(Collectors.toList());
    }

    synchronized List<Map<String, Object>> getMovimentos() {
        return List.copyOf(movimentos.values());
    }

    synchronized List<Map<String, Object>> getFechamentos() {
        return List.copyOf(fechamentos.values());
    }
}
