/*
 * Resend variant of the sales query. Callers set the sales date, and optionally a register code
 * and an entry id, before running the query. The parameters carry these values with reenvio=true
 * and the branch code, which is read at call time.
 */
package br.com.miletix.scanntech.domain.scanntech.consulta.venda;

import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
@Qualifier("consultaReenvioVenda")
public class ConsultaReenvioVenda extends AbstractConsultaVenda{

    private String dataVendas;
    private String codigoCaixa = null;
    private String idRegistro = null;

    @Override
    protected Model getParametroConsulta() {

        // Without a prior call to setDataVendas, the query fails here with IllegalStateException.
        if (Objects.isNull(this.dataVendas)) {
            throw new IllegalStateException("A data das vendas não informada");
        }

        Model param = Models.newModel();
        param.add("dataVenda", this.dataVendas);
        param.add("codigoCaixa", this.codigoCaixa);
        // idRegistro is sent as idLancamentoVenda and stays null until setIdRegistro stores a
        // value.
        param.add("idLancamentoVenda", this.idRegistro);
        param.add("reenvio", true);
        param.add("codigoFilial", obterParametrosScanntech().getString("idLocal"));

        return param;
    }

    public void setDataVendas(String dataVendas) {
        this.dataVendas = dataVendas;
    }

    /**
     * "0" or "00" clears the register filter to null. Any other value, including non-numeric text
     * or null, is stored as given.
     */
    public void setCodigoCaixa(String codigoCaixa) {
        try {
            int codigo = Integer.parseInt(codigoCaixa);
            if(codigo == 0) {
                this.codigoCaixa = null;
            } else {
                this.codigoCaixa = codigoCaixa;
            }
        } catch (Exception e) {
            this.codigoCaixa = codigoCaixa;
        }
    }

    public void setIdRegistro(String idRegistro) {
        this.idRegistro = idRegistro;
    }
}
