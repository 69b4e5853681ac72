package br.com.miletix.scanntech.domain.impressao;

import br.com.miletix.scanntech.domain.framework.ireport.Ireport;
import br.com.miletix.scanntech.shared.server.Model;

import java.io.File;
import java.io.InputStream;

import javax.inject.Named;

import org.apache.commons.io.IOUtils;

/**
 * Business Service
 *
 * responsavel por fornecer o metodos para impressao na scanntech
 */
@Named
public class ImpressoraBs {

	/**
	 * The one Ireport instance serves every call here, one call at a time. Each imprimir always
	 * calls fillReport before getFile on it.
	 */
	private Ireport ireport = new Ireport();

	/**
	 * responsável por gerar o relatório de teste
	 *
	 * @param dadosImpressao model com os dados
	 * @return o arquivo gerado
	 */
	public File gerarRelatorioDeTeste(Model dadosImpressao) {
		return imprimir(dadosImpressao, ImpressoraUtils.ARQUIVO_TESTE);
	}

	/**
	 * responsável por imprimir relatório de vendas scanntech
	 *
	 * @param dadosImpressao model com os dados
	 * @param nomeDasListasImpressao nome das listas para serem utilizadas na impressão do relatório
	 * @return o arquivo gerado
	 */
	public File gerarRelatorioVendasScanntech(Model dadosImpressao, String... nomeDasListasImpressao) {
		return imprimir(dadosImpressao, ImpressoraUtils.ARQUIVO_VENDA_SCANNTECH, nomeDasListasImpressao);
	}

	/**
	 * método responsável por preencher o relatório e retornar o arquivo gerado
	 *
	 * @param dadosImpressao model com os dados
	 * @param nomeArquivoIreport nome do arquivo jasper
	 * @return o arquivo gerado
	 */
	private synchronized File imprimir(Model dadosImpressao, String nomeArquivoIreport) {

		InputStream caminhoArquivo = getCaminhoArquivo(nomeArquivoIreport);

		try {
			ireport.fillReport(dadosImpressao, caminhoArquivo);
		} finally {
			IOUtils.closeQuietly(caminhoArquivo);
		}

		return ireport.getFile();
	}

	/**
	 * This works like the two-argument version but also passes the list names on to fillReport.
	 */
	private synchronized File imprimir(Model dadosImpressao, String nomeArquivoIreport, String... nomeDasListasImpressao) {

		InputStream caminhoArquivo = getCaminhoArquivo(nomeArquivoIreport);

		try {
			ireport.fillReport(dadosImpressao, caminhoArquivo, nomeDasListasImpressao);
		} finally {
			IOUtils.closeQuietly(caminhoArquivo);
		}

		return ireport.getFile();
	}

	/**
	 * método responsável por obter o arquivo do relatório
	 *
	 * @param nomeArquivo nome do arquivo jasper
	 * @return o conteúdo do arquivo
	 */
	private InputStream getCaminhoArquivo(String nomeArquivo) {
		// The path is relative, so getResourceAsStream resolves it in this class's package, e.g.
		// br/com/miletix/scanntech/domain/impressao/jasper/relatorioteste.jasper. It returns null
		// when the resource is absent.
		return ImpressoraBs.class.getResourceAsStream("jasper/" + nomeArquivo);
	}
}
