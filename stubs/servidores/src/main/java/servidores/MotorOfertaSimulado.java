/*
 * Stand-in for the offer engine and the Scanntech API, used by the tests and by the README
 * example. This class answers the offer engine's calls under /motordeoferta/services/.
 */
package servidores;

import static servidores.ServidoresSimulados.MAPPER;
import static servidores.ServidoresSimulados.filtra;
import static servidores.ServidoresSimulados.lista;
import static servidores.ServidoresSimulados.mapa;
import static servidores.ServidoresSimulados.paraData;
import static servidores.ServidoresSimulados.texto;
import static servidores.ServidoresSimulados.valorItem;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Every call is a POST with a JSON body and gets 200 with "retorno": true, or "retorno": false
 * and "retornoMsgErro" when the request cannot be processed. Other paths get 404.
 */
class MotorOfertaSimulado implements HttpHandler {

    private static final String CAMINHO_BASE = "/motordeoferta/services/";

    private final List<Map<String, Object>> caixas;
    private final List<Map<String, Object>> vendas;
    private final Set<String> codigosBarrasCadastrados = new HashSet<>();

    /** Keyed by codigoOfertaTerceiros/idFilial. */
    private final Map<String, Map<String, Object>> ofertas = new LinkedHashMap<>();
    private final List<Map<String, Object>> vendasEnviadas = new ArrayList<>();
    private final List<Map<String, Object>> fechamentosEnviados = new ArrayList<>();
    /** numeroCupomNfce/codigoCaixa/number of the sales and idMovimentoCaixa/codigoCaixa/id of the closings marked sent. */
    private final Set<String> chavesEnviadas = new HashSet<>();

