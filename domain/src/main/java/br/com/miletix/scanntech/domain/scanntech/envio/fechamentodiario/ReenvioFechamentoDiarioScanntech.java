package br.com.miletix.scanntech.domain.scanntech.envio.fechamentodiario;

import br.com.miletix.scanntech.domain.scanntech.consulta.Consulta;
import br.com.miletix.scanntech.domain.scanntech.consulta.fechamentodiario.ConsultaReenvioFechamentoDiario;
import br.com.miletix.scanntech.shared.server.ListModel;
import br.com.miletix.scanntech.shared.server.Model;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Controller;

@Controller
@Qualifier("reenvioFechamentoDiarioScanntech")
public class ReenvioFechamentoDiarioScanntech extends AbstractEnvioFechamentoDiarioScanntech {

    @Autowired
    @Qualifier("consultaSolicitacaoReenvioFechamentoDiario")
    private Consulta<Model> consultaSolicitacaoReenvioFechamentoDiario;

    @Autowired
    @Qualifier("consultaReenvioFechamentoDiario")
    private ConsultaReenvioFechamentoDiario consultaReenvioFechamentoDiario;

    @Override
    protected void enviar() {
        // Each entry of "retorno" is one resend request. It is processed as its own batch, with
        // its own update list.
        Model fechamentosDiario = consultaSolicitacaoReenvioFechamentoDiario.inicializarConsulta();

        ListModel lotesReenvio = fechamentosDiario.getListModel("retorno");
        // An error inside enviarFechamentos stops the remaining lotes. inicializarEnvio only logs
        // it.
        for (Model lote : lotesReenvio) {
            enviarFechamentos(lote);
        }
    }

    /**
    * Método para buscar os fechamentos diários de acordo com o lote passado.
    * @param lote Lote de fechamentos diário que será enviado para a Scanntech.
    * @return Retorna uma lista de Model com a lista de fechamentos que serão enviados.
    */
    @Override
    protected ListModel getFechamentosDiario(Model lote) {
        // The query bean is shared, so "fecha" and "codigoCaja" must be set before each
        // inicializarConsulta call. Otherwise the previous lote's filter would be reused.
        consultaReenvioFechamentoDiario.setDataVendas(lote.getString("fecha"));
        consultaReenvioFechamentoDiario.setCodigoCaixa(lote.getString("codigoCaja"));
        return consultaReenvioFechamentoDiario.inicializarConsulta();
    }
}
