package br.com.miletix.pcf.basic.exception;

import br.com.miletix.pcf.basic.models.ModelError;

/**
 * Stand-in for the PCF library (not served by any registry): an unchecked error of a given kind,
 * with details that Mensagens.getMensagemErro shows.
 */
public class PCFException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final String details;

	public PCFException(ModelError error) {
		this(error, error.getMessage());
	}

	public PCFException(ModelError error, String details) {
		super(details);
		this.details = details;
	}

	public String getDetails() {
		return details;
	}
}
