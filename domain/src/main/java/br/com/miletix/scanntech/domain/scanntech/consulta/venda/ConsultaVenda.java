/*
 * Builds the parameters for the regular sales query: the sale date comes from the offer-engine
 * configuration's dataConfiguracao and is sent as a Date, and the branch code idLocal comes from
 * the Scanntech parameters.
 */
package br.com.miletix.scanntech.domain.scanntech.consulta.venda;

import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
@Qualifier("consultaVenda")
public class ConsultaVenda extends AbstractConsultaVenda {

    @Override
    protected Model getParametroConsulta() {
        Model configuracao = Models.newModel();
        configuracao.add("dataVenda", obterConfiguracaoMotorOferta().getDate("dataConfiguracao"));
        configuracao.add("codigoFilial", obterParametrosScanntech().getString("idLocal"));
        return configuracao;
    }
}
