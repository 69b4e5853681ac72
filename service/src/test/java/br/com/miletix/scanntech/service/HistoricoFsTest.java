/*
 * Saves history rows through the beans HistoricoOfertaProcessadaBs and
 * HistoricoVendaEnviadaScanntech directly, without the servers. It then reads them back through
 * the history endpoints or plain SQL. prepararBanco empties the history tables before each test,
 * so only the rows saved here exist. The tests check how a status is chosen from an empty or
 * non-empty error, how a repeated record reuses its row and counts sends, and which checks count a
 * sale as processed.
 */
package br.com.miletix.scanntech.service;

import br.com.miletix.scanntech.domain.framework.key.Keys;
import br.com.miletix.scanntech.domain.scanntech.historicoenvioscanntech.HistoricoVendaEnviadaScanntech;
import br.com.miletix.scanntech.domain.scanntech.historicosofertasprocessadas.HistoricoOfertaProcessadaBs;
import br.com.miletix.scanntech.shared.server.ListModel;
import br.com.miletix.scanntech.shared.server.Model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;

class HistoricoFsTest extends TesteIntegracao {

    @Autowired
    private HistoricoOfertaProcessadaBs historicoOfertas;

    @Autowired
    private HistoricoVendaEnviadaScanntech historicoVendas;

    /**
     * Builds one processed-offer record of filial 3. A null error leaves out
     * MSG_ERRO_OFERTA_NAO_INSERIDA; a text adds it.
     */
    private static Model processada(int codigo, String erro) {
        Model oferta = new Model().add(Keys.CODIGO_OFERTA_TERCEIROS, codigo).add(Keys.ID_FILIAL, "3");
        Model processada = new Model().add(Keys.DATA_PROCESSAMENTO, System.currentTimeMillis()).add(Keys.OFERTA_TERCEIROS, oferta);
        return erro == null ? processada : processada.add(Keys.MSG_ERRO_OFERTA_NAO_INSERIDA, erro);
    }

    /**
     * Builds a sale on register 1. numeroCupomNfce drops the minus sign, so "-1001" gives "1001";
     * the negative number itself stays in NUMERO.
     */
    private static Model venda(String id, String numero) {
        return new Model().add(Keys.ID_LANCAMENTO_VENDA, id).add(Keys.NUMERO, numero).add(Keys.CODIGO_CAIXA, "1")
                .add("numeroCupomNfce", numero.replace("-", ""));
    }

    @Test
    void obtemOfertasProcessadasPorStatus() throws Exception {
        ListModel lista = new ListModel();
        lista.add(processada(101, null));
        lista.add(processada(102, "Produto não cadastrado"));
        historicoOfertas.salvarHistoricos(lista);
        // The second save repeats only offer 101, so three saves of two offers are made.
        lista.remove(1);
        historicoOfertas.salvarHistoricos(lista);

        MockHttpSession sessao = logar();
        ListModel erros = enviar(sessao, "/historico/obterHistoricoOfertasProcessadasPorStatus", Map.of(Keys.STATUS, "ERRO"))
                .getListModel(Keys.PARAMETRO_RETORNO);
        assertEquals(1, erros.size());
        assertEquals("102", erros.get(0).get("idOfertaScanntech"));
        assertEquals("Produto não cadastrado", erros.get(0).get(Keys.MENSAGEM_ERRO));
        ListModel todas = enviar(sessao, "/historico/obterHistoricoOfertasProcessadasPorStatus", Map.of(Keys.STATUS, Keys.TODOS))
                .getListModel(Keys.PARAMETRO_RETORNO);
        assertEquals(2, todas.size());
    }

    @Test
    void obtemHistoricoDeEnvioTodoEPorStatus() throws Exception {
        // Arguments are the sale, filial, error text and lote id. An empty error gives SUCESSO and
        // a non-empty one gives ERRO with that text, as the assertions below show.
        historicoVendas.salvarHistoricoEmLote(venda("5001", "1001"), "3", "", "L1");
        historicoVendas.salvarHistoricoEmLote(venda("5002", "1002"), "3", "Total não confere", "L1");

        MockHttpSession sessao = logar();
        ListModel todos = enviar(sessao, "/historicoEnvioScanntech/obterHistoricoEnvioScanntech", Map.of())
                .getListModel(Keys.PARAMETRO_RETORNO);
        assertEquals(2, todos.size());
        ListModel erros = enviar(sessao, "/historicoEnvioScanntech/obterHistoricoEnvioPorStatusScanntech", Map.of(Keys.STATUS, "ERRO"))
                .getListModel(Keys.PARAMETRO_RETORNO);
        assertEquals(1, erros.size());
        assertEquals("5002", erros.get(0).get(Keys.ID_REGISTRO));
        assertEquals("Total não confere", erros.get(0).get(Keys.MENSAGEM_ERRO));
        // Rows written by salvarHistoricoEmLote have the ENVIO_VENDA send type.
        assertEquals("ENVIO_VENDA", erros.get(0).get(Keys.TIPO_ENVIO));
    }

    @Test
    void reenvioDoMesmoRegistroContaEnviosNaMesmaLinha() {
        historicoVendas.salvarHistoricoEmLote(venda("5001", "1001"), "3", "Total não confere", "L1");
        // Keeps the first row's id so the second save can be shown to update that same row.
        Integer id = jdbc.queryForObject("SELECT id_historico_envio_scanntech FROM historico_envio_scanntech", Integer.class);
        historicoVendas.salvarHistoricoEmLote(venda("5001", "1001"), "3", "", "L2");

        Map<String, Object> linha = jdbc.queryForMap("SELECT * FROM historico_envio_scanntech");
        assertEquals(id, linha.get("id_historico_envio_scanntech"));
        // Two saves of the same sale leave one row with quantidade_envio 2 and the status of the
        // latest save.
        assertEquals(2, linha.get("quantidade_envio"));
        assertEquals("SUCESSO", linha.get("status"));
        assertEquals(1, jdbc.queryForObject("SELECT count(*) FROM historico_envio_scanntech", Integer.class));
    }

    @Test
    void vendaSoContaComoProcessadaQuandoEnviadaSemErro() {
        Model comErro = venda("5002", "1002");
        historicoVendas.salvarHistoricoEmLote(comErro, "3", "Total não confere", "L1");
        // A sale whose last save had an error counts as not processed and as failed.
        assertFalse(historicoVendas.verificarSeLancamentoFoiProcessado(comErro, "3"));
        assertTrue(historicoVendas.verificarSeHouveErroNoEnvio(comErro, "3"));
        // verificarSeEnviouVenda gives false for it as well.
        assertFalse(historicoVendas.verificarSeEnviouVenda("1", comErro));

        Model enviada = venda("5001", "1001");
        historicoVendas.salvarHistoricoEmLote(enviada, "3", "", "L1");
        assertTrue(historicoVendas.verificarSeLancamentoFoiProcessado(enviada, "3"));
        assertFalse(historicoVendas.verificarSeHouveErroNoEnvio(enviada, "3"));
        assertTrue(historicoVendas.verificarSeEnviouVenda("1", enviada));
        // Same launch id with the negated number is treated as a different record, so the sale's
        // success does not count for its cancellation.
        assertFalse(historicoVendas.verificarSeLancamentoFoiProcessado(venda("5001", "-1001"), "3"));
    }
}
