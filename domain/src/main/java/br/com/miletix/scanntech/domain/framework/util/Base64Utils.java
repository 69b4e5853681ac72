package br.com.miletix.scanntech.domain.framework.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class Base64Utils {

	private Base64Utils() {
	}

	/**
	 * The text is encoded as UTF-8 bytes, e.g. "user:pass" gives "dXNlcjpwYXNz".
	 */
	public static String encodeStringToBase64(String texto) {
		return Base64.getEncoder().encodeToString(texto.getBytes(StandardCharsets.UTF_8));
	}
}
