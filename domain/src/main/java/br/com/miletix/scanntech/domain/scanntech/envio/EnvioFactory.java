package br.com.miletix.scanntech.domain.scanntech.envio;

import br.com.miletix.scanntech.domain.scanntech.tipoenum.TipoHistoricoEnvio;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class EnvioFactory {

    @Autowired
    @Qualifier("envioVendaScanntech")
    private Envio envioVendaScanntech;

    @Autowired
    @Qualifier("envioFechamentoDiarioScanntech")
    private Envio envioFechamentoDiarioScanntech;

    /**
    * Método para montar uma instância específica de um envio, baseando-se em seu tipo.
    * @param tipo Tipo do envio.
    * @return Retorna uma instância do envio, baseando-se em seu tipo.
    */
    public Envio getInstance(TipoHistoricoEnvio tipo) {
        // Any type other than ENVIO_VENDA and ENVIO_FECHAMENTO_DIARIO returns null, so callers
        // must check the result. A null tipo throws NullPointerException at the switch.
        Envio envio = null;

        switch (tipo) {
            case ENVIO_VENDA:
                envio = envioVendaScanntech;
                break;
            case ENVIO_FECHAMENTO_DIARIO:
                envio = envioFechamentoDiarioScanntech;
                break;
            default:
                break;
        }
        return envio;
    }
}
