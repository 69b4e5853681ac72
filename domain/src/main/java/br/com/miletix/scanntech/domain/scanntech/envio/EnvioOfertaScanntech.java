package br.com.miletix.scanntech.domain.scanntech.envio;

import br.com.miletix.pcf.basic.exception.PCFException;
import br.com.miletix.pcf.basic.models.ModelError;
import br.com.miletix.pcf.basic.utils.ValidatorUtils;
import br.com.miletix.scanntech.domain.framework.mensagem.Mensagens;
import br.com.miletix.scanntech.domain.framework.util.RestUtils;
import br.com.miletix.scanntech.domain.scanntech.builder.Builder;
import br.com.miletix.scanntech.domain.scanntech.consulta.Consulta;
import br.com.miletix.scanntech.domain.scanntech.historicosofertasprocessadas.HistoricoOfertaProcessadaBs;
import br.com.miletix.scanntech.domain.scanntech.motoroferta.MotorOfertaBs;
import br.com.miletix.scanntech.shared.server.ListModel;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;
import br.com.miletix.scanntech.shared.utils.LoggerHelper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Controller;

/**
 * Bean named "envioOfertaScanntech". EnvioFactory never returns it, so it is reached only by
 * direct injection.
 */
@Controller
@Qualifier("envioOfertaScanntech")
public class EnvioOfertaScanntech implements Envio {

    @Autowired
    @Qualifier("consultaOferta")
    private Consulta<Model> consultaOferta;

    @Autowired
    private MotorOfertaBs motorOfertaBs;

    @Autowired
    private HistoricoOfertaProcessadaBs historicoBs;

    @Autowired
    @Qualifier("ofertaScanntechBuilder")
    private Builder<ListModel, Model> ofertaScanntechBuilder;

    /**
    * Rotina que irá realizar o envio das ofertas Scanntech.
    */
    @Override
    public void inicializarEnvio() {
        // Every Exception, including the PCFException from enviarPromocoesParaMotorDeOferta, is
        // caught and logged here, so none escapes this method.
        try {
            LoggerHelper.info(getClass(), "INICIALIZAR-ENVIO");

            ListModel ofertas; // Modelo que contém a lista de ofertas que serão enviadas.
            Model modelScanntech; // Modelo que conterá os dados da Scanntech.

            modelScanntech = consultaOferta.inicializarConsulta();
            LoggerHelper.info(getClass(), "RETORNO-CONSULTAOFERTA: " + modelScanntech.toString());
            ofertas = ofertaScanntechBuilder.montarDados(modelScanntech);

            LoggerHelper.info(getClass(), "RETORNO-OFERTAS: " + ofertas.toString());
            enviarPromocoesParaMotorDeOferta(ofertas);

        } catch (Exception e) {
            Mensagens.addMsgLogErro(getClass(), Mensagens.getMensagemErro(e));
        }
    }

    /**
    * Rotina responsável por enviar as promoções para o motor de oferta.
    * @param ofertas Lista de todas as ofertas que serão enviadas.
    * @return Retorna um model com o retorno do envio das ofertas e suas mensagens de erro, caso seja ocorrido.
    */
    public Model enviarPromocoesParaMotorDeOferta(ListModel ofertas) {
        Model retorno = Models.newModel();
        Mensagens.addMsgLogInfo(getClass(), "Enviou ofertas scanntech para o motor de oferta");
        // The configured base URL is joined with no separator, so it must end with "/". For
        // example, "X/" becomes "X/oferta/inserirOfertasDeTerceiros".
        String url = motorOfertaBs.obterConfiguracaoMotorOferta().getUrlMotorOferta().concat("oferta/inserirOfertasDeTerceiros");

        // A failure in the post or in saving the histories is rethrown as PCFException carrying
        // the original message.
        try {
            retorno = RestUtils.postListModel(url, ofertas);
            tratarRetornoDeOfertasEnviadas(retorno);
        } catch (Exception e) {
            throw new PCFException(ModelError.GENERAL, "Não foi possível enviar as ofertas scanntech para o motor de oferta: ".concat(Mensagens.getMensagemErro(e)));
        }
        // An empty list is still posted. This check only adds a log line after the call.
        if (ofertas.isEmpty()) {
            Mensagens.addMsgLogInfo(getClass(), "Nenhuma oferta scanntech para enviar para o motor de oferta");
        }
        return retorno;
    }

    /**
    * Método que irá validar o envio das ofertas para o motor de ofertas.
    * @param retorno Modelo que conterá o retorno do envio das ofertas para o motor.
    * @return Retorna um boolean: TRUE se o modelo não for nulo e não estiver vazio, FALSE caso contrário.
    */
    private boolean verificarModelRetornoValido(Model retorno) {
        return ValidatorUtils.notNull(retorno) && !retorno.isEmpty();
    }

    /**
    * Método que irá realizar o tratamento do retorno do envio de ofertas para o motor de ofertas.
    * @param retorno Modelo que conterá o retorno do envio das ofertas para o motor.
    */
    private void tratarRetornoDeOfertasEnviadas(Model retorno) {
        // Histories are saved only when "retorno" is true. A null or empty response takes neither
        // branch and is ignored silently.
        if (verificarModelRetornoValido(retorno) && retorno.getBoolean("retorno")) {
            historicoBs.salvarHistoricos(retorno.getListModel("listaPromocoesProcessadas"));
            Mensagens.addMsgLogInfo(getClass(), "Ofertas scanntech processadas no motor de oferta");
        } else if (verificarModelRetornoValido(retorno) && !retorno.getBoolean("retorno")) {
            Mensagens.addMsgLogErro(getClass(), retorno.getString("retornoMsgErro"));
        }
    }
}
