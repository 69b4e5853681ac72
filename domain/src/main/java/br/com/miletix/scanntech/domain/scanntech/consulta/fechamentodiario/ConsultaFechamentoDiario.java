/*
 * Builds the parameters for the routine daily-closing query: the movement date comes from the
 * offer-engine configuration and the branch code from the Scanntech parameters.
 */
package br.com.miletix.scanntech.domain.scanntech.consulta.fechamentodiario;

import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;

import java.util.Date;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
@Qualifier("consultaFechamentoDiario")
public class ConsultaFechamentoDiario extends AbstractConsultaFechamentoDiario {

    @Override
    protected Model getParametroConsulta() {

        // Here dataMovimento is sent as a Date, whereas the resend variant sends the String given
        // to its setter.
        Date dataConfiguracao = obterConfiguracaoMotorOferta().getDate("dataConfiguracao");
        String codigoFilial = obterParametrosScanntech().getString("idLocal");

        Model param = Models.newModel();
        param.add("dataMovimento", dataConfiguracao);
        param.add("codigoFilial", codigoFilial);

        return param;
    }
}
