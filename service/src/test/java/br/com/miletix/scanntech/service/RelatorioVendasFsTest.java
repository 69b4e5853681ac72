/*
 * Imports offers from the servers, then asks for the promotion sales report as rows, and has a PDF
 * generated. It downloads the PDF by the file name the generation returns and reads its first page
 * with PdfTextExtractor. A second test shows the report failing with a 500 when the engine
 * connection is missing.
 */
package br.com.miletix.scanntech.service;

import br.com.miletix.scanntech.domain.framework.key.Keys;
import br.com.miletix.scanntech.domain.framework.mensagem.Mensagens;
import br.com.miletix.scanntech.service.agent.ServicoAtualizacao;
import br.com.miletix.scanntech.shared.server.ListModel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

class RelatorioVendasFsTest extends TesteComServidores {

    @Autowired
    private ServicoAtualizacao servicoAtualizacao;

    @Test
    void geraRelatorioDeVendasComPromocaoEmPdf() throws Exception {
        // The offer import must run first; the report rows checked below depend on it.
        servicoAtualizacao.iniciarEnvioDadosOfertaScanntech();

        ListModel linhas = enviar(sessao, "/relatorio/relatorioVendasComPromocao", Map.of()).getListModel(Keys.MODEL_RETORNO);
        // The seeded data gives seven report rows.
        assertEquals(7, linhas.size());

        // Generation returns only the file name; the PDF itself comes from a separate GET on
        // /relatorio/pdf/ with that name.
        String nome = (String) enviar(sessao, "/relatorio/gerar-relatorio-vendas-com-promocao", Map.of()).get(Keys.NOME_ARQUIVO_PDF);
        byte[] pdf = mvc.perform(get("/relatorio/pdf/" + nome).session(sessao))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
        String texto = new PdfTextExtractor(new PdfReader(pdf)).getTextFromPage(1);
        assertTrue(texto.contains("Relatório de vendas com promoções Scanntech"), texto);
        // Checks one product's barcode and its offer text on the first page; the message prints
        // the extracted text if either is missing.
        assertTrue(texto.contains("7891000100103") && texto.contains("Arroz 5kg a 9,90"), texto);
    }

    @Test
    void motorNaoConfiguradoNaoGeraRelatorio() throws Exception {
        // Without an engine connection, generation answers 500 with the same message as
        // listarCaixas.
        jdbc.execute("TRUNCATE configuracao_motor_oferta");
        String detalhe = (String) ler(postar(sessao, "/relatorio/gerar-relatorio-vendas-com-promocao", Map.of())
                .andExpect(status().isInternalServerError())).getListModel("errors").get(0).get("details");
        assertEquals(Mensagens.CONEXAO_MOTOR_OFERTA_NAO_CONFIGURADA, detalhe);
    }
}
