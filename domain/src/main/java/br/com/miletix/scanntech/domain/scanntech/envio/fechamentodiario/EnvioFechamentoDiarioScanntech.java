package br.com.miletix.scanntech.domain.scanntech.envio.fechamentodiario;

import br.com.miletix.scanntech.domain.scanntech.consulta.Consulta;
import br.com.miletix.scanntech.shared.server.ListModel;
import br.com.miletix.scanntech.shared.server.Model;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Controller;

/**
 * Bean named "envioFechamentoDiarioScanntech", returned by EnvioFactory for
 * ENVIO_FECHAMENTO_DIARIO.
 */
@Controller
@Qualifier("envioFechamentoDiarioScanntech")
public class EnvioFechamentoDiarioScanntech extends AbstractEnvioFechamentoDiarioScanntech {

    @Autowired
    @Qualifier("consultaFechamentoDiario")
    private Consulta<ListModel> consultaFechamentoDiario;

    @Override
    protected void enviar() {
        // This is a single batch with no lote. getFechamentosDiario ignores the argument, so null
        // is accepted here.
        enviarFechamentos(null);
    }

    /**
    * Método para buscar os fechamentos diários a serem enviados.
    * @param lote Não utilizado neste envio.
    * @return Retorna uma lista de Model com a lista de fechamentos que serão enviados.
    */
    @Override
    protected ListModel getFechamentosDiario(Model lote) {
        // Whatever the query returns goes straight to the builder as one batch.
        return consultaFechamentoDiario.inicializarConsulta();
    }
}
