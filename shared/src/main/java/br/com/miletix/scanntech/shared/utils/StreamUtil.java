/*
 * Copies a whole input stream into a new temporary file named with PREFIX and SUFFIX, which the
 * JVM deletes on exit.
 */
package br.com.miletix.scanntech.shared.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class StreamUtil {

	public static final String PREFIX = "stream2file";
	public static final String SUFFIX = ".tmp";

	private StreamUtil() {
	}

	public static File stream2file(InputStream in) throws IOException {
		final File tempFile = File.createTempFile(PREFIX, SUFFIX);
		tempFile.deleteOnExit();
		// Only the output stream is closed here; the caller still owns in and must close it.
		try (FileOutputStream out = new FileOutputStream(tempFile)) {
			IOUtils.copy(in, out);
		}
		return tempFile;
	}

}
