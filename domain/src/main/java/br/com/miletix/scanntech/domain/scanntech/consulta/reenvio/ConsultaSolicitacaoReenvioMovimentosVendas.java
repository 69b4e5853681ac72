/*
 * Selects the sales-movement resend requests by returning the movimientos suffix, which the base
 * class appends after solicitudes in the URL.
 */
package br.com.miletix.scanntech.domain.scanntech.consulta.reenvio;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
@Qualifier("consultaSolicitacaoReenvioMovimentosVendas")
public class ConsultaSolicitacaoReenvioMovimentosVendas extends AbstractConsultaSolicitacaoReenvio {

    @Override
    public String getComplementoUrlConsultaReenvio() {
        return "movimientos";
    }
}
