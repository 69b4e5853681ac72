/*
 * Picks the configuration folder for the operating system, creates it if it is absent, and returns
 * its path, which ends with a separator.
 */
package br.com.miletix.scanntech.domain.framework.util;

import java.io.File;

public final class PastaArquivoSoUtils {

	private static final String PASTA_ARQUIVO_CONFIGURACAO_WINDOWS = "C:\\pcsist\\produtos\\scanntechintegracao\\config\\";
	private static final String PASTA_ARQUIVO_CONFIGURACAO_LINUX = "/usr/share/scanntechintegracao/config/";
	
	private PastaArquivoSoUtils() {}
	
	public static String getCaminhoPastaArquivo() {
		String caminho;
		
		String osName = System.getProperty("os.name");
        // Any os.name containing "windows", in any letter case, picks the C: path; every other
        // system gets the /usr/share path.
        if (osName.toLowerCase().contains("windows"))
		{
			caminho = PASTA_ARQUIVO_CONFIGURACAO_WINDOWS;
		}
		else
		{
			caminho = PASTA_ARQUIVO_CONFIGURACAO_LINUX;
		}
        
        criarCaminhoDaPasta(caminho);
        caminho = caminho.replace("\\", File.separator);
		return caminho;
	}
	
	private static void criarCaminhoDaPasta(String caminho) {
		File diretorio = new File(caminho);
		
		if (!diretorio.exists()) {
			diretorio.mkdirs();
		}
	}
}
