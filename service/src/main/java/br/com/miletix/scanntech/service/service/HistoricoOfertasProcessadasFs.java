/*
 * Exposes the historico endpoints for processed offers. The URL paths differ from the Java method
 * and business method names, so clients must use the paths below. Both endpoints forward the JSON
 * body to HistoricoOfertaProcessadaBs and return its model as JSON.
 */
package br.com.miletix.scanntech.service.service;

import br.com.miletix.scanntech.domain.scanntech.historicosofertasprocessadas.HistoricoOfertaProcessadaBs;
import br.com.miletix.scanntech.service.init.FrontServiceController;
import br.com.miletix.scanntech.shared.server.Model;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Context;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Service
@RequestMapping("historico")
public class HistoricoOfertasProcessadasFs extends FrontServiceController {
    
    @Autowired
    private HistoricoOfertaProcessadaBs historico;
    
    @ResponseBody
    @RequestMapping(value = "obterHistoricoOfertasProcessadasPorStatus", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE)
    public Model obterHistoricoOfertasProcessadas(@Context HttpServletRequest req, @RequestBody Model params){
        return historico.obterHistoricoProcessamentoOfertaPorStatus(params);
    }
    
    @ResponseBody
    @RequestMapping(value = "enviarPromocoesParaMotorDeOferta", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE)
    public Model enviarPromocoesParaMotorDeOferta(@Context HttpServletRequest req, @RequestBody Model oferta){
        return historico.reenviarOfertaComErro(oferta);
    }
    
}
