/*
 * Turns groups of sales, each group a list under a key of an input map, into models with
 * Spanish-named fields. Each group yields one model holding the group's codigoCaixa and its
 * converted sales. montarDados walks the groups and montarModelVendaScanntech walks each group's
 * sales. criarModelVenda builds each sale by first computing its corrected total and then filling
 * the header, item lines and payments from it. The item lines, the header total and discount, and
 * the last payment all follow the same per-item rule, so they agree with each other. A cancelled
 * sale that the send history does not show as sent is preceded by an uncancelled copy of itself.
 */
package br.com.miletix.scanntech.domain.scanntech.builder;

import br.com.miletix.pcf.basic.exception.PCFException;
import br.com.miletix.pcf.basic.models.ModelError;
import br.com.miletix.pcf.basic.utils.ValidatorUtils;
import br.com.miletix.scanntech.domain.framework.util.DateUtils;
import br.com.miletix.scanntech.domain.scanntech.historicoenvioscanntech.HistoricoVendaEnviadaScanntech;
import br.com.miletix.scanntech.domain.scanntech.parametro.ParametroBs;
import br.com.miletix.scanntech.shared.server.ListModel;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;
import br.com.miletix.scanntech.shared.utils.LoggerHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;

import static java.math.RoundingMode.HALF_UP;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * Spring service registered under the qualifier vendaScanntechBuilder; its Builder contract takes
 * one Model of grouped sales and returns the list of converted groups.
 */
@Service
@Qualifier("vendaScanntechBuilder")
public class VendaScanntechBuilder implements Builder<ListModel, Model> {

    /**
     * Sent as a string in the sale header's codigoMoneda, while montarPagamentoVenda sends the
     * same code as the int 986.
     */
    private static final String CODIGO_MOEDA_REAL = "986";

    /**
     * Consulted only for cancelled sales, to decide whether an uncancelled copy must be sent
     * first.
     */
    @Autowired
    @Qualifier("historicoVendaEnviadaScanntech")
    private HistoricoVendaEnviadaScanntech historicoVendaEnviadaScanntech;
    /**
     * Read once per built sale, for the timeZone used to format the sale date.
     */
    @Autowired
    private ParametroBs parametroBs;

    BigDecimal descontoTotalSoma = BigDecimal.ZERO;
    BigDecimal quantidadeProdutoSoma = BigDecimal.ZERO;
    BigDecimal totalDescontoCorrigidoSoma = BigDecimal.ZERO;

    BigDecimal valorUnitarioProdutoSoma = BigDecimal.ZERO;


    /**
     * Only the keys of param are used; each key's value is read back with getListModel as a list
     * of sales and yields one entry in the result, in param's iteration order. An exception from
     * any group, including the PCFException for an empty group, is logged and answered with an
     * empty list, so one bad group drops every group.
     */
    @Override
    public ListModel montarDados(Model param) {
        try {
            ListModel vendasScanntech = Models.newListModel();

            param.forEach((k, v) -> {
                ListModel vendas = param.getListModel(k);
                vendasScanntech.add(montarModelVendaScanntech(vendas));
            });

            return vendasScanntech;
        } catch (Exception e) {
            LoggerHelper.error(getClass(), "Erro ao montar dados das vendas: " + e);
        }
        // Reached only through the catch above.
        return Models.newListModel();
    }

