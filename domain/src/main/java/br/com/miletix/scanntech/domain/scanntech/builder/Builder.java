package br.com.miletix.scanntech.domain.scanntech.builder;

/**
 * Builder
 *
 * Pattern Buider
 *
 * Implementa a classe e passa os atributos de 'P', para serem montados dentro do model de 'T'
 *
 * @param <T> model ou list model
 *
 * @param <P> list model ou model
 */
public interface Builder<T, P> {

	/**
	 * responsável por montar o model de T, com os dados de P
	 *
	 * @param parametro os dados
	 * @return o model incluindo seus dados
	 */
	T montarDados(P parametro);
}
