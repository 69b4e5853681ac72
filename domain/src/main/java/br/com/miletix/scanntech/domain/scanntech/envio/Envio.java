package br.com.miletix.scanntech.domain.scanntech.envio;

import br.com.miletix.scanntech.shared.server.Model;

/**
 * Only inicializarEnvio must be implemented. The other three default to no-ops, so an
 * implementation overrides just the steps it uses.
 */
public interface Envio {

    /**
    * Método que inicializará um envio específico.
    */
    void inicializarEnvio();

    /**
    * Método que irá enviar dados para a Scanntech.
    * @param dados Objeto model para ser enviado para a Scanntech.
    * @param codigoCaixa Código do caixa que está sendo enviado dados Scanntech.
    * @param parametroScanntech Objeto model que contém os dados dos parâmetros cadastrados para o envio para a Scanntech.
    * @param reenvioDados True se for um envio de dados de reenvio, false se for um envio normal.
    */
    default void enviarDadosScanntech(Model dados, String codigoCaixa, Model parametroScanntech, boolean reenvioDados) {
    }

    /**
    * Método para inicializar a lista de dados que irá receber os dados que serão enviados para a Scanntech.
    */
    default void inicializarListaDados() {
    }

    /**
    * Método que será responsável por executar a atualização dos dados enviados.
    */
    default void atualizarDados() {
    }
}