    /**
     * codigoCaixa is read from the first sale only and applied to every sale of the group. A group
     * that fails the notEmpty check throws instead of returning an empty model.
     */
    private Model montarModelVendaScanntech(ListModel vendas) {
        if (ValidatorUtils.notEmpty(vendas)) {
            String codigoCaixa = vendas.get(0).getString("codigoCaixa");
            ListModel vendasScanntech = Models.newListModel();

            vendas.forEach(venda -> {
                // a cancelled sale not yet sent is first sent as a regular sale
                enviarAdicionarVendaAntesCancelamento(codigoCaixa, vendasScanntech, venda);

                // The converted sale keeps the untouched input under vendaOriginal; the
                // uncancelled copy added just before it gets no vendaOriginal.
                Model modelVendaScanntech = criarModelVenda(codigoCaixa, venda);
                modelVendaScanntech.add("vendaOriginal", venda);
                vendasScanntech.add(modelVendaScanntech);
            });
            Model model = Models.newModel();
            model.add("codigoCaixa", codigoCaixa);
            model.add("vendas", vendasScanntech);

            return model;
        }
        throw new PCFException(ModelError.GENERAL, "Não existem vendas a ser enviadas para scanntech");

    }

    private void enviarAdicionarVendaAntesCancelamento(String codigoCaixa, ListModel vendasScanntech, Model venda) {
        // The copy shares every input field with the sale except vendaCancelada, which is false,
        // so its header has cancelacion false and a numero without the minus sign.
        if (venda.getBoolean("vendaCancelada") && !verificarSeEnviouVendaParaCancelar(codigoCaixa, venda)) {
            Model vendaAntesCancelamento = Models.newModel();
            vendaAntesCancelamento.putAll(venda);
            vendaAntesCancelamento.add("vendaCancelada", false);
            vendasScanntech.add(criarModelVenda(codigoCaixa, vendaAntesCancelamento));
        }
    }

    private boolean verificarSeEnviouVendaParaCancelar(String codigoCaixa, Model venda) {
        return historicoVendaEnviadaScanntech.verificarSeEnviouVenda(codigoCaixa, venda);
    }

    /**
     * The corrected total is computed first because both the header total and the last payment's
     * importe depend on it; codigoCaixa and pdv-version are added after the three builders have
     * run.
     */
    private Model criarModelVenda(String codigoCaixa, Model venda) {
        Model vendaScanntech = Models.newModel();

        BigDecimal totalItem = calculaValorComDescontoCorreto(venda, vendaScanntech);

        montarCabecalhoVenda(venda, vendaScanntech, totalItem);
        montarItensVenda(venda, vendaScanntech);
        montarPagamentoVenda(venda, vendaScanntech, totalItem);

        vendaScanntech.add("codigoCaixa", codigoCaixa);
        vendaScanntech.add("pdv-version", venda.getString("versaoRotina"));
        return vendaScanntech;
    }

    /**
     * Payments are written only when the sale has a non-empty pagamentos list; otherwise no pagos
     * key is added.
     */
    private void montarPagamentoVenda(Model venda, Model vendaScanntech, BigDecimal total) {
        if (venda.containsKey("pagamentos") && ValidatorUtils.notEmpty(venda.getListModel("pagamentos"))) {
            ListModel pagamentos = venda.getListModel("pagamentos");
            ListModel pagamentosScanntech = Models.newListModel();

            int numeroPagamentos = pagamentos.size();
            // Sum of the payments already built, each with its own amount (valorTotal).
            BigDecimal totalPagamentosAnteriores = BigDecimal.ZERO;

            for (Model pagamento : pagamentos) {
                Model pagamentoScanntech = Models.newModel();

                // The species code has ".0" removed, so a value read as "3.0" is sent as "3".
                pagamentoScanntech.add("codigoTipoPago", pagamento.getString("codigoEspecie").replace(".0", ""));
                pagamentoScanntech.add("codigoMoneda", 986);

                // Each payment is sent with a rate of 1.0 and with no customer document, bin or
                // card code.
                pagamentoScanntech.add("cotizacion", BigDecimal.valueOf(1.0));

                pagamentoScanntech.add("documentoCliente", null);
                pagamentoScanntech.add("bin", null);
                pagamentoScanntech.add("codigoTarjeta", null);

                // The last payment, or the only one, carries what is left of the corrected sale
                // total from calculaValorComDescontoCorreto, so the payments add up to the total.
                // Example: 50.00, 30.00 and 20.00 of a 100.00 sale stay as they are.
                if (pagamentosScanntech.size() == numeroPagamentos - 1) {
                    pagamentoScanntech.add("importe", total.subtract(totalPagamentosAnteriores).setScale(2, RoundingMode.HALF_UP));
                } else {
                    // Earlier payments are rounded to two places before being summed, so the last
                    // payment balances against the rounded values, not the raw ones.
                    BigDecimal valorPagamento = pagamento.getBigDecimal("valorTotal").setScale(2, RoundingMode.HALF_UP);
                    totalPagamentosAnteriores = totalPagamentosAnteriores.add(valorPagamento);
                    pagamentoScanntech.add("importe", valorPagamento);
                }

                pagamentosScanntech.add(pagamentoScanntech);
            }
            vendaScanntech.add("pagos", pagamentosScanntech);
        }
    }

