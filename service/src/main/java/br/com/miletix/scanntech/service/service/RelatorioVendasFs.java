/*
 * Maps three HTTP calls onto RelatorioVendasBs, with request and response bodies carried as
 * Models. The report data and the PDF generation are both POSTs. The GET builds nothing itself: it
 * reads the file the business service resolves for the given name. A client therefore calls the
 * generation first and then puts the returned name, without extension, into the GET path.
 */
package br.com.miletix.scanntech.service.service;

import br.com.miletix.scanntech.domain.impressao.ImpressoraUtils;
import br.com.miletix.scanntech.domain.scanntech.relatorio.RelatorioVendasBs;
import br.com.miletix.scanntech.service.init.FrontServiceController;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;

import java.io.IOException;
import java.nio.file.Files;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Exposed under "relatorio": the sales with promotions, their PDF generated into the session, and
 * that PDF read back by the name the generation answers.
 */
@Service
@RequestMapping("relatorio")
public class RelatorioVendasFs extends FrontServiceController {

    @Autowired
    private RelatorioVendasBs bs;

    @RequestMapping(value = "relatorioVendasComPromocao", method = RequestMethod.POST)
    @ResponseBody
    public Model relatorioVendasComPromocao(@RequestBody Model params) {
        // The body is passed on unchanged, and the answer Model comes straight from the business
        // service.
        return bs.relatorioVendasComPromocao(params);
    }

    /**
     * Answers the name under which the PDF is kept in the session, under "nomeArquivoPdf".
     */
    @RequestMapping(value = "gerar-relatorio-vendas-com-promocao", method = RequestMethod.POST)
    @ResponseBody
    public Model gerarRelatorioVendasComPromocao(@RequestBody Model params) {
        Model retorno = Models.newModel();
        // The name is stored under the value of ImpressoraUtils.NOME_ARQUIVO_PDF, so the client
        // must read it under that key.
        retorno.put(ImpressoraUtils.NOME_ARQUIVO_PDF, bs.gerarRelatorioVendasComPromocao(params));
        return retorno;
    }

    @RequestMapping(value = "pdf/{nomeArquivo}", method = RequestMethod.GET)
    public ResponseEntity<byte[]> obterRelatorio(@PathVariable String nomeArquivo) throws IOException {
        // The whole file is loaded into memory before the answer is sent; a read failure leaves
        // this handler as an IOException.
        byte[] pdf = Files.readAllBytes(bs.getFile(nomeArquivo).toPath());
        return ResponseEntity.ok()
                .contentType(MediaType.APPLICATION_PDF)
                .header(HttpHeaders.CONTENT_DISPOSITION, "inline; filename=" + nomeArquivo + ImpressoraUtils.EXTENSAO_PDF)
                .body(pdf);
    }
}
