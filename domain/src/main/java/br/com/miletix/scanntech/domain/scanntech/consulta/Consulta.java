package br.com.miletix.scanntech.domain.scanntech.consulta;

import br.com.miletix.pcf.basic.exception.PCFException;
import br.com.miletix.pcf.basic.models.ModelError;
import br.com.miletix.scanntech.domain.configuracao.ConfiguracaoBs;

public interface Consulta<T> {

    /**
     * Método usado para iniciar o processo de consulta
     */
    T inicializarConsulta();

    /**
     * Verifica se a conexão com o banco de dados local está configurada,
     * lançando erro caso não esteja
     */
    default void verificarConexaoBdLocal(ConfiguracaoBs configuracaoBs) {
        // Runs before any remote call, so an unconfigured local database fails fast with a fixed
        // message.
        if (!configuracaoBs.verificarConexaoConfigurada()) {
            throw new PCFException(ModelError.GENERAL, "Banco de dados não configurado");
        }
    }

}