    private BigDecimal somarParcelas(Model venda) {
        ListModel pagamentos = venda.getListModel("pagamentos");

        Double valorTotalParcelas = 0D;
        if (ValidatorUtils.notNull(pagamentos) && ValidatorUtils.notEmpty(pagamentos)) {
            valorTotalParcelas = pagamentos
                    .stream()
                    .mapToDouble(item -> item.getBigDecimal("valorTotal").doubleValue())
                    .sum();
        }
        return BigDecimal.valueOf(valorTotalParcelas).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Produces one detalles line per item with the same rule as calculaValorComDescontoCorreto, so
     * the lines add up to the header total. No detalles key is added when the sale has no items.
     */
    private void montarItensVenda(Model venda, Model vendaScanntech) {
        if (venda.containsKey("itens") && ValidatorUtils.notEmpty(venda.getListModel("itens"))) {
            ListModel itens = venda.getListModel("itens");
            ListModel itensScanntech = Models.newListModel();

            for (Model item : itens) {
                BigDecimal valorDesconto = item.getBigDecimal("valorSubtotalDesconto").setScale(2, HALF_UP);
                BigDecimal precoOriginal = item.getBigDecimal("precoOriginal").setScale(2, HALF_UP);
                BigDecimal quantidade = item.getBigDecimal("quantidade").setScale(3, HALF_UP);
                BigDecimal valorAcrescimo = item.getBigDecimal("valorSubtotalAcrescimo").setScale(2, HALF_UP);
                // This is the whole line value: price times quantity, minus the item's discount,
                // plus its surcharge. It is used only to choose the branch below.
                BigDecimal valorUnitarioProduto = precoOriginal.multiply(quantidade)
                        .subtract(valorDesconto)
                        .add(valorAcrescimo)
                        .setScale(2, HALF_UP);

                Model itemScanntech = Models.newModel();

                itemScanntech.add("codigoArticulo", item.getString("codigoProduto"));
                itemScanntech.add("codigoBarras", item.getString("codigoBarras"));
                itemScanntech.add("descripcionArticulo", item.getString("descricao"));
                itemScanntech.add("cantidad", quantidade);
                itemScanntech.add("importeUnitario", precoOriginal);

                // discount larger than the item value: spread it per unit
                if (valorUnitarioProduto.signum() < 0) {
                    BigDecimal descontoTotal = valorDesconto;
                    BigDecimal totalDescontoCorrigido = BigDecimal.ZERO;
                    if (quantidade.compareTo(BigDecimal.ZERO) > 0) {
                        // Example: 3.00 x 1.500 with 6.00 off gives a line of -1.50, so descuento
                        // becomes 6.00/1.500 = 4.00 and importe 4.50 - 4.00 = 0.50. With a
                        // quantity of zero or less, descuento stays 0.
                        totalDescontoCorrigido = descontoTotal.divide(quantidade, 2, HALF_UP);
                    }
                    itemScanntech.add("descuento", totalDescontoCorrigido);

                    BigDecimal importe = precoOriginal.multiply(quantidade)
                            .subtract(totalDescontoCorrigido)
                            .add(valorAcrescimo)
                            .setScale(2, HALF_UP);

                    itemScanntech.add("importe", importe);
                } else {
                    // In this branch discount and importe are the plain values: 3.00 x 2 with 1.00
                    // off and 0.50 added gives descuento 1.00 and importe 5.50.
                    BigDecimal importe = precoOriginal.multiply(quantidade)
                            .subtract(valorDesconto)
                            .add(valorAcrescimo)
                            .setScale(2, HALF_UP);

                    itemScanntech.add("descuento", valorDesconto);

                    itemScanntech.add("importe", importe);
                }

                itemScanntech.add("recargo", valorAcrescimo);
                itensScanntech.add(itemScanntech);
            }
            vendaScanntech.add("detalles", itensScanntech);
        }
    }

    /**
     * Adds up the importe each item line receives in montarItensVenda, at two decimals, so a sale
     * without items totals zero. Any exception while reading or computing is logged and rethrown
     * as a RuntimeException, which montarDados turns into an empty result.
     */
    private BigDecimal calculaValorComDescontoCorreto(Model venda, Model vendaScanntech) {
        BigDecimal sum = BigDecimal.ZERO;

        try {
            if (venda.containsKey("itens") && ValidatorUtils.notEmpty(venda.getListModel("itens"))) {
                ListModel itens = venda.getListModel("itens");

                for (Model item : itens) {
                    BigDecimal precoOriginal = item.getBigDecimal("precoOriginal").setScale(2, HALF_UP);
                    BigDecimal quantidade = item.getBigDecimal("quantidade").setScale(3, HALF_UP);
                    BigDecimal valorSubtotalDesconto = item.getBigDecimal("valorSubtotalDesconto").setScale(2, HALF_UP);
                    BigDecimal valorSubtotalAcrescimo = item.getBigDecimal("valorSubtotalAcrescimo").setScale(2, HALF_UP);

                    BigDecimal valorUnitarioProduto = precoOriginal.multiply(quantidade)
                            .subtract(valorSubtotalDesconto)
                            .add(valorSubtotalAcrescimo)
                            .setScale(2, HALF_UP);

                    // Each negative item subtracts its own corrected discount, as its line in
                    // montarItensVenda does. Example: 1.00 x 2 with 5.00 off subtracts 2.50, giving
                    // a line of -0.50. A later 1.00 x 1 with 3.00 off gives a line of -2.00.
                    if (valorUnitarioProduto.signum() < 0) {
                        BigDecimal totalDescontoCorrigido = BigDecimal.ZERO;
                        if (quantidade.compareTo(BigDecimal.ZERO) > 0) {
                            totalDescontoCorrigido = valorSubtotalDesconto.divide(quantidade, 2, HALF_UP);
                        }

                        sum = sum.add(precoOriginal.multiply(quantidade)
                                .subtract(totalDescontoCorrigido)
                                .add(valorSubtotalAcrescimo)
                                .setScale(2, HALF_UP));
                    } else {
                        sum = sum.add(precoOriginal.multiply(quantidade)
                                .subtract(valorSubtotalDesconto)
                                .add(valorSubtotalAcrescimo)
                                .setScale(2, HALF_UP));
                    }
                }
            }

            return sum;
        } catch (Exception e) {
            LoggerHelper.error(getClass(), "Erro ao calcular valor com desconto", e);
            throw new RuntimeException("Erro ao calcular valor com desconto", e);
        }
    }

    /**
     * descuentoTotal is the sum of the item descuentos, while recargoTotal is the sale-level
     * valorSubtotalAcrescimo taken as is, not summed from the items. The parameters are fetched
     * again for every sale.
     */
    private void montarCabecalhoVenda(Model venda, Model vendaScanntech, BigDecimal total) {
        Model parametros = parametroBs.obterModelDeDados();

        String timeZone = parametros.getString("timeZone");

        String strDataVenda = venda.getString("dataVenda");

        // dataVenda is converted by DateUtils into an ISO form using the configured timeZone.
        vendaScanntech.add("fecha", DateUtils.fromDateBrToISOIgnoreInitialGMT(strDataVenda, timeZone));

        vendaScanntech.add("numero", getNumeroCupom(venda));

        vendaScanntech.add("descuentoTotal", calculaDescontoTotalizacao(venda));
        vendaScanntech.add("recargoTotal", venda.getBigDecimal("valorSubtotalAcrescimo"));

        vendaScanntech.add("codigoMoneda", CODIGO_MOEDA_REAL);
        vendaScanntech.add("cotizacion", 1D);

        // A sum of two-decimal values already has scale 2; the setScale also turns the zero of a
        // sale without items into 0.00.
        vendaScanntech.add("total", total.setScale(2, HALF_UP));

        vendaScanntech.add("cancelacion", venda.getBoolean("vendaCancelada"));
        vendaScanntech.add("documentoCliente", venda.getString("cpfCnpj"));

        vendaScanntech.add("idLancamentoVenda", venda.getString("idLancamentoVenda"));
    }

    /**
     * Adds up the descuento each item line receives in montarItensVenda, so the header's
     * descuentoTotal equals the sum of its lines. Here an item without valorSubtotalDesconto
     * counts as no discount. The local total shadows the field of the same name, so each call
     * starts from zero and nothing carries over between sales.
     */
    private BigDecimal calculaDescontoTotalizacao(Model venda) {
        BigDecimal sum = BigDecimal.ZERO;
        BigDecimal totalDescontoCorrigidoSoma = BigDecimal.ZERO;

        if (venda.containsKey("itens") && ValidatorUtils.notEmpty(venda.getListModel("itens"))) {
            ListModel itens = venda.getListModel("itens");

            for (Model item : itens) {
                BigDecimal precoOriginal = item.getBigDecimal("precoOriginal").setScale(2, HALF_UP);
                BigDecimal quantidade = item.getBigDecimal("quantidade").setScale(3, HALF_UP);
                BigDecimal valorDesconto = item.containsKey("valorSubtotalDesconto")
                        ? item.getBigDecimal("valorSubtotalDesconto").setScale(2, HALF_UP)
                        : BigDecimal.ZERO;
                BigDecimal valorAcrescimo = item.getBigDecimal("valorSubtotalAcrescimo").setScale(2, HALF_UP);

                BigDecimal valorUnitarioProduto = precoOriginal.multiply(quantidade)
                        .subtract(valorDesconto)
                        .add(valorAcrescimo)
                        .setScale(2, HALF_UP);

                // An item that would go negative adds its discount divided by its quantity, the
                // descuento of its line in montarItensVenda. Other items add their discount
                // unchanged. Example: 1.00 x 2 with 5.00 off contributes 5.00/2 = 2.50.
                if (valorUnitarioProduto.signum() < 0) {
                    // An item whose line is negative and whose quantity is zero or less adds
                    // nothing, matching its descuento of 0.
                    if (quantidade.compareTo(BigDecimal.ZERO) > 0) {
                        totalDescontoCorrigidoSoma = totalDescontoCorrigidoSoma.add(valorDesconto.divide(quantidade, 2, HALF_UP));
                    }
                } else {
                    totalDescontoCorrigidoSoma = totalDescontoCorrigidoSoma.add(valorDesconto);
                }
            }
        }
        return totalDescontoCorrigidoSoma;
    }

    /**
     * The number comes from numeroCupomNfce, and the uncancelled copy of a cancelled sale gets it
     * without the sign.
     */
    private String getNumeroCupom(Model venda) {
        if (venda.getBoolean("vendaCancelada")) {
            // A cancelled sale's number is prefixed with a minus sign, e.g. "123" becomes "-123".
            return "-".concat(venda.getString("numeroCupomNfce")).trim();
        }
        return venda.getString("numeroCupomNfce");
    }

}
