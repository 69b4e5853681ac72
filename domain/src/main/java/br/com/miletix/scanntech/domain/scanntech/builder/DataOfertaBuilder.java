package br.com.miletix.scanntech.domain.scanntech.builder;

import br.com.miletix.scanntech.domain.framework.util.DateUtils;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;

import java.util.Date;

/**
 * Pattern Builder
 *
 * Responsável por fornecer a data da oferta
 */
public class DataOfertaBuilder implements Builder<Model, Model> {

	/**
	 * vigenciaDesde and vigenciaHasta are expected as yyyy-MM-dd, then 'T', then a time with a
	 * fractional part. This returns dates in dd/MM/yyyy and times as HH:mm.
	 */
	@Override
	public Model montarDados(Model promocao) {

		Model param = Models.newModel();

		String dataHoraInicial = promocao.getString("vigenciaDesde");
		String dataHoraFinal = promocao.getString("vigenciaHasta");

		// A value with no 'T' splits into one element, so reading index 1 throws.
		String[] arraysDataHoraInicial = dataHoraInicial.split("T");
		String dataInicialBr = getDatePadraoMotorOferta(arraysDataHoraInicial[0]);
		param.put("dataInicial", dataInicialBr);

		// The time is cut at '.' and then at the last ':', so "08:30:00.000" becomes "08:30". A
		// time with no '.' makes indexOf return -1, and substring throws.
		String horaInicial = arraysDataHoraInicial[1].substring(0, arraysDataHoraInicial[1].indexOf("."))
				.substring(0, arraysDataHoraInicial[1].lastIndexOf(':'));
		param.put("horaInicial", horaInicial.trim());

		String[] arraysDataHoraFinal = dataHoraFinal.split("T");
		String dataFinalBr = getDatePadraoMotorOferta(arraysDataHoraFinal[0]);
		param.put("dataFinal", dataFinalBr);

		String horaFinal = arraysDataHoraFinal[1].substring(0, arraysDataHoraFinal[1].indexOf(".")).substring(0,
				arraysDataHoraFinal[1].lastIndexOf(':'));
		param.put("horaFinal", horaFinal.trim());

		return param;
	}

	/**
	 * Método responsável por formatar a data recebida do scanntech para o padrão do motor de ofertas
	 *
	 * @param data no parrão do scanntech yyyy-MM-dd
	 * @return a data formatada para o padrão dd/MM/yyyy
	 */
	private String getDatePadraoMotorOferta(String data) {
		Date dataFormatada = DateUtils.toDate(data.trim(), DateUtils.Pattern.YYYY_MM_DD);
		return DateUtils.formatarDataBR(dataFormatada);
	}
}
