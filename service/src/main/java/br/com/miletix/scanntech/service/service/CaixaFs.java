/*
 * Exposes caixa/listarCaixas and returns the CaixaBs model unchanged. Exceptions reach the client
 * through the inherited handlers as 500 or 401 error bodies.
 */
package br.com.miletix.scanntech.service.service;

import br.com.miletix.scanntech.domain.scanntech.caixa.CaixaBs;
import br.com.miletix.scanntech.service.init.FrontServiceController;
import br.com.miletix.scanntech.shared.server.Model;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Service
@RequestMapping("caixa")
public class CaixaFs extends FrontServiceController {
    
    @Autowired
    private CaixaBs caixaBs;

    /**
     * Takes POST with no request body or parameters.
     */
    @RequestMapping(value = "listarCaixas", method = RequestMethod.POST)
    @ResponseBody
    public Model listarCaixas() {
        return caixaBs.listarCaixas();
    }
    
}
