/*
 * Fetches the list of cash registers from the offer engine. It appends a fixed path to the
 * engine's configured base URL, sends a post with no body, and returns the response's
 * "modelRetorno" list inside a new model flagged "retorno" true. Failures during the post or while
 * reading the list become a general PCFException that carries the original error text.
 */
package br.com.miletix.scanntech.domain.scanntech.caixa;

import br.com.miletix.pcf.basic.exception.PCFException;
import br.com.miletix.pcf.basic.models.ModelError;
import br.com.miletix.scanntech.domain.framework.mensagem.Mensagens;
import br.com.miletix.scanntech.domain.framework.util.RestUtils;
import br.com.miletix.scanntech.domain.scanntech.motoroferta.MotorOfertaBs;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Controller;

@Controller
@Qualifier("caixa")
public class CaixaBs {

    @Autowired
    private MotorOfertaBs motorOfertaBs;

    public Model listarCaixas() {
        Model retorno = Models.newModel();
        Mensagens.addMsgLogInfo(getClass(), "Buscando a lista de caixas");
        // The path is appended with no separator. This lookup sits outside the try, so
        // configuration errors surface unwrapped rather than as the PCFException below.
        String url = motorOfertaBs.obterConfiguracaoMotorOferta().getUrlMotorOferta().concat("caixa/listarCaixasScanntech");

        try {
            Model model = RestUtils.post(url, null);
            retorno.put("retorno", true);
            retorno.put("modelRetorno", model.getListModel("modelRetorno"));
        } catch (Exception e) {
            throw new PCFException(ModelError.GENERAL, "Não foi possível buscar a lista de caixas: ".concat(Mensagens.getMensagemErro(e)));
        }
        return retorno;
    }
}
