package br.com.miletix.scanntech.domain.scanntech.atualizacao;

import br.com.miletix.scanntech.shared.server.ListModel;
import br.com.miletix.scanntech.shared.server.Model;

/**
 * Interface
 *
 * Interface destinada para as classes que vão atualizá-las no scanntech
 */
public interface Atualizacao {

	/**
	 * metodo responsável por iniciar o processo de atualização
	 *
	 * @param dados a ser atualizado
	 * @return o model com o resultado da atualização
	 */
	Model iniciarAtualizacao(ListModel dados);
}
