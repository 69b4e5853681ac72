/*
 * Exposes the configuracao endpoints and delegates each one to ConfiguracaoBs. Reading the
 * configuration and testing the connection return the business model as it is. Saving and reading
 * the version wrap their result under the key "retorno", so clients read response.retorno. Each
 * method receives the servlet request, and Spring MVC resolves it by parameter type.
 */
package br.com.miletix.scanntech.service.service;

import br.com.miletix.scanntech.domain.configuracao.ConfiguracaoBs;
import br.com.miletix.scanntech.service.init.FrontServiceController;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Context;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Service
@RequestMapping("configuracao")
public class ConfiguracaoFs extends FrontServiceController {

    @Autowired
    private ConfiguracaoBs configuracaoBs;

    /**
     * Uses POST even though it only reads, and the same holds for the other read endpoints in
     * these controllers.
     */
    @ResponseBody
    @RequestMapping(value = "obterConfiguracao", method = RequestMethod.POST)
    public Model obterConfiguracao(@Context HttpServletRequest req) {
        return configuracaoBs.obterConfiguracao();
    }

    @ResponseBody
    @RequestMapping(value = "realizarTesteConexaoComBancoDados", method = RequestMethod.POST)
    public Model realizarTesteConexaoComBancoDados(@Context HttpServletRequest req, @RequestBody Model param) {
        return configuracaoBs.realizarTesteConexaoComBancoDados(param);
    }

    @ResponseBody
    @RequestMapping(value = "salvarConfiguracao", method = RequestMethod.POST)
    public Model salvarConfiguracao(@Context HttpServletRequest req, @RequestBody Model param) {
        // Wraps the save result, whatever its type, as {"retorno": value}.
        Model retorno = Models.newModel();
        retorno.put("retorno", configuracaoBs.salvarConfiguracao(param));
        return retorno;
    }

    @ResponseBody
    @RequestMapping(value = "obterVersao", method = RequestMethod.GET)
    public Model obterVersao(@Context HttpServletRequest req) {
        Model retorno = Models.newModel();
        retorno.put("retorno", configuracaoBs.obterVersao());
        return retorno;
    }
    
    
}
