/*
 * Runs the Scanntech send jobs on Spring schedules, and each job calls inicializarEnvio on one
 * injected Envio bean chosen by qualifier name. The sales send runs on a fixed delay, while the
 * daily-closing, offer and sales-movement resend jobs use six-field cron expressions whose first
 * field is seconds.
 */
package br.com.miletix.scanntech.service.agent;

import br.com.miletix.scanntech.domain.scanntech.envio.Envio;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class ServicoAtualizacao {

    @Autowired
    @Qualifier("envioOfertaScanntech")
    private Envio envioOfertaScanntech;
    
    @Autowired
    @Qualifier("envioVendaScanntech")
    private Envio envioVendaScanntech;
    
    @Autowired
    @Qualifier("envioFechamentoDiarioScanntech")
    private Envio envioFechamentoDiarioScanntech;
    
    @Autowired
    @Qualifier("reenvioMovimentosVendasScanntech")
    private Envio reenvioMovimentosVendasScanntech;
    
    @Autowired
    @Qualifier("reenvioFechamentoDiarioScanntech")
    private Envio reenvioFechamentoDiarioScanntech;

    /**
     * The 120000 ms (two minutes) is counted from the end of the previous run, so a slow send
     * pushes the next one back instead of overlapping it.
     */
    @Scheduled(fixedDelay = 120000)
    public void iniciarEnvioDados(){
           envioVendaScanntech.inicializarEnvio();
    }
    
    /**
     * Fires at 00:00, 06:00, 12:00 and 18:00, and the resend runs before the new closing send in
     * the same thread.
     */
    @Scheduled(cron = "0 0 0,6,12,18 * * ?")
    public void iniciarEnvioDadosFechamentoDiario(){
        reenvioFechamentoDiarioScanntech.inicializarEnvio();
        envioFechamentoDiarioScanntech.inicializarEnvio();
    }
    
    /**
     * The minute field 0/35 matches minutes 0 and 35, so this fires at :00 and :35 each hour.
     */
    @Scheduled(cron = "0 0/35 * * * ?")
    public void iniciarEnvioDadosOfertaScanntech() {
        envioOfertaScanntech.inicializarEnvio();
    }
    
    /**
     * Fires at 08:00 and 20:00.
     */
    @Scheduled(cron = "0 0 8,20 * * ?")
    public void reenvioMovimentoVendasScanntech(){
        reenvioMovimentosVendasScanntech.inicializarEnvio();
    }
}
