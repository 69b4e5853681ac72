/*
 * Unchecked exception for a request without a valid login; the default message says the user is
 * not authenticated.
 */
package br.com.miletix.scanntech.shared.exception;

public class SessaoInvalidaException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public SessaoInvalidaException() {
		super("Usuário não autenticado");
	}
	
	public SessaoInvalidaException(String ex) {
		super(ex);
	}

}
