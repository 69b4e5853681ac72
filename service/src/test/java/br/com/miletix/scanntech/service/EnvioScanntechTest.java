/*
 * Runs the agent jobs in ServicoAtualizacao against the servers that TesteComServidores starts for
 * each test. These jobs send sales, daily closings and offers, and handle resends. Each test then
 * checks what those servers received, what the engine marked as sent, and what the history
 * endpoints report. Every test starts with empty history tables and parameters pointing at its own
 * servers, so counts and ids come only from dados.json and the calls the test makes. The closing
 * tests run iniciarEnvioDados before iniciarEnvioDadosFechamentoDiario.
 */
package br.com.miletix.scanntech.service;

import br.com.miletix.pcf.basic.exception.PCFException;
import br.com.miletix.scanntech.domain.framework.key.Keys;
import br.com.miletix.scanntech.domain.framework.mensagem.Mensagens;
import br.com.miletix.scanntech.domain.framework.util.PastaArquivoSoUtils;
import br.com.miletix.scanntech.domain.framework.util.RestUtils;
import br.com.miletix.scanntech.service.agent.ServicoAtualizacao;
import br.com.miletix.scanntech.shared.server.ListModel;
import br.com.miletix.scanntech.shared.server.Model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class EnvioScanntechTest extends TesteComServidores {

    @Autowired
    private ServicoAtualizacao servicoAtualizacao;

    @Test
    void enviaVendasGuardaHistoricoEMarcaEnviadasNoMotor() throws Exception {
        servicoAtualizacao.iniciarEnvioDados();

        // Movements are keyed by their NUMERO, so a cancellation appears under the negated number
        // ("-2001") beside its sale ("2001"). The message shows the keys actually received if the
        // check fails.
        Map<String, Map<String, Object>> movimentos = movimentosPorNumero();
        assertTrue(movimentos.keySet().containsAll(List.of("1001", "1002", "2001", "-2001", "1003", "2002")), movimentos.keySet().toString());
        assertEquals("1", movimentos.get("1001").get("caja"));
        assertEquals("2", movimentos.get("-2001").get("caja"));
        assertEquals("2026-12-10T09:15:00.000-0300", movimentos.get("1001").get("fecha"));
        // 2003 is the movement the Scanntech side refuses (see the next test), so it never reaches
        // the received list.
        assertFalse(movimentos.containsKey("2003"));

        // History rows are matched by the launch id and the receipt number together;
        // historicoDoRegistro returns null when nothing matches, and the get on it then throws.
        Model enviada = historicoDoRegistro("5001", "1001");
        assertEquals("SUCESSO", enviada.get(Keys.STATUS));
        assertEquals(FILIAL, enviada.get(Keys.ID_FILIAL));
        // getVendasEnviadas holds what the engine was told to mark as sent, read by the
        // numeroCupomNfce field of each entry.
        List<Object> marcadas = valores(servidores.getVendasEnviadas(), "numeroCupomNfce");
        assertTrue(marcadas.containsAll(List.of("1001", "1002", "2001", "1003", "2002")), marcadas.toString());
        assertFalse(marcadas.contains("2003"));
        // Each register's sales are marked with the lote id of its own batch.
        for (Model venda : List.of(enviada, historicoDoRegistro("5004", "2002"))) {
            // Pairs each history row with its marked sale through the receipt number; orElseThrow
            // makes an unmarked sale fail the test here rather than at the lote comparison.
            Object loteMarcado = servidores.getVendasEnviadas().stream().filter(v -> venda.get("numeroCupom").equals(v.get(Keys.NUMERO_CUPOM_NFCE)))
                    .findFirst().orElseThrow().get(Keys.ID_LOTE);
            assertEquals(venda.get(Keys.ID_LOTE), loteMarcado);
        }
    }

    @Test
    void loteComErroGuardaAMensagemENaoMarcaAVenda() throws Exception {
        servicoAtualizacao.iniciarEnvioDados();

        // The refused movement still gets a history row, with status ERRO and the refusal text
        // kept as MENSAGEM_ERRO.
        Model recusada = historicoDoRegistro("5006", "2003");
        assertEquals("ERRO", recusada.get(Keys.STATUS));
        assertEquals("El artículo 19 no tiene código de barras", recusada.get(Keys.MENSAGEM_ERRO));
        assertFalse(valores(servidores.getVendasEnviadas(), "numeroCupomNfce").contains("2003"));

        // Sent again alone, the movement is refused with 400: the resend reports the error.
        Model retorno = enviar(sessao, "/historicoEnvioScanntech/reenviarProcessoScanntech", Map.of(
                Keys.ID_HISTORICO_ENVIO_SCANNTECH, recusada.get(Keys.ID_HISTORICO_ENVIO_SCANNTECH),
                Keys.TIPO_ENVIO, recusada.get(Keys.TIPO_ENVIO), Keys.DADOS_ENVIO, recusada.get(Keys.DADOS_ENVIO)));
        // The resend endpoint answers with RETORNO false, while the row stays ERRO and the sale
        // stays unmarked on the engine.
        assertEquals(false, retorno.get(Keys.RETORNO), retorno.toString());
        assertEquals("ERRO", historicoDoRegistro("5006", "2003").get(Keys.STATUS));
        assertFalse(valores(servidores.getVendasEnviadas(), "numeroCupomNfce").contains("2003"));
    }

    @Test
    void respostaDeErroDoMotorDepoisDeChamarAScanntechLancaExcecao() throws Exception {
        // The offer job runs first, so the engine server is already up and has been called once
        // before the unknown path is posted to.
        servicoAtualizacao.iniciarEnvioDadosOfertaScanntech();
        String url = "http://localhost:" + servidores.getPortaMotor() + "/motordeoferta/services/servico/inexistente";
        // An error answer from the engine surfaces from RestUtils.post as PCFException, not as a
        // returned Model.
        assertThrows(PCFException.class, () -> RestUtils.post(url, new Model()));
    }

    @Test
    void totaisDescontosEPagamentosDasVendasEnviadas() throws Exception {
        servicoAtualizacao.iniciarEnvioDados();
        Map<String, Map<String, Object>> movimentos = movimentosPorNumero();

        // A line discount larger than the line is spread per unit: 5.00 over 2 units, then 9.00
        // over 1 unit; the total and the total discount add up the lines.
        Map<String, Object> comDesconto = movimentos.get("1002");
        assertEquals(0, decimal(comDesconto.get("total")).compareTo(new BigDecimal("20.00")));
        assertEquals(0, decimal(comDesconto.get("descuentoTotal")).compareTo(new BigDecimal("13.39")));
        // JSON arrays come back as untyped maps, hence the unchecked casts.
        List<Map<?, ?>> detalhes = (List<Map<?, ?>>) comDesconto.get("detalles");
        // The four line amounts add up to the total: 17.01 - 0.50 - 1.01 + 4.50 = 20.00.
        // setScale(2) with no rounding mode throws on any amount with more than two decimals, so
        // this also pins the scale.
        assertEquals(List.of("17.01", "-0.50", "-1.01", "4.50"), detalhes.stream().map(d -> decimal(d.get("importe")).setScale(2).toPlainString()).toList());
        assertEquals(0, decimal(detalhes.get(1).get("descuento")).compareTo(new BigDecimal("2.50")));
        // The single payment equals the sale total of 20.00.
        assertEquals(0, decimal(((List<Map<?, ?>>) comDesconto.get("pagos")).get(0).get("importe")).compareTo(new BigDecimal("20.00")));

        // Several payments keep their own amounts.
        List<Map<?, ?>> pagos = (List<Map<?, ?>>) movimentos.get("2002").get("pagos");
        // The three payments add up to 100.00 and keep their order.
        assertEquals(List.of("50.00", "30.00", "20.00"), pagos.stream().map(p -> decimal(p.get("importe")).setScale(2).toPlainString()).toList());

        // A cancelled sale not sent before goes first as a sale, then as its cancellation.
        List<Object> numerosCaixa2 = valores(servidores.getMovimentosRecebidos(), Keys.NUMERO);
        // The received list is in arrival order, so comparing index positions checks that the sale
        // went out before its cancellation.
        assertTrue(numerosCaixa2.indexOf("2001") < numerosCaixa2.indexOf("-2001"));
        assertEquals(true, movimentosPorNumero().get("-2001").get("cancelacion"));
        assertEquals(false, movimentosPorNumero().get("2001").get("cancelacion"));
    }

    @Test
    void enviaFechamentosDiariosComUmaSolicitacaoDeReenvio() throws Exception {
        servicoAtualizacao.iniciarEnvioDados();
        servicoAtualizacao.iniciarEnvioDadosFechamentoDiario();

        List<Map<String, Object>> fechamentos = servidores.getFechamentosRecebidos();
        // Every closing the sale data yields is counted; the message lists them if the count
        // differs.
        assertEquals(4, fechamentos.size(), fechamentos.toString());
        Map<String, Object> caixa2 = fechamentos.stream()
                .filter(f -> "2".equals(f.get("caja")) && "2026-12-10".equals(f.get("fechaVentas"))).findFirst().orElseThrow();
        assertEquals(0, decimal(caixa2.get("cantidadMovimientos")).compareTo(new BigDecimal(2)));
        assertEquals(0, decimal(caixa2.get("cantidadCancelaciones")).compareTo(BigDecimal.ONE));
        assertEquals(0, decimal(caixa2.get("montoCancelaciones")).compareTo(new BigDecimal("20.20")));
        // Each received closing is also recorded on the engine side.
        assertEquals(4, servidores.getFechamentosEnviados().size());

        // A closing's history row has an empty receipt number, unlike sale rows.
        Model historico = historicoDoRegistro("220261210", "");
        assertEquals("ENVIO_FECHAMENTO_DIARIO", historico.get(Keys.TIPO_ENVIO));
        assertEquals("SUCESSO", historico.get(Keys.STATUS));
    }

    @Test
    void reenviaVendasSolicitadasPelaScanntech() throws Exception {
        servicoAtualizacao.iniciarEnvioDados();
        servicoAtualizacao.iniciarEnvioDadosFechamentoDiario();
        // A resend from history narrows the shared query to one sale; the requested day is whole.
        Model outraVenda = historicoDoRegistro("5001", "1001");
        // The resend of 1001 comes first, so the scheduled resend that follows works after the
        // query has been narrowed once.
        enviar(sessao, "/historicoEnvioScanntech/reenviarProcessoScanntech", Map.of(
                Keys.ID_HISTORICO_ENVIO_SCANNTECH, outraVenda.get(Keys.ID_HISTORICO_ENVIO_SCANNTECH),
                Keys.TIPO_ENVIO, outraVenda.get(Keys.TIPO_ENVIO), Keys.DADOS_ENVIO, outraVenda.get(Keys.DADOS_ENVIO)));

        servicoAtualizacao.reenvioMovimentoVendasScanntech();

        Model reenviada = historicoDoRegistro("5006", "2003");
        // 2003 must have gone out again, so its send count grows past the first run's;
        // QUANTIDADE_ENVIO is read as an Integer here.
        assertTrue(reenviada.getInteger(Keys.QUANTIDADE_ENVIO) >= 2, reenviada.toString());
        // 1003 keeps a single send. The count goes through String.valueOf so the assertion does
        // not depend on the numeric type JSON gives it.
        assertEquals("1", String.valueOf(historicoDoRegistro("5005", "1003").get(Keys.QUANTIDADE_ENVIO)));
    }

    @Test
    void importaOfertasEGuardaHistoricoDasProcessadas() throws Exception {
        servicoAtualizacao.iniciarEnvioDadosOfertaScanntech();

        // Sorted because the order in which offers reach the engine is not fixed.
        assertEquals(List.of(101, 102, 103, 104, 105), valores(servidores.getOfertas(), Keys.CODIGO_OFERTA_TERCEIROS).stream().sorted().toList());
        ListModel erros = enviar(sessao, "/historico/obterHistoricoOfertasProcessadasPorStatus", Map.of(Keys.STATUS, "ERRO"))
                .getListModel(Keys.PARAMETRO_RETORNO);
        // One offer fails to import and is kept as an ERRO history row holding the engine's
        // message.
        assertEquals(1, erros.size());
        assertEquals("106", erros.get(0).get("idOfertaScanntech"));
        assertEquals("Produto 7890000000999 não cadastrado", erros.get(0).get(Keys.MENSAGEM_ERRO));
        // The successful offers are counted through the same endpoint with status SUCESSO.
        assertEquals(5, enviar(sessao, "/historico/obterHistoricoOfertasProcessadasPorStatus", Map.of(Keys.STATUS, "SUCESSO"))
                .getListModel(Keys.PARAMETRO_RETORNO).size());
    }

    @Test
    void scanntechRecusandoCredenciaisNaoImportaOfertas() throws Exception {
        // Same server, wrong password: the Scanntech side refuses, nothing reaches the engine and
        // no offer history row is written.
        salvarParametros("http://localhost:" + servidores.getPortaScanntech(), "errada");
        servicoAtualizacao.iniciarEnvioDadosOfertaScanntech();

        assertTrue(servidores.getOfertas().isEmpty());
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM historico_oferta_processada", Integer.class));
    }

    @Test
    void reenviaUmaOfertaDoHistorico() throws Exception {
        servicoAtualizacao.iniciarEnvioDadosOfertaScanntech();
        // Reads back the stored Scanntech offer 101 exactly as the history keeps it, so the resend
        // posts the same data.
        Model processada = enviar(sessao, "/historico/obterHistoricoOfertasProcessadasPorStatus", Map.of(Keys.STATUS, "SUCESSO"))
                .getListModel(Keys.PARAMETRO_RETORNO).stream().filter(h -> "101".equals(h.get("idOfertaScanntech"))).findFirst().orElseThrow();

        Model retorno = enviar(sessao, "/historico/enviarPromocoesParaMotorDeOferta", Map.of(Keys.OFERTAS, processada.get("ofertaScanntech")));
        assertEquals(true, retorno.get(Keys.RETORNO));
        Map<String, Object> oferta = servidores.getOfertas().stream()
                .filter(o -> Integer.valueOf(101).equals(o.get(Keys.CODIGO_OFERTA_TERCEIROS))).findFirst().orElseThrow();
        // Offers sent from the history reach the engine flagged with REENVIO_OFERTA_COM_ERRO.
        assertEquals(true, oferta.get(Keys.REENVIO_OFERTA_COM_ERRO));
    }

    @Test
    void reenviaVendaEFechamentoDoHistorico() throws Exception {
        // Port 1 on localhost is expected to refuse the connection, so the first sends fail and
        // leave ERRO rows with nothing received.
        salvarParametros("http://localhost:1", SENHA_SCANNTECH);
        servicoAtualizacao.iniciarEnvioDados();
        servicoAtualizacao.iniciarEnvioDadosFechamentoDiario();
        Model venda = historicoDoRegistro("5001", "1001");
        Model fechamento = historicoDoRegistro("120261210", "");
        assertEquals("ERRO", venda.get(Keys.STATUS));
        assertEquals("ERRO", fechamento.get(Keys.STATUS));
        assertTrue(servidores.getMovimentosRecebidos().isEmpty());

        // Points the parameters back at the real server port before resending from history.
        salvarParametros("http://localhost:" + servidores.getPortaScanntech(), SENHA_SCANNTECH);
        for (Model historico : List.of(venda, fechamento)) {
            Model retorno = enviar(sessao, "/historicoEnvioScanntech/reenviarProcessoScanntech", Map.of(
                    Keys.ID_HISTORICO_ENVIO_SCANNTECH, historico.get(Keys.ID_HISTORICO_ENVIO_SCANNTECH),
                    Keys.TIPO_ENVIO, historico.get(Keys.TIPO_ENVIO), Keys.DADOS_ENVIO, historico.get(Keys.DADOS_ENVIO)));
            // Sale and closing rows go through the same endpoint; the TIPO_ENVIO stored in each
            // row picks how it is sent.
            assertEquals(Mensagens.REENVIO_REALIZADO_COM_SUCESSO, retorno.get(Keys.RETORNO_MSG_SUCESSO), retorno.toString());
        }
        assertNotNull(movimentosPorNumero().get("1001"));
        // Only the resent closing has reached the server, so it is the first one received.
        assertEquals("2026-12-10", servidores.getFechamentosRecebidos().get(0).get("fechaVentas"));
        Model vendaReenviada = historicoDoRegistro("5001", "1001");
        assertEquals("SUCESSO", vendaReenviada.get(Keys.STATUS));
        // The resend updates the row it came from instead of adding a new one, so the history id
        // is unchanged.
        assertEquals(venda.get(Keys.ID_HISTORICO_ENVIO_SCANNTECH), vendaReenviada.get(Keys.ID_HISTORICO_ENVIO_SCANNTECH));
        assertEquals("SUCESSO", historicoDoRegistro("120261210", "").get(Keys.STATUS));
    }

    @Test
    void tipoDeEnvioDesconhecidoNaoReenvia() throws Exception {
        Model retorno = enviar(sessao, "/historicoEnvioScanntech/reenviarProcessoScanntech",
                Map.of(Keys.ID_HISTORICO_ENVIO_SCANNTECH, "1", Keys.TIPO_ENVIO, "ENVIO_DESCONHECIDO", Keys.DADOS_ENVIO, "{}"));
        // An unknown send type gets an empty reply; ler turns an empty body into an empty Model,
        // and nothing is sent.
        assertTrue(retorno.isEmpty());
        assertTrue(servidores.getMovimentosRecebidos().isEmpty());
    }

    @Test
    void testaConexaoEListaCaixasDoMotor() throws Exception {
        Model conexao = enviar(sessao, "/motorOferta/testarConexaoMotorOferta",
                Map.of(Keys.IP, "localhost", Keys.PORTA, String.valueOf(servidores.getPortaMotor())));
        assertEquals(true, conexao.get(Keys.RETORNO));

        Model caixas = enviar(sessao, "/caixa/listarCaixas", Map.of());
        // The register codes come from the engine server, in the order it lists them.
        assertEquals(List.of("1", "2"), valores(caixas.getListModel(Keys.MODEL_RETORNO), Keys.CODIGO_CAIXA));
    }

    @Test
    void bancoNaoConfiguradoNaoEnvia() throws Exception {
        // Removes the database configuration file the program keeps in its folder. The next test's
        // prepararBanco saves it again through the endpoint.
        Files.delete(Path.of(PastaArquivoSoUtils.getCaminhoPastaArquivo(), "configbanco.scanntech"));
        servicoAtualizacao.iniciarEnvioDados();
        servicoAtualizacao.iniciarEnvioDadosOfertaScanntech();

        assertTrue(servidores.getMovimentosRecebidos().isEmpty());
        assertTrue(servidores.getOfertas().isEmpty());
        // With no configuration file, both jobs send nothing and the configuration endpoint
        // returns an empty model.
        assertTrue(enviar(sessao, "/configuracao/obterConfiguracao", Map.of()).getModel(Keys.PARAMETRO_RETORNO).isEmpty());
    }

    @Test
    void motorNaoConfiguradoRespondeErro() throws Exception {
        // With the engine connection gone, listarCaixas answers 500, and the message comes in the
        // first entry of the errors list.
        jdbc.execute("TRUNCATE configuracao_motor_oferta");
        Model erro = ler(postar(sessao, "/caixa/listarCaixas", Map.of()).andExpect(status().isInternalServerError()))
                .getListModel("errors").get(0);
        assertEquals(Mensagens.CONEXAO_MOTOR_OFERTA_NAO_CONFIGURADA, erro.get("details"));

        servicoAtualizacao.iniciarEnvioDados();
        // The sale job also sends nothing without an engine connection.
        assertTrue(servidores.getMovimentosRecebidos().isEmpty());
    }
}
