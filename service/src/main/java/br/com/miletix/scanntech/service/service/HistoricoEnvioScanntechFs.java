/*
 * Exposes historicoEnvioScanntech endpoints to query the send history, filter it by status and
 * resend a process. Each takes a JSON body as a Model and delegates to the injected
 * HistoricoEnvioScanntechDTO bean. Every mapping declares produces application/json, so Spring
 * rejects a request whose Accept header excludes JSON with 406.
 */
package br.com.miletix.scanntech.service.service;

import br.com.miletix.scanntech.domain.scanntech.historicoenvioscanntech.HistoricoEnvioScanntechDTO;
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
@RequestMapping("historicoEnvioScanntech")
public class HistoricoEnvioScanntechFs extends FrontServiceController {
    
    /**
     * Although its type name ends in DTO, the object is injected as a Spring bean and holds all
     * the logic behind these endpoints.
     */
    @Autowired
    private HistoricoEnvioScanntechDTO historico;
    
    @ResponseBody
    @RequestMapping(value = "obterHistoricoEnvioScanntech", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE)
    public Model obterHistoricoEnvioScanntech(@Context HttpServletRequest req, @RequestBody Model processo){
        return historico.obterDados(processo);
    }
    
    @ResponseBody
    @RequestMapping(value = "obterHistoricoEnvioPorStatusScanntech", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE)
    public Model obterHistoricoEnvioPorStatusScanntech(@Context HttpServletRequest req, @RequestBody Model status){
        return historico.obterHistoricoEnvioPorStatus(status);
    }
    
    @ResponseBody
    @RequestMapping(value = "reenviarProcessoScanntech", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE)
    public Model reenviarProcessoScanntech(@Context HttpServletRequest req, @RequestBody Model param){
        return historico.reenviarDados(param);
    }
    
}
