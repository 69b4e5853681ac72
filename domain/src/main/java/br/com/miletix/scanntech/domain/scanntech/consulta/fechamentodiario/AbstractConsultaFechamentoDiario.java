/*
 * Defines the daily-closing query shared by the regular and resend variants. It fills the
 * inherited template's hooks with fixed log messages, the caixa/obterFechamentosDiario endpoint
 * and a list-typed result, so subclasses supply only the request parameters. Starting the query
 * just runs the template's consultarDados.
 */
package br.com.miletix.scanntech.domain.scanntech.consulta.fechamentodiario;

import br.com.miletix.scanntech.domain.scanntech.consulta.Consulta;
import br.com.miletix.scanntech.domain.scanntech.consulta.ConsultaDadosEnvioScanntechTemplate;
import br.com.miletix.scanntech.shared.server.ListModel;

public abstract class AbstractConsultaFechamentoDiario extends ConsultaDadosEnvioScanntechTemplate<ListModel> implements Consulta<ListModel> {

    @Override
    public ListModel inicializarConsulta() {
        return consultarDados();
    }

    @Override
    protected String getMensagemIniciouConsulta() {
        return "Iniciou a consulta dos fechamentos diário";
    }

    @Override
    protected String getMensagemFinalizouConsulta() {
        return "Finalizou a consulta dos fechamentos diário";
    }

    @Override
    protected String getMensagemErroConsulta() {
        return "Não foi possível consultar os fechamentos diários: ";
    }

    @Override
    protected String getEndPointConsulta() {
        return "caixa/obterFechamentosDiario";
    }

    @Override
    protected ListModel getRetorno() {
        // Reads the list from the inherited retorno under the key ListModelRetorno, so the
        // endpoint's response must use that exact key.
        return retorno.getListModel("ListModelRetorno");
    }

    @Override
    protected void verificarConexaoBd() {
        verificarConexaoBdLocal(configuracaoBs);
    }
}
