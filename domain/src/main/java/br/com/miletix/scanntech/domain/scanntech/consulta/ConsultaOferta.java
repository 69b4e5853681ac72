/*
 * Fetches accepted promotions straight from the Scanntech REST API instead of through the offer
 * engine. After the local database check, the credentials, base URL and company and location ids
 * come from the Scanntech parameters. A GET with basic authorization is sent to the built URL, and
 * its body is copied into a new model together with "idFilial". Missing parameters fail before any
 * request, and request failures are wrapped in a PCFException with the original message.
 */
package br.com.miletix.scanntech.domain.scanntech.consulta;

import br.com.miletix.pcf.basic.exception.PCFException;
import br.com.miletix.pcf.basic.models.ModelError;
import br.com.miletix.pcf.basic.utils.ValidatorUtils;
import br.com.miletix.scanntech.domain.configuracao.ConfiguracaoBs;
import br.com.miletix.scanntech.domain.framework.mensagem.Mensagens;
import br.com.miletix.scanntech.domain.framework.util.RestUtils;
import br.com.miletix.scanntech.domain.scanntech.parametro.ParametroBs;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
@Qualifier("consultaOferta")
public class ConsultaOferta implements Consulta<Model> {

    @Autowired
    private ParametroBs parametroBs;
    @Autowired
    private ConfiguracaoBs configuracaoBs;

    @Override
    public Model inicializarConsulta() {
        verificarConexaoBdLocal(configuracaoBs);
        return consultarOfertasScanntech();
    }

    private Model consultarOfertasScanntech() {
        Model scanntech = Models.newModel();
        Model parametros = parametroBs.obterModelDeDados();
        // Only a null or empty parameter model is rejected here. Individual keys are not checked,
        // and the URL is built outside the try.
        if (ValidatorUtils.isNull(parametros) || parametros.isEmpty()) {
            throw new PCFException(ModelError.GENERAL, "Parâmetros scanntech não definido");
        }
        String usuario = parametros.getString("usuario");
        String senha = parametros.getString("senha");
        String url = parametros.getString("urlPromocoes");
        String idEmpresa = parametros.getString("idEmpresa");
        String idFilial = parametros.getString("idLocal");
        String urlConsultaPromocoes = montarUrlConsultaPromocoes(url, idEmpresa, idFilial);

        try {
            ResponseEntity<Model> responseEntity = RestUtils.getWithBasicAuthorization(urlConsultaPromocoes, usuario, senha);
            scanntech.putAll(responseEntity.getBody());
            // Written after the body is copied, so it replaces any "idFilial" the response
            // carried.
            scanntech.put("idFilial", idFilial);
        } catch (Exception e) {
            throw new PCFException(ModelError.GENERAL, "Não foi possível consultar as ofertas scanntech: ".concat(Mensagens.getMensagemErro(e)));
        }
        return scanntech;
    }

    private String montarUrlConsultaPromocoes(String url, String idEmpresa, String idLocal) {
        StringBuilder builder = new StringBuilder(url);
        builder.append("/pmkt-rest-api/minoristas/%s/locales/%s/promocionesConLimitePorTicket?estado=ACEPTADA");
        return String.format(builder.toString(), idEmpresa, idLocal);
    }
}
