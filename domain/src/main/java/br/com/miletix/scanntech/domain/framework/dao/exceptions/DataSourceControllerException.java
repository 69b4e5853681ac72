/*
 * Unchecked exception for data-source control failures, built from a message, a cause, or both, so
 * callers need not declare it.
 */
package br.com.miletix.scanntech.domain.framework.dao.exceptions;

public class DataSourceControllerException extends RuntimeException {

	private static final long serialVersionUID = 1885123986435465837L;

	public DataSourceControllerException(String msg) {
		super(msg);
	}

	public DataSourceControllerException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public DataSourceControllerException(Throwable cause) {
		super(cause);
	}

}
