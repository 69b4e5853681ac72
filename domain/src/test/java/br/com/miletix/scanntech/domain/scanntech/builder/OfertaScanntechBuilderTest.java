/*
 * Builds a promotion query result from JSON and checks how OfertaScanntechBuilder turns it into
 * offers. Each known promotion type gets its own type label, trigger quantities and per-product
 * values, and seven promotions, one of an unknown type, yield six offers. Also checks that
 * DataOfertaBuilder splits the start and end of validity into a date and a time.
 */
package br.com.miletix.scanntech.domain.scanntech.builder;

import br.com.miletix.scanntech.shared.server.ListModel;
import br.com.miletix.scanntech.shared.server.Model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

class OfertaScanntechBuilderTest {

    /**
     * A single item whose quantity, barcode and name are filled in by String.format; it serves
     * both as the purchase condition and as the benefit.
     */
    private static final String ITENS = "{\"items\":[{\"cantidad\":%s,\"articulos\":[{\"codigoBarras\":\"%s\",\"nombre\":\"%s\"}]}]}";

    /**
     * Only promotion 103 gets a null per-ticket limit; every other promotion gets 3.
     */
    private static String promocao(int id, String tipo, String condicao, String extras) {
        return "{\"id\":" + id + ",\"descripcion\":\"Promo " + id + "\",\"tipo\":\"" + tipo + "\","
                + "\"vigenciaDesde\":\"2026-12-01T08:00:00.000\",\"vigenciaHasta\":\"2026-12-31T23:59:59.000\","
                + "\"limitePromocionesPorTicket\":" + (id == 103 ? "null" : "3") + ","
                + "\"detalles\":{\"condiciones\":" + condicao + "," + extras + "}}";
    }

    private static Model consulta(int total, String... promocoes) throws Exception {
        String json = "{\"total\":" + total + ",\"idFilial\":\"3\",\"results\":[" + String.join(",", promocoes) + "]}";
        // Jackson reads the JSON straight into Model, so whole numbers such as the ids arrive as
        // Integer.
        return new ObjectMapper().readValue(json, Model.class);
    }

    @Test
    void montaUmaOfertaDeCadaTipo() throws Exception {
        String arroz = String.format(ITENS, 1, "7891000100103", "Arroz");
        String cafe = String.format(ITENS, 3, "7891000100301", "Cafe");
        String brinde = String.format(ITENS, 1, "7891000100509", "Caneca");
        ListModel ofertas = new OfertaScanntechBuilder().montarDados(consulta(7,
                promocao(101, "PRECIO_FIJO", arroz, "\"precio\":9.90,\"paga\":null"),
                promocao(102, "DESCUENTO_VARIABLE", arroz, "\"descuento\":15,\"paga\":null"),
                promocao(103, "LLEVA_PAGA", cafe, "\"paga\":2"),
                promocao(104, "ADICIONAL_REGALO", arroz, "\"paga\":null,\"beneficios\":" + brinde),
                promocao(105, "ADICIONAL_DESCUENTO", arroz, "\"descuento\":50,\"paga\":null,\"beneficios\":" + brinde),
                promocao(106, "DESCUENTO_FIJO", arroz, "\"descuento\":2.5,\"paga\":null"),
                promocao(107, "DESCONOCIDO", arroz, "\"paga\":null")));

        assertEquals(6, ofertas.size());
        Map<Object, Model> porCodigo = new HashMap<>();
        // Offers are keyed by codigoOfertaTerceiros, which holds the Integer ids from the JSON, so
        // lookups such as get(101) match.
        ofertas.forEach(o -> porCodigo.put(o.get("codigoOfertaTerceiros"), o));

        Model precoFixo = porCodigo.get(101);
        assertEquals("Preco Promocional", precoFixo.get("tipoOferta"));
        // idFilial comes from the top level of the query, not from the promotion.
        assertEquals("3", precoFixo.get("idFilial"));
        // The JSON value 9.90 comes back as the text "9.9", without the trailing zero.
        assertEquals("9.9", precoFixo.getListModel("produtos").get(0).get("precoPromocional"));
        assertEquals("15", porCodigo.get(102).getListModel("produtos").get(0).get("percentualDesconto"));

        Model levaPaga = porCodigo.get(103);
        assertEquals("Brinde", levaPaga.get("tipoOferta"));
        // Taking 3 and paying 2 gives a requirement of 2 and a benefit of 1, that is 3 − 2.
        assertEquals(new BigDecimal(2), levaPaga.get("qtdGatilhoBrindeRequisito"));
        assertEquals(new BigDecimal(1), levaPaga.get("qtdGatilhoBrindeBeneficio"));
        // The null per-ticket limit of promotion 103 becomes 99999.
        assertEquals(new BigDecimal("99999"), levaPaga.get("limitePromocao"));
        assertEquals("2", levaPaga.getListModel("produtos").get(0).get("quantiadeGatilho"));

        Model presente = porCodigo.get(104);
        assertEquals("Brinde Presente", presente.get("tipoOferta"));
        // The benefit's description and quantity come from the benefits item: Caneca with quantity
        // 1, returned as text.
        Model beneficio = presente.getListModel("beneficios").get(0);
        assertEquals("Caneca", beneficio.get("descricao"));
        assertEquals("1", beneficio.get("quantidade"));
        assertEquals("Brinde Desconto", porCodigo.get(105).get("tipoOferta"));
        // Promotion 105's percentage is kept on the offer as a BigDecimal, while promotion 102's
        // is kept on the product as text.
        assertEquals(new BigDecimal(50), porCodigo.get(105).get("percentualDesconto"));
        assertEquals("Desconto Fixo", porCodigo.get(106).get("tipoOferta"));
        // The fixed discount 2.5 is stored on the product as its real-value discount text.
        assertEquals("2.5", porCodigo.get(106).getListModel("produtos").get(0).get("valorDescontoReal"));
    }

    @Test
    void semResultadosNaoMontaOfertas() throws Exception {
        // A query with total 0 and no results gives an empty list, not an error.
        assertTrue(new OfertaScanntechBuilder().montarDados(consulta(0)).isEmpty());
    }

    @Test
    void dataOfertaSeparaDataEHoraDeCadaPonta() {
        Model datas = new DataOfertaBuilder().montarDados(new Model()
                .add("vigenciaDesde", "2026-12-01T8:00:00.000").add("vigenciaHasta", "2026-12-31T23:59:59.000"));
        assertEquals("01/12/2026", datas.get("dataInicial"));
        assertEquals("8:00", datas.get("horaInicial"));
        assertEquals("31/12/2026", datas.get("dataFinal"));
        assertEquals("23:59", datas.get("horaFinal"));
    }
}
