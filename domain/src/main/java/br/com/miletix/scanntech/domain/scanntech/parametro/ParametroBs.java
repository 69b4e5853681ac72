/*
 * Configures the shared BsCommons flow for Scanntech parameters. The overrides supply four things:
 * six required string fields, three user-facing messages for save failure, read failure and save
 * success, and the names of the SQL files used to read and upsert the parameters.
 */
package br.com.miletix.scanntech.domain.scanntech.parametro;

import br.com.miletix.scanntech.domain.framework.validator.AssertModel;
import br.com.miletix.scanntech.domain.scanntech.BsCommons;
import br.com.miletix.scanntech.shared.server.Model;

import org.springframework.stereotype.Controller;

@Controller
public class ParametroBs extends BsCommons {

    /**
     * Name of the SQL resource that getNomeArquivoObterDados returns for reading the stored
     * parameters.
     */
    private static final String OBTER_PARAMETROS_SCANNTECH_SQL = "obter-parametros-scanntech.sql";

    /**
     * Despite the INSERIR name, this is the upsert script, and getNomeArquivoUpsetDados returns
     * it.
     */
    private static final String INSERIR_PARAMETROS_SCANNTECH_SQL = "upset-scanntech.sql";


    @Override
    public void validarParams(Model param) {
        AssertModel.validateString(param, "idEmpresa");
        AssertModel.validateString(param, "idLocal");
        AssertModel.validateString(param, "urlApi");
        AssertModel.validateString(param, "urlPromocoes");
        AssertModel.validateString(param, "usuario");
        AssertModel.validateString(param, "senha");
    }

    @Override
    public String getMensagemErroSalvarDados() {
        return "Não foi possível salvar os parâmetros";
    }

    @Override
    public String getMensagemErroObterDados() {
        return "Não foi possível obter os parâmetros scanntech";
    }

    @Override
    public String getMensagemSucessoSalvarDados() {
        return "Parâmetros salvo com sucesso";
    }

    @Override
    public String getNomeArquivoUpsetDados() {
        return INSERIR_PARAMETROS_SCANNTECH_SQL;
    }

    @Override
    public String getNomeArquivoObterDados() {
        return OBTER_PARAMETROS_SCANNTECH_SQL;
    }
}
