/*
 * Holds the resource names of the two compiled reports that ImpressoraBs loads from its jasper
 * folder, a PDF key and extension, and output file names stamped with the current time.
 */
package br.com.miletix.scanntech.domain.impressao;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utils
 *
 * Classe responsável por fornecer os metódos utilizados para impressao
 */
public class ImpressoraUtils {

	public final static String NOME_ARQUIVO_PDF = "nomeArquivoPdf";

	public final static String ARQUIVO_VENDA_SCANNTECH = "relatoriovendasscanntech.jasper";
	public final static String ARQUIVO_TESTE = "relatorioteste.jasper";
	public final static String EXTENSAO_PDF = ".pdf";

	private ImpressoraUtils() {
	}

	public static String getNomeArquivoRelatorioVendasScanntech() {
		return String.format("relatoriovendasscanntech_%s", getDataAtual());
	}

	public static String getNomeArquivoPadraoPdf() {
		return String.format("file_%s.pdf", getDataAtual());
	}

	private static String getDataAtual() {
		// Builds a new formatter on each call because SimpleDateFormat is not thread-safe; the
		// stamp goes down to seconds.
		return new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
	}
}
