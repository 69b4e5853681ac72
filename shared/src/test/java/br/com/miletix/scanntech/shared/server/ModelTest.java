/*
 * Unit tests of Model's lazy conversions: lists of maps or text become a ListModel stored back
 * under the key, nested LinkedHashMaps become a Model in place, and getDate reads three value
 * forms.
 */
package br.com.miletix.scanntech.shared.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

class ModelTest {

    @Test
    void listaDeMapasViraListModelGuardadaNaChave() {
        LinkedHashMap<String, Object> caixa = new LinkedHashMap<>();
        caixa.put("codigoCaixa", "1");
        // The list must be an ArrayList, since getListModel converts only ArrayList; a List.of
        // value would reach the final ListModel cast and fail.
        Model model = new Model().add("caixas", new ArrayList<>(List.of(caixa)));

        ListModel caixas = model.getListModel("caixas");
        assertEquals("1", caixas.get(0).getString("codigoCaixa"));
        // The same instance comes back because the first call stored the converted list under the
        // key.
        assertSame(caixas, model.getListModel("caixas"));
    }

    @Test
    void elementoEmTextoViraModelComUmNivelAninhado() {
        // Trace: the first text loses its outer braces and splits into blocks "a=1, b=", "c=2" and
        // ", d=3"; b has no value and "b={" appears, so c=2 goes under b. The second loses its
        // quotes to "x:, y:5", and x, with nothing after the colon and no following brace, maps to
        // null.
        Model model = new Model().add("itens", new ArrayList<>(List.of("{a=1, b={c=2}, d=3}", "{\"x\":, \"y\":5}")));
        ListModel itens = model.getListModel("itens");
        assertEquals("1", itens.get(0).get("a"));
        assertEquals("2", itens.get(0).getModel("b").get("c"));
        assertEquals("3", itens.get(0).get("d"));
        assertNull(itens.get(1).get("x"));
        assertEquals("5", itens.get(1).get("y"));
    }

    @Test
    void elementoEmTextoGuardaValorComDoisPontosEAninhadoComDoisPontos() {
        Model horario = new Model().add("hora", "10:30");
        // horario is a Model, not a LinkedHashMap, so it takes the text path as {hora=10:30};
        // splitting at the first '=' keeps 10:30 whole. In the second text "b":{ becomes b:{, so c
        // goes under b.
        Model model = new Model().add("itens", new ArrayList<>(List.of(horario, "{\"a\":1,\"b\":{\"c\":2}}")));
        ListModel itens = model.getListModel("itens");
        assertEquals("10:30", itens.get(0).get("hora"));
        assertEquals("1", itens.get(1).get("a"));
        assertEquals("2", itens.get(1).getModel("b").get("c"));
    }

    @Test
    void mapaAninhadoViraModelEDatasAceitamTresFormas() {
        LinkedHashMap<String, Object> detalhes = new LinkedHashMap<>();
        detalhes.put("paga", 2);
        Model model = new Model().add("detalles", detalhes).add("longo", 86400000L).add("texto", "86400000").add("ruim", "x");
        assertEquals(2, model.getModel("detalles").getInteger("paga"));
        // getModel replaced the LinkedHashMap under the key, so the stored value is the Model
        // returned.
        assertSame(model.getModel("detalles"), model.get("detalles"));
        assertEquals(new Date(86400000L), model.getDate("longo"));
        assertEquals(new Date(86400000L), model.getDate("texto"));
        // The unparsable "x" falls back to toLong's default of 0, the epoch; an absent key gives
        // null.
        assertEquals(new Date(0), model.getDate("ruim"));
        assertNull(model.getDate("ausente"));
    }
}
