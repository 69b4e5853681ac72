/*
 * Defines the sales query shared by the regular and resend variants. It fills the inherited
 * template's hooks with fixed log messages, the venda/obterVendas endpoint and a single-model
 * result, so subclasses supply only the parameters.
 */
package br.com.miletix.scanntech.domain.scanntech.consulta.venda;

import br.com.miletix.scanntech.domain.scanntech.consulta.Consulta;
import br.com.miletix.scanntech.domain.scanntech.consulta.ConsultaDadosEnvioScanntechTemplate;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;

public abstract class AbstractConsultaVenda extends ConsultaDadosEnvioScanntechTemplate<Model> implements Consulta<Model> {

    @Override
    public Model inicializarConsulta() {
        return super.consultarDados();
    }

    @Override
    protected String getMensagemIniciouConsulta() {
        return "Iniciou a consulta de vendas";
    }

    @Override
    protected String getMensagemFinalizouConsulta() {
        return "Finalizou a consulta de vendas";
    }

    @Override
    protected String getMensagemErroConsulta() {
        return "Não foi possível consultar as vendas: ";
    }

    @Override
    protected String getEndPointConsulta() {
        return "venda/obterVendas";
    }

    /**
     * Public overload taking an explicit date. It sends only dataVenda, without the branch code or
     * the resend flag that the subclasses' no-argument versions add.
     */
    public Model getParametroConsulta(String dataConsulta) {
        Model param = Models.newModel();
        param.add("dataVenda", dataConsulta);
        return param;
    }

    @Override
    protected Model getRetorno() {
        // The response must hold the result under the key modelRetorno.
        return retorno.getModel("modelRetorno");
    }

    @Override
    protected void verificarConexaoBd() {
        verificarConexaoBdLocal(configuracaoBs);
    }
}
