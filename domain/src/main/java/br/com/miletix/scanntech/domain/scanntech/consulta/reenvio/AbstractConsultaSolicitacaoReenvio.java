/*
 * Asks the Scanntech API for pending resend requests of one kind, chosen by the subclass's URL
 * suffix. After checking the local database connection, it reads the stored Scanntech parameters
 * and builds the request URL from the base address and the company and branch ids. It then issues
 * a GET with basic authentication and wraps the returned list together with the branch id.
 */
package br.com.miletix.scanntech.domain.scanntech.consulta.reenvio;

import br.com.miletix.pcf.basic.exception.PCFException;
import br.com.miletix.pcf.basic.models.ModelError;
import br.com.miletix.pcf.basic.utils.ValidatorUtils;
import br.com.miletix.scanntech.domain.configuracao.ConfiguracaoBs;
import br.com.miletix.scanntech.domain.framework.mensagem.Mensagens;
import br.com.miletix.scanntech.domain.framework.util.RestUtils;
import br.com.miletix.scanntech.domain.scanntech.consulta.Consulta;
import br.com.miletix.scanntech.domain.scanntech.parametro.ParametroBs;
import br.com.miletix.scanntech.shared.server.ListModel;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;

public abstract class AbstractConsultaSolicitacaoReenvio implements Consulta<Model> {

    @Autowired
    private ParametroBs parametroBs;

    @Autowired
    private ConfiguracaoBs configuracaoBs;

    @Override
    public Model inicializarConsulta() {
        verificarConexaoBdLocal(configuracaoBs);
        return consultarReenviosScanntech();
    }

    private Model consultarReenviosScanntech() {

        Model scanntech = Models.newModel();

        Model parametros = parametroBs.obterModelDeDados();

        // Null or empty parameters stop the query with PCFException before any request is made.
        if (!ValidatorUtils.isNull(parametros) && !parametros.isEmpty()) {

            String usuario = parametros.getString("usuario");
            String senha = parametros.getString("senha");
            String url = parametros.getString("urlPromocoes");
            String idEmpresa = parametros.getString("idEmpresa");
            String idFilial = parametros.getString("idLocal");

            String urlConsultaPromocoes = montarUrlConsultaReenvios(url, idEmpresa, idFilial);

            try {

                // Any failure in the request or in storing its body is rethrown as PCFException
                // carrying the original error's message.
                ResponseEntity<ListModel> responseEntity = RestUtils.getWithBasicAuthorizationReturnListModel(urlConsultaPromocoes, usuario, senha);


                // Callers get a Model whose retorno holds the response list and whose idFilial
                // holds the branch id used in the URL.
                scanntech.put("retorno", responseEntity.getBody());
                scanntech.put("idFilial", idFilial);

                return scanntech;

            } catch (Exception e) {
                throw new PCFException(ModelError.GENERAL, "Não foi possível consultar as ofertas scanntech: ".concat(Mensagens.getMensagemErro(e)));
            }
        } else {
            throw new PCFException(ModelError.GENERAL, "Parâmetros scanntech não definido");
        }
    }

    private String montarUrlConsultaReenvios(String urlBase, String idEmpresa, String idLocal) {
        // For example, base B, company 10, branch 2 and suffix cierresDiarios give
        // B/api-minoristas/api/v2/minoristas/10/locales/2/solicitudes/cierresDiarios. A null base
        // throws NullPointerException here, outside the caller's try, so it is not wrapped in
        // PCFException.
        StringBuilder builder = new StringBuilder(urlBase);
        builder.append("/api-minoristas/api/v2/minoristas/%s/locales/%s/solicitudes/%s");
        return String.format(builder.toString(), idEmpresa, idLocal, getComplementoUrlConsultaReenvio());
    }

    public abstract String getComplementoUrlConsultaReenvio();
}
