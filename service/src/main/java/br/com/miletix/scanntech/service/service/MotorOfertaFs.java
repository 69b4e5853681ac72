/*
 * Exposes motorOferta endpoints to save, test and read the offer-engine connection settings, each
 * delegating to MotorOfertaBs. The URL paths are longer than the Java method names, for example
 * salvarConfiguracaoMotorOferta maps to salvar.
 */
package br.com.miletix.scanntech.service.service;

import br.com.miletix.scanntech.domain.scanntech.motoroferta.MotorOfertaBs;
import br.com.miletix.scanntech.service.init.FrontServiceController;
import br.com.miletix.scanntech.shared.server.Model;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Service
@RequestMapping("motorOferta")
public class MotorOfertaFs extends FrontServiceController {

    @Autowired
    private MotorOfertaBs bs;

    @RequestMapping(value = "salvarConfiguracaoMotorOferta", method = RequestMethod.POST)
    @ResponseBody
    public Model salvar(@RequestBody Model parametros) {
        return bs.salvar(parametros);
    }

    @RequestMapping(value = "testarConexaoMotorOferta", method = RequestMethod.POST)
    @ResponseBody
    public Model testarConexao(@RequestBody Model conexao) {
        return bs.testarConexao(conexao);
    }

    @RequestMapping(value = "obterConfiguracaoMotorOferta", method = RequestMethod.POST)
    @ResponseBody
    public Model obterDados() {
        return bs.obterDados();
    }
}
