package br.com.miletix.scanntech.domain.framework.dao.exceptions;

/**
 * Unchecked, like DataSourceControllerException; carries the template failure as its cause.
 */
public class FreemarkerException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FreemarkerException(Throwable cause) {
		super(cause);
	}
}
