/*
 * Declares an empty class with no fields, methods or annotations.
 */
package br.com.miletix.scanntech.service.agent;

public class ServicoEnvioVenda {

}
