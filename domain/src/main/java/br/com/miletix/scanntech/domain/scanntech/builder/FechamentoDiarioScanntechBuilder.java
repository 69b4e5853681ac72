/*
 * Flattens per-register totals from a ListModel into one closing Model per totalizer, using the
 * target's Spanish key names. Each input entry passes its codigoCaixa to every closing built from
 * its totalizadoresPorCaixa list. Entries without that list, or with an empty one, add nothing.
 * The movement date is parsed from text where possible and written as a year-month-day string.
 */
package br.com.miletix.scanntech.domain.scanntech.builder;

import br.com.miletix.pcf.basic.utils.ValidatorUtils;
import br.com.miletix.scanntech.domain.framework.mensagem.Mensagens;
import br.com.miletix.scanntech.domain.framework.util.DateUtils;
import br.com.miletix.scanntech.shared.server.ListModel;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;

import java.math.BigDecimal;
import java.util.Date;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
@Qualifier("fechamentoDiarioScanntechBuilder")
public class FechamentoDiarioScanntechBuilder implements Builder<ListModel, ListModel> {

	@Override
	public ListModel montarDados(ListModel params) {

		ListModel fechamentos = Models.newListModel();

		params.forEach(p -> {

			String codigoCaixa = p.getString("codigoCaixa");

			if (p.containsKey("totalizadoresPorCaixa") && ValidatorUtils.notEmpty(p.getListModel("totalizadoresPorCaixa"))) {

				ListModel totalizadores = p.getListModel("totalizadoresPorCaixa");

				totalizadores.forEach(t -> fechamentos.add(montarFechamento(t, codigoCaixa)));

			}
		});

		// Logs the whole result, which holds one entry per totalizer across all registers.
		Mensagens.addMsgLogInfo(getClass(), "Fechamentos por caixa: " + fechamentos);

		return fechamentos;
	}

	private Model montarFechamento(Model totalizador, String codigoCaixa) {

		Model fechamento = Models.newModel();

		BigDecimal totalVendasFechadas = totalizador.getBigDecimal("quantidadeVendasFechada");
		BigDecimal totalVendasCanceladas = totalizador.getBigDecimal("quantidadeVendasCancelada");

		// A missing count is taken as zero so the sum below cannot fail. For example, 8 closed
		// sales and 2 cancelled give cantidadMovimientos 10 and cantidadCancelaciones 2, while 8
		// closed and none given gives 8 and 0.
		totalVendasFechadas = (totalVendasFechadas == null ? new BigDecimal(0L) : totalVendasFechadas);
		totalVendasCanceladas = (totalVendasCanceladas == null ? new BigDecimal(0L) : totalVendasCanceladas);

		BigDecimal totalVendas = totalVendasFechadas.add(totalVendasCanceladas);

		// Amounts are copied as read, so a missing amount stays null here, unlike the counts
		// above.
		fechamento.add("montoVentaLiquida", totalizador.getBigDecimal("valorTotalVendaFechada"));

		fechamento.add("montoCancelaciones", totalizador.getBigDecimal("valorTotalVendaCancelada"));

		fechamento.add("cantidadMovimientos", (totalVendas));

		fechamento.add("cantidadCancelaciones", (totalVendasCanceladas));

		Mensagens.addMsgLogInfo(getClass(), "Data movimento recebida: " + totalizador.getString("dataMovimento"));

		fechamento.add("fechaVentas", DateUtils.formatDate(getDataMovimento(totalizador), DateUtils.Pattern.YYYY_MM_DD));

		fechamento.add("codigoCaixa", codigoCaixa);

		fechamento.add("idMovimentoCaixa", totalizador.getString("idMovimentoCaixa"));

		// The routine version goes out under the hyphenated key pdv-version.
		fechamento.add("pdv-version", totalizador.getString("versaoRotina"));

		return fechamento;
	}

	/**
	 * recupera a data de movimento como string e tenta fazer o parse dela,
	 * usando a data do model quando nenhum formato é aceito
	 *
	 * @param totalizador model com a data de movimento
	 * @return a data
	 */
	private Date getDataMovimento(Model totalizador) {

		String strDataMovimento = totalizador.getString("dataMovimento");

		// Tries day-month-year first, then the same pattern with a time, and last falls back to
		// the model's own date conversion. If all three give null, a null date is what gets
		// formatted for fechaVentas.
		Date date = DateUtils.toDate(strDataMovimento, DateUtils.Pattern.DD_MM_YYYY);

		if (date == null) {
			date = DateUtils.toDate(strDataMovimento, DateUtils.Pattern.DD_MM_YYYY_HH_MM_SS);
		}

		if (date == null) {
			date = totalizador.getDate("dataMovimento");
		}

		return date;
	}
}