    MotorOfertaSimulado(Map<String, Object> dados) {
        this.caixas = lista(dados.get("caixas"));
        this.vendas = lista(dados.get("vendas"));
        lista(dados.get("produtos")).forEach(p -> codigosBarrasCadastrados.add(texto(p, "codigoBarras")));
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized void handle(HttpExchange troca) throws IOException {
        String corpo = ServidoresSimulados.registrar(troca);
        String caminho = troca.getRequestURI().getPath();
        if (!"POST".equals(troca.getRequestMethod()) || !caminho.startsWith(CAMINHO_BASE)) {
            ServidoresSimulados.responder(troca, 404, null);
            return;
        }
        Map<String, Object> resposta;
        try {
            Object entrada = corpo.isBlank() ? null : MAPPER.readValue(corpo, Object.class);
            Map<String, Object> param = entrada instanceof Map ? (Map<String, Object>) entrada : Map.of();
            resposta = switch (caminho.substring(CAMINHO_BASE.length())) {
                case "configuracaoMotorDeOferta/realizarTestConexao" ->
                        mapa("retorno", true, "retornoMsgSucesso", "Conexão realizada com sucesso");
                case "caixa/listarCaixasScanntech" -> mapa("retorno", true, "modelRetorno", caixas);
                case "oferta/inserirOfertasDeTerceiros" -> inserirOfertas(lista(entrada));
                case "venda/obterVendas" -> obterVendas(param);
                case "venda/atualizarVendasEnviadasParaTerceiros" ->
                        marcarEnviados(lista(entrada), vendasEnviadas, "numeroCupomNfce");
                case "caixa/obterFechamentosDiario" -> obterFechamentosDiario(param);
                case "caixa/atualizarMovimentosCaixaEnviadosParaTerceiros" ->
                        marcarEnviados(lista(entrada), fechamentosEnviados, "idMovimentoCaixa");
                case "venda/relatorioVendasComPromocao" -> relatorioVendasComPromocao(param);
                default -> null;
            };
        } catch (Exception e) {
            resposta = mapa("retorno", false, "retornoMsgErro", "Não foi possível processar a requisição: " + e.getMessage());
        }
        ServidoresSimulados.responder(troca, resposta == null ? 404 : 200, resposta);
    }

    /**
     * Keeps every offer whose products and benefits are all in the catalog, replacing the one
     * with the same codigoOfertaTerceiros and idFilial. One processed entry per offer, in order.
     */
    private Map<String, Object> inserirOfertas(List<Map<String, Object>> recebidas) {
        List<Map<String, Object>> processadas = new ArrayList<>();
        for (Map<String, Object> oferta : recebidas) {
            String erro = motivoRecusa(oferta);
            Map<String, Object> processada = mapa("dataProcessamento", System.currentTimeMillis(), "ofertaTerceiros", oferta);
            if (erro == null) {
                ofertas.put(texto(oferta, "codigoOfertaTerceiros") + "/" + texto(oferta, "idFilial"), oferta);
            } else {
                processada.put("msgErroOfertaNaoInserida", erro);
            }
            processadas.add(processada);
        }
        return mapa("retorno", true, "listaPromocoesProcessadas", processadas);
    }

    private String motivoRecusa(Map<String, Object> oferta) {
        List<Map<String, Object>> produtos = new ArrayList<>(lista(oferta.get("produtos")));
        if (produtos.isEmpty()) {
            return "Oferta sem produtos";
        }
        produtos.addAll(lista(oferta.get("beneficios")));
        return produtos.stream().map(p -> texto(p, "codigoBarras")).filter(c -> !codigosBarrasCadastrados.contains(c))
                .findFirst().map(c -> "Produto " + c + " não cadastrado").orElse(null);
    }

    /**
     * Routine: the sales from dataVenda's day on that are not marked sent. With reenvio: the sales
     * of that day, sent or not, narrowed by codigoCaixa and idLancamentoVenda when given.
     */
    private Map<String, Object> obterVendas(Map<String, Object> param) {
        LocalDate dia = dataObrigatoria(param, "dataVenda");
        boolean reenvio = Boolean.TRUE.equals(param.get("reenvio"));
        Map<String, List<Map<String, Object>>> porCaixa = new LinkedHashMap<>();
        for (Map<String, Object> venda : vendas) {
            LocalDate diaVenda = paraData(venda.get("dataVenda"));
            String caixa = texto(venda, "codigoCaixa");
            boolean escolhida = reenvio
                    ? diaVenda.equals(dia) && filtra(texto(param, "codigoCaixa"), caixa)
                            && filtra(texto(param, "idLancamentoVenda"), venda.get("idLancamentoVenda"))
                    : !diaVenda.isBefore(dia)
                            && !chavesEnviadas.contains("numeroCupomNfce/" + caixa + "/" + texto(venda, "numeroCupomNfce"));
            if (escolhida) {
                porCaixa.computeIfAbsent(caixa, c -> new ArrayList<>()).add(venda);
            }
        }
        return mapa("retorno", true, "modelRetorno", porCaixa);
    }

    private static LocalDate dataObrigatoria(Map<String, Object> param, String chave) {
        LocalDate dia = paraData(param.get(chave));
        if (dia == null) {
            throw new IllegalArgumentException(chave + " não informada");
        }
        return dia;
    }

    private Map<String, Object> marcarEnviados(List<Map<String, Object>> recebidos, List<Map<String, Object>> enviados, String campoId) {
        for (Map<String, Object> recebido : recebidos) {
            enviados.add(recebido);
            chavesEnviadas.add(campoId + "/" + texto(recebido, "codigoCaixa") + "/" + texto(recebido, campoId));
        }
        return mapa("retorno", true);
    }

    /**
     * One totalizer per register and day, the day as yyyyMMdd being its idMovimentoCaixa.
     * Routine: the days from dataMovimento's day on whose closing is not marked sent. With
     * reenvio: that day, sent or not, narrowed by codigoCaixa when given.
     */
    private Map<String, Object> obterFechamentosDiario(Map<String, Object> param) {
        LocalDate dia = dataObrigatoria(param, "dataMovimento");
        boolean reenvio = Boolean.TRUE.equals(param.get("reenvio"));
        List<Map<String, Object>> resultado = new ArrayList<>();
        for (Map<String, Object> caixa : caixas) {
            String codigoCaixa = texto(caixa, "codigoCaixa");
            TreeMap<LocalDate, List<Map<String, Object>>> porDia = new TreeMap<>();
            vendas.stream().filter(v -> codigoCaixa.equals(texto(v, "codigoCaixa")))
                    .forEach(v -> porDia.computeIfAbsent(paraData(v.get("dataVenda")), d -> new ArrayList<>()).add(v));
            List<Map<String, Object>> totalizadores = new ArrayList<>();
            porDia.forEach((diaVendas, vendasDoDia) -> {
                String idMovimentoCaixa = diaVendas.format(DateTimeFormatter.BASIC_ISO_DATE);
                boolean escolhido = reenvio
                        ? diaVendas.equals(dia) && filtra(texto(param, "codigoCaixa"), codigoCaixa)
                        : !diaVendas.isBefore(dia) && !chavesEnviadas.contains("idMovimentoCaixa/" + codigoCaixa + "/" + idMovimentoCaixa);
                if (escolhido) {
                    totalizadores.add(totalizar(idMovimentoCaixa, diaVendas, vendasDoDia));
                }
            });
            if (!totalizadores.isEmpty()) {
                resultado.add(mapa("codigoCaixa", codigoCaixa, "totalizadoresPorCaixa", totalizadores));
            }
        }
        return mapa("retorno", true, "ListModelRetorno", resultado);
    }

    /**
     * quantidadeVendasFechada counts every sale of the day, the cancelled ones included.
     */
    private static Map<String, Object> totalizar(String idMovimentoCaixa, LocalDate dia, List<Map<String, Object>> vendasDoDia) {
        int canceladas = 0;
        BigDecimal valorFechadas = BigDecimal.ZERO.setScale(2);
        BigDecimal valorCanceladas = BigDecimal.ZERO.setScale(2);
        for (Map<String, Object> venda : vendasDoDia) {
            BigDecimal total = lista(venda.get("itens")).stream().map(ServidoresSimulados::valorItem)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
            if (Boolean.TRUE.equals(venda.get("vendaCancelada"))) {
                canceladas++;
                valorCanceladas = valorCanceladas.add(total);
            } else {
                valorFechadas = valorFechadas.add(total);
            }
        }
        return mapa("idMovimentoCaixa", idMovimentoCaixa, "dataMovimento", dia.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                "quantidadeVendasFechada", vendasDoDia.size(), "quantidadeVendasCancelada", canceladas,
                "valorTotalVendaFechada", valorFechadas, "valorTotalVendaCancelada", valorCanceladas,
                "versaoRotina", vendasDoDia.get(0).get("versaoRotina"));
    }

    /**
     * One row per sold item of a sale not cancelled, within the optional dataInicial, dataFinal
     * and codigoCaixa, whose barcode is a product of an offer held that runs on the sale's day.
     */
    private Map<String, Object> relatorioVendasComPromocao(Map<String, Object> param) {
        LocalDate inicio = paraData(param.get("dataInicial"));
        LocalDate fim = paraData(param.get("dataFinal"));
        List<Map<String, Object>> linhas = new ArrayList<>();
        for (Map<String, Object> venda : vendas) {
            LocalDate dia = paraData(venda.get("dataVenda"));
            if (Boolean.TRUE.equals(venda.get("vendaCancelada")) || (inicio != null && dia.isBefore(inicio))
                    || (fim != null && dia.isAfter(fim)) || !filtra(texto(param, "codigoCaixa"), venda.get("codigoCaixa"))) {
                continue;
            }
            for (Map<String, Object> item : lista(venda.get("itens"))) {
                ofertas.values().stream().filter(o -> emOferta(o, texto(item, "codigoBarras"), dia)).findFirst()
                        .ifPresent(oferta -> linhas.add(mapa("dataVenda", venda.get("dataVenda"), "codigoCaixa", venda.get("codigoCaixa"),
                                "numeroCupom", venda.get("numeroCupomNfce"), "codigoBarras", item.get("codigoBarras"),
                                "descricao", item.get("descricao"), "quantidade", item.get("quantidade"), "valorTotal", valorItem(item),
                                "oferta", oferta.get("descricao"), "tipoOferta", oferta.get("tipoOferta"))));
            }
        }
        return mapa("retorno", true, "modelRetorno", linhas);
    }

    private static boolean emOferta(Map<String, Object> oferta, String codigoBarras, LocalDate dia) {
        return !dia.isBefore(paraData(oferta.get("dataInicial"))) && !dia.isAfter(paraData(oferta.get("dataFinal")))
                && lista(oferta.get("produtos")).stream().anyMatch(p -> texto(p, "codigoBarras").equals(codigoBarras));
    }

    synchronized List<Map<String, Object>> getOfertas() {
        return List.copyOf(ofertas.values());
    }

    synchronized List<Map<String, Object>> getVendasEnviadas() {
        return List.copyOf(vendasEnviadas);
    }

    synchronized List<Map<String, Object>> getFechamentosEnviados() {
        return List.copyOf(fechamentosEnviados);
    }
}
