package br.com.miletix.pcf.basic.models;

import java.util.HashMap;

/**
 * Stand-in for the PCF library (not served by any registry): the String-keyed map RestClient
 * exchanges.
 */
public class Model extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;
}
