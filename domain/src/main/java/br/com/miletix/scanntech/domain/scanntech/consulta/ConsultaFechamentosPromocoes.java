/*
 * Queries the promotion closings through the shared template. inicializarConsulta delegates to
 * consultarDados, which checks the local database setup and posts the parameter model to the offer
 * engine endpoint. Once the response's "retorno" flag is true, it hands back the response's
 * "modelRetorno" model.
 */
package br.com.miletix.scanntech.domain.scanntech.consulta;

import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;

import java.util.Date;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
@Qualifier("consultaFechamentoPromocao")
public class ConsultaFechamentosPromocoes extends ConsultaDadosEnvioScanntechTemplate<Model> implements Consulta<Model> {

    @Override
    public Model inicializarConsulta() {
        return super.consultarDados();
    }

    @Override
    protected String getMensagemIniciouConsulta() {
        return "Iniciou a consulta dos fechamentos de promoções";
    }

    @Override
    protected String getMensagemFinalizouConsulta() {
        return "Finalizou a consulta dos fechamentos de promoções";
    }

    @Override
    protected String getMensagemErroConsulta() {
        return "Não foi possível consultar os fechamentos de promoções: ";
    }

    @Override
    protected String getEndPointConsulta() {
        return "promocao/obterFechamentosPromocoes";
    }

    @Override
    protected Model getParametroConsulta() {
        // The movement date sent is the offer engine configuration's "dataConfiguracao", read
        // afresh on each query.
        Date dataConfiguracao = obterConfiguracaoMotorOferta().getDate("dataConfiguracao");
        Model param = Models.newModel();
        param.add("dataMovimento", dataConfiguracao);
        return param;
    }

    @Override
    protected Model getRetorno() {
        // Reads the response stored by consultarDados, so it only holds meaningful data during
        // that synchronized call.
        return retorno.getModel("modelRetorno");
    }

    @Override
    protected void verificarConexaoBd() {
        verificarConexaoBdLocal(configuracaoBs);
    }


}
