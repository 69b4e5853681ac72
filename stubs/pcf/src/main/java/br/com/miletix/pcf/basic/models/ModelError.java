package br.com.miletix.pcf.basic.models;

/**
 * Stand-in for the PCF library (not served by any registry): the error kinds the project raises.
 */
public enum ModelError {

	GENERAL("Erro"),
	ERROR_NOT_EXPECTED("Erro inesperado"),
	JSON_HANDLER("Erro ao tratar JSON");

	private final String message;

	ModelError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
