/*
 * Exposes parametro endpoints that save and read parameters through ParametroBs. The save path is
 * salvarParametros, while the business call is bs.salvar.
 */
package br.com.miletix.scanntech.service.service;

import br.com.miletix.scanntech.domain.scanntech.parametro.ParametroBs;
import br.com.miletix.scanntech.service.init.FrontServiceController;
import br.com.miletix.scanntech.shared.server.Model;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Service
@RequestMapping("parametro")
public class ParametroFs extends FrontServiceController {

    @Autowired
    private ParametroBs bs;

    @RequestMapping(value = "salvarParametros", method = RequestMethod.POST)
    @ResponseBody
    public Model salvarParametros(@RequestBody Model parametros) {
        return bs.salvar(parametros);
    }
    
    @RequestMapping(value = "obterParametros", method = RequestMethod.POST)
    @ResponseBody
    public Model obterParametros() {
        return bs.obterDados();
    }
}
