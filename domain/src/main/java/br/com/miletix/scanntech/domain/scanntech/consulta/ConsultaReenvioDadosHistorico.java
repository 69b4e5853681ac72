/*
 * Rebuilds the payload of a previously recorded send so it can be sent again. getDados picks a
 * path by history type. Each path parses the stored "dadosEnvio" JSON, configures the matching
 * resend query through setters, runs it, passes the result through the matching builder and
 * returns only the first built element. An unhandled type, an empty query result or empty builder
 * output yields null.
 */
package br.com.miletix.scanntech.domain.scanntech.consulta;

import br.com.miletix.pcf.basic.utils.ValidatorUtils;
import br.com.miletix.scanntech.domain.framework.util.GsonUtils;
import br.com.miletix.scanntech.domain.scanntech.builder.FechamentoDiarioScanntechBuilder;
import br.com.miletix.scanntech.domain.scanntech.builder.VendaScanntechBuilder;
import br.com.miletix.scanntech.domain.scanntech.consulta.fechamentodiario.ConsultaReenvioFechamentoDiario;
import br.com.miletix.scanntech.domain.scanntech.consulta.venda.ConsultaReenvioVenda;
import br.com.miletix.scanntech.domain.scanntech.tipoenum.TipoHistoricoEnvio;
import br.com.miletix.scanntech.shared.server.ListModel;
import br.com.miletix.scanntech.shared.server.Model;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class ConsultaReenvioDadosHistorico {

    @Autowired
    @Qualifier("consultaReenvioVenda")
    private ConsultaReenvioVenda consultaReenvioVenda;
    @Autowired
    @Qualifier("vendaScanntechBuilder")
    private VendaScanntechBuilder vendaScanntechBuilder;
    @Autowired
    @Qualifier("consultaReenvioFechamentoDiario")
    private ConsultaReenvioFechamentoDiario consultaReenvioFechamentoDiario;
    @Autowired
    @Qualifier("fechamentoDiarioScanntechBuilder")
    private FechamentoDiarioScanntechBuilder fechamentoDiarioScanntechBuilder;

    /**
     * Types other than ENVIO_VENDA and ENVIO_FECHAMENTO_DIARIO fall to default and return null. A
     * null tipo makes the switch throw a NullPointerException.
     */
    public Model getDados(TipoHistoricoEnvio tipo, Model params) {
        Model dados = null;
        switch (tipo) {
            case ENVIO_VENDA:
                dados = consultarDadosVenda(params);
                break;
            case ENVIO_FECHAMENTO_DIARIO:
                dados = consultarDadosMovimento(params);
                break;
            default:
                break;
        }
        return dados;
    }

    private Model consultarDadosVenda(Model params) {
        String strDadosEnvio = params.getString("dadosEnvio");
        Model dadosEnvio = GsonUtils.toModelMap(strDadosEnvio);

        // The setters must run before inicializarConsulta, since the query object carries the
        // date, register code and record id as its own state.
        consultaReenvioVenda.setDataVendas(dadosEnvio.getString("fecha"));
        consultaReenvioVenda.setCodigoCaixa(dadosEnvio.getString("codigoCaixa"));
        consultaReenvioVenda.setIdRegistro(dadosEnvio.getString("idLancamentoVenda"));
        Model dados = consultaReenvioVenda.inicializarConsulta();
        ListModel vendasPorCaixa = vendaScanntechBuilder.montarDados(dados);
        // Only the first element's "vendas" list is inspected, and only its first sale is
        // returned. An empty outer or inner list gives null.
        if (ValidatorUtils.notEmpty(vendasPorCaixa)) {
            Model caixa = vendasPorCaixa.get(0);
            ListModel vendas = caixa.getListModel("vendas");
            if (ValidatorUtils.notEmpty(vendas)) {
                return vendas.get(0);
            }

        }
        return null;
    }

    private Model consultarDadosMovimento(Model params) {
        String strDadosEnvio = params.getString("dadosEnvio");
        Model dadosEnvio = GsonUtils.toModelMap(strDadosEnvio);

        // The date key here is "fechaVentas", not the "fecha" used for sales, and no record id is
        // set.
        consultaReenvioFechamentoDiario.setDataVendas(dadosEnvio.getString("fechaVentas"));
        consultaReenvioFechamentoDiario.setCodigoCaixa(dadosEnvio.getString("codigoCaixa"));
        ListModel dados = consultaReenvioFechamentoDiario.inicializarConsulta();
        // An empty query result skips the builder entirely. Otherwise only the first built
        // movement is returned.
        if (ValidatorUtils.notEmpty(dados)) {
            ListModel movimentos = fechamentoDiarioScanntechBuilder.montarDados(dados);
            if (ValidatorUtils.notEmpty(movimentos)) {
                return movimentos.get(0);
            }
        }
        return null;
    }
}
