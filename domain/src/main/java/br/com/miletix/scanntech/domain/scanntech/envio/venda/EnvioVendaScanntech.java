/*
 * Sends the sales returned by consultaVenda: enviar runs one enviarVendas pass with a null lote,
 * and getVendas ignores the lote and runs the query.
 */
package br.com.miletix.scanntech.domain.scanntech.envio.venda;

import br.com.miletix.scanntech.domain.scanntech.consulta.Consulta;
import br.com.miletix.scanntech.shared.server.Model;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Controller;

@Controller
@Qualifier("envioVendaScanntech")
public class EnvioVendaScanntech extends AbstractEnvioVendaScanntech {

    @Autowired
    @Qualifier("consultaVenda")
    private Consulta<Model> consultaVenda;

    @Override
    protected void enviar() {
        enviarVendas(null);
    }

    @Override
    protected Model getVendas(Model lote) {
        return consultaVenda.inicializarConsulta();
    }

}
