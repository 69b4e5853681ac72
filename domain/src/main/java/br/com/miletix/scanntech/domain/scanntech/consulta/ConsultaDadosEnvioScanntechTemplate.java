package br.com.miletix.scanntech.domain.scanntech.consulta;

import br.com.miletix.pcf.basic.exception.PCFException;
import br.com.miletix.pcf.basic.models.ModelError;
import br.com.miletix.pcf.basic.utils.ValidatorUtils;
import br.com.miletix.scanntech.domain.configuracao.ConfiguracaoBs;
import br.com.miletix.scanntech.domain.framework.mensagem.Mensagens;
import br.com.miletix.scanntech.domain.framework.util.GsonUtils;
import br.com.miletix.scanntech.domain.framework.util.RestUtils;
import br.com.miletix.scanntech.domain.scanntech.motoroferta.MotorOfertaBs;
import br.com.miletix.scanntech.domain.scanntech.parametro.ParametroBs;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;
import br.com.miletix.scanntech.shared.utils.LoggerHelper;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Template for offer engine queries. consultarDados fixes the order: reset, database check, log,
 * POST, then result handling. Subclasses supply only messages, endpoint, parameters and result
 * extraction.
 */
public abstract class ConsultaDadosEnvioScanntechTemplate<T> {

    @Autowired
    private MotorOfertaBs motorOfertaBs;
    @Autowired
    protected ConfiguracaoBs configuracaoBs;
    @Autowired
    protected ParametroBs parametroBs;
    /**
     * Holds the latest response between the POST and getRetorno.
     */
    protected Model retorno;

    /**
     * Método usado para retornar a mensagem que será dada ao iniciar a consulta
     */
    protected abstract String getMensagemIniciouConsulta();

    /**
     * Método usado para retornar a mensagem que será dada ao finalizar a consulta
     */
    protected abstract String getMensagemFinalizouConsulta();

    /**
     * Método usado para retornar a mensagem que será dada como erro ao ocorrer erro ao consultar
     */
    protected abstract String getMensagemErroConsulta();

    /**
     * Método usado para retornar o end point usado para consultar os dados
     */
    protected abstract String getEndPointConsulta();

    /**
     * Método usado para retornar o model que será utilizado como parâmetro na consulta
     */
    protected abstract Model getParametroConsulta();

    /**
     * Método usado para tratar o retorno em caso de sucesso
     */
    protected abstract T getRetorno();

    protected abstract void verificarConexaoBd();

    /**
     * Método usado para consultar os dados do motor de ofertas. One call at a time, because the
     * response is kept in retorno until getRetorno reads it.
     */
    public synchronized T consultarDados() {
        // Reset first so a response from an earlier call cannot reach getRetorno if this call
        // fails early.
        limparVariaveis();
        verificarConexaoBd();
        Mensagens.addMsgLogInfo(getClass(), getMensagemIniciouConsulta());
        // The endpoint is appended as is, with no separator added.
        String url = motorOfertaBs.obterConfiguracaoMotorOferta().getUrlMotorOferta().concat(getEndPointConsulta());
        try {
            retorno = RestUtils.post(url, getParametroConsulta());
            Mensagens.addMsgLogInfo(getClass(), getMensagemFinalizouConsulta());
            // tratarRetorno runs inside the try, so its PCFException is wrapped again with
            // getMensagemErroConsulta as a prefix.
            return tratarRetorno();
        } catch (Exception e) {
            LoggerHelper.error(getClass(), "Erro ao consultar dados no motor de ofertas");
            throw new PCFException(ModelError.GENERAL, getMensagemErroConsulta().concat(Mensagens.getMensagemErro(e)));
        }
    }

    protected T tratarRetorno() {
        // Success needs a non-empty response whose "retorno" flag is true. Otherwise the whole
        // response is logged as JSON, and its "retornoMsgErro" becomes the exception message.
        if (ValidatorUtils.notEmpty(retorno) && retorno.getBoolean("retorno")) {
            return getRetorno();
        } else {
            LoggerHelper.error(getClass(), "Erro nos dados retornado pelo motor de ofertas");
            LoggerHelper.error(getClass(), "Dados: " + GsonUtils.toJson(retorno));
            throw new PCFException(ModelError.GENERAL, retorno.getString("retornoMsgErro"));
        }
    }

    private void limparVariaveis() {
        this.retorno = Models.newModel();
    }

    public Model obterConfiguracaoMotorOferta() {
        return motorOfertaBs.getConfiguracaoMotorOferta();
    }

    public Model obterParametrosScanntech(){
        return parametroBs.obterModelDeDados();
    }
}
