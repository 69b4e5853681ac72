/*
 * Resends sales for the lotes listed under "retorno" in the answer of
 * consultaSolicitacaoReenvioMovimentosVendas. That answer is first logged as JSON through getGson.
 * Each lote gets its own enviarVendas pass, so the update list is reset and handed on per lote.
 * getVendas configures the shared consultaReenvioVenda bean with the lote's date and caixa before
 * querying. Because the batch send passes reenvioDados false, sales already in the history are
 * queued for update and not posted again.
 */
package br.com.miletix.scanntech.domain.scanntech.envio.venda;

import br.com.miletix.scanntech.domain.scanntech.consulta.Consulta;
import br.com.miletix.scanntech.domain.scanntech.consulta.venda.ConsultaReenvioVenda;
import br.com.miletix.scanntech.shared.server.ListModel;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.utils.LoggerHelper;

import com.google.gson.Gson;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Controller;

@Controller
@Qualifier("reenvioMovimentosVendasScanntech")
public class ReenvioVendasScanntech extends AbstractEnvioVendaScanntech {

    @Autowired
    @Qualifier("consultaSolicitacaoReenvioMovimentosVendas")
    private Consulta<Model> consultaSolicitacaoReenvioMovimentosVendas;

    @Autowired
    @Qualifier("consultaReenvioVenda")
    private ConsultaReenvioVenda consultaReenvioVenda;

    @Override
    protected void enviar() {
        Model modelScanntech = consultaSolicitacaoReenvioMovimentosVendas.inicializarConsulta();
        Gson gson = getGson();
        LoggerHelper.info(getClass(), gson.toJson(modelScanntech));
        ListModel lotesReenvio = modelScanntech.getListModel("retorno");
        // Lotes are handled one after another. A failure in one is caught inside enviarVendas, so
        // the loop goes on to the next lote.
        for (Model lote : lotesReenvio) {
            enviarVendas(lote);
        }
    }

    @Override
    protected Model getVendas(Model lote) {
        LoggerHelper.info(getClass(), "INICIO-REENVIOVENDASSCANNTECH-GETVENDAS");
        // The setters must run before inicializarConsulta, because the query reads the lote's
        // fecha and codigoCaja from this shared bean. A lote asks for the whole day, so no sale
        // set by an earlier resend from history narrows it.
        consultaReenvioVenda.setDataVendas(lote.getString("fecha"));
        consultaReenvioVenda.setCodigoCaixa(lote.getString("codigoCaja"));
        consultaReenvioVenda.setIdRegistro(null);
        LoggerHelper.info(getClass(), "FIM-REENVIOVENDASSCANNTECH-GETVENDAS");
        return consultaReenvioVenda.inicializarConsulta();
    }
}
