/*
 * Resend variant of the daily-closing query. Callers set the sales date and an optional register
 * code through the setters, then run the query, and the parameters add reenvio=true. The fields
 * keep their values until they are set again.
 */
package br.com.miletix.scanntech.domain.scanntech.consulta.fechamentodiario;

import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
@Qualifier("consultaReenvioFechamentoDiario")
public class ConsultaReenvioFechamentoDiario extends AbstractConsultaFechamentoDiario {

    private String dataVendas;
    private String codigoCaixa = null;

    @Override
    protected Model getParametroConsulta() {

        // setDataVendas must be called before the query runs; otherwise building the parameters
        // fails with IllegalStateException.
        if (Objects.isNull(this.dataVendas)) {
            throw new IllegalStateException("A data das vendas não informada");
        }

        String codigoFilial = obterParametrosScanntech().getString("idLocal");

        Model param = Models.newModel();
        param.add("dataMovimento", this.dataVendas);
        param.add("codigoCaixa", this.codigoCaixa);
        param.add("reenvio", true);
        param.add("codigoFilial", codigoFilial);

        return param;
    }

    public void setDataVendas(String dataVendas) {
        this.dataVendas = dataVendas;
    }

    /**
     * A numeric zero such as "0" or "00" clears the register filter to null. Other text is stored
     * as given: non-numeric "A1" and null both make parseInt throw, and the catch keeps the input.
     */
    public void setCodigoCaixa(String codigoCaixa) {
        try {
            int codigo = Integer.parseInt(codigoCaixa);
            if (codigo == 0) {
                this.codigoCaixa = null;
            } else {
                this.codigoCaixa = codigoCaixa;
            }
        } catch (Exception e) {
            this.codigoCaixa = codigoCaixa;
        }
    }
}
