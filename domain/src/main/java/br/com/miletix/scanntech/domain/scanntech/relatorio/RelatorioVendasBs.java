/*
 * Produces the Scanntech sales-with-promotions report. relatorioVendasComPromocao posts the
 * caller's filters to the offer engine's REST endpoint. gerarRelatorioVendasComPromocao renders
 * that reply into a file through ImpressoraBs, stores the file in the session under a generated
 * name and returns that name. getFile later fetches the file by that name, so it only finds
 * reports generated earlier in the same session.
 */
package br.com.miletix.scanntech.domain.scanntech.relatorio;

import br.com.miletix.pcf.basic.exception.PCFException;
import br.com.miletix.pcf.basic.models.ModelError;
import br.com.miletix.scanntech.domain.framework.mensagem.Mensagens;
import br.com.miletix.scanntech.domain.framework.util.DateUtils;
import br.com.miletix.scanntech.domain.framework.util.RestUtils;
import br.com.miletix.scanntech.domain.impressao.ImpressoraBs;
import br.com.miletix.scanntech.domain.impressao.ImpressoraUtils;
import br.com.miletix.scanntech.domain.scanntech.motoroferta.MotorOfertaBs;
import br.com.miletix.scanntech.shared.server.ListModel;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.session.SessionController;

import java.io.File;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Controller;

@Controller
@Qualifier("relatorioVendasScanntech")
public class RelatorioVendasBs {

    @Autowired
    private MotorOfertaBs motorOfertaBs;

    @Autowired
    private ImpressoraBs impressoraBs;

    @Autowired
    private SessionController session;

    public Model relatorioVendasComPromocao(Model params) {
        Mensagens.addMsgLogInfo(getClass(), "Gerando relatório de vendas com promoções da scanntech");

        // No separator is added before "venda", so the configured base must end with a slash. For
        // example, "base/" becomes "base/venda/relatorioVendasComPromocao".
        String url = motorOfertaBs.obterConfiguracaoMotorOferta().getUrlMotorOferta().concat("venda")
                .concat("/").concat("relatorioVendasComPromocao");

        try {
            return RestUtils.post(url, params);
        } catch (Exception e) {
            throw new PCFException(ModelError.GENERAL, "Não foi possível gerar o relatório de vendas com promoções da scanntech: "
                    .concat(Mensagens.getMensagemErro(e)));
        }
    }

    public String gerarRelatorioVendasComPromocao(Model params) {
        Model dadosRelatorio = relatorioVendasComPromocao(params);
        // The reply's "modelRetorno" list is republished as "listaProdutos", the key the printer
        // is told to iterate. The emission date is today's date in Brazilian format.
        ListModel listaProdutos = dadosRelatorio.getListModel("modelRetorno");
        dadosRelatorio.add("dtemissao", DateUtils.formatarDataBR(new Date()));
        dadosRelatorio.put("listaProdutos", listaProdutos);
        String nomeArquivo = ImpressoraUtils.getNomeArquivoRelatorioVendasScanntech();
        File relatorio = impressoraBs.gerarRelatorioVendasScanntech(dadosRelatorio, "listaProdutos");
        // Keeping the file in the session is what lets a later getFile call with the returned name
        // retrieve it.
        session.addFile(nomeArquivo, relatorio);
        return nomeArquivo;
    }

    public File getFile(String nomeArquivo) {
        return session.getFile(nomeArquivo);
    }
}
