/*
 * Selects the daily-closing resend requests by returning the cierresDiarios suffix, which the base
 * class appends after solicitudes in the URL.
 */
package br.com.miletix.scanntech.domain.scanntech.consulta.reenvio;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
@Qualifier("consultaSolicitacaoReenvioFechamentoDiario")
public class ConsultaSolicitacaoReenvioFechamentoDiario extends AbstractConsultaSolicitacaoReenvio {

    @Override
    public String getComplementoUrlConsultaReenvio() {
        return "cierresDiarios";
    }
}
