/*
 * Loads the program version from a properties resource and caches it once found, so later calls
 * skip the read. Synchronization keeps concurrent first calls from loading the file twice.
 */
package br.com.miletix.scanntech.domain.configuracao;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

import org.springframework.stereotype.Controller;

/**
 * The program's version, from versao.properties, which the build fills.
 */
@Controller
public class ConfigPropertiesBs {

	private static final String ARQUIVO_VERSAO = "versao.properties";

	private String versao;

	public synchronized String getVersao() {
		if (versao == null) {
			Properties prop = new Properties();
			// A relative name, so the resource is looked up inside this class's package on the
			// classpath.
			try (InputStream input = ConfigPropertiesBs.class.getResourceAsStream(ARQUIVO_VERSAO)) {
				prop.load(input);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			versao = prop.getProperty("versao");
		}
		return versao;
	}
}
