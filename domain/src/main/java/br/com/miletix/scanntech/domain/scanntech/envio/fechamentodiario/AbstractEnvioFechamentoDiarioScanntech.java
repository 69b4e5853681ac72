package br.com.miletix.scanntech.domain.scanntech.envio.fechamentodiario;

import br.com.miletix.pcf.basic.utils.ValidatorUtils;
import br.com.miletix.scanntech.domain.configuracao.ConfigPropertiesBs;
import br.com.miletix.scanntech.domain.framework.mensagem.Mensagens;
import br.com.miletix.scanntech.domain.framework.util.GsonUtils;
import br.com.miletix.scanntech.domain.framework.util.RestUtils;
import br.com.miletix.scanntech.domain.scanntech.atualizacao.Atualizacao;
import br.com.miletix.scanntech.domain.scanntech.builder.Builder;
import br.com.miletix.scanntech.domain.scanntech.envio.Envio;
import br.com.miletix.scanntech.domain.scanntech.historicoenvioscanntech.HistoricoEnvioScanntech;
import br.com.miletix.scanntech.domain.scanntech.parametro.ParametroBs;
import br.com.miletix.scanntech.shared.server.ListModel;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;
import br.com.miletix.scanntech.shared.utils.LoggerHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.client.HttpServerErrorException;

/**
 * Subclasses choose the batches in enviar, and each batch goes through enviarFechamentos. A batch
 * is reset, sent item by item, then updated.
 */
public abstract class AbstractEnvioFechamentoDiarioScanntech implements Envio {

    @Autowired
    private ConfigPropertiesBs configPropertiesBs;

    @Autowired
    @Qualifier("fechamentoDiarioScanntechBuilder")
    protected Builder<ListModel, ListModel> fechamentoDiarioBuilder;

    @Autowired
    @Qualifier("historicoFechamentoDiarioScanntech")
    private HistoricoEnvioScanntech historicoFechamentoDiarioScanntech;

    @Autowired
    @Qualifier("atualizacaoFechamentoDiario")
    private Atualizacao atualizacaoFechamentoDiario;

    @Autowired
    private ParametroBs parametroBs;

    private ListModel fechamentosParaAtualizar;

    /**
    * Método que inicializará um envio de fechamento específico.
    */
    @Override
    public void inicializarEnvio() {
        try {
            enviar();
        } catch (Exception e) {
            Mensagens.addMsgLogErro(getClass(), Mensagens.getMensagemErro(e));
        }
    }

    /**
    * Método que será responsável, realmente, por fazer o envio dos fechamentos de caixa para a Scanntech.
    */
    protected abstract void enviar();

    /**
    * Método que irá enviar fechamentos de caixa.
    * @param lote Lote que será analisado para saber se vende enviado.
    */
    protected void enviarFechamentos(Model lote) {
        // The list must be reset before sending, because every successful post appends to it.
        // atualizarDados then covers only the current batch.
        inicializarListaDados();

        ListModel fechamentosDiario = getFechamentosDiario(lote),
                  fechamentos = fechamentoDiarioBuilder.montarDados(fechamentosDiario);

        // An error during the send loop is logged. The update still runs for the fechamentos
        // already posted.
        try {
            enviarFechamentosDiarioScanntech(fechamentos);
        } catch (Exception e) {
            Mensagens.addMsgLogErro(getClass(), "Error ao enviar fechamentos: " + e.getMessage());
        }

        atualizarDados();
    }

    /**
    * Método para buscar os fechamentos diários de acordo com o lote passado.
    * @param lote Lote de fechamentos diário que será enviado para a Scanntech.
    * @return Retorna uma lista de Model com a lista de fechamentos que serão enviados.
    */
    protected abstract ListModel getFechamentosDiario(Model lote);

    /**
    * Método para inicializar a lista de dados que irá receber os fechamentos que serão enviados para a Scanntech.
    */
    @Override
    public void inicializarListaDados() {
        fechamentosParaAtualizar = Models.newListModel();
    }

    /**
    * Método que será responsável por fazer, de fato, o envio dos fechamentos diários, para a Scanntech, realizando por um POST.
    * @param fechamentos Lista com todos os fechamentos de caixa que serão enviados para a Scanntech.
    */
    protected void enviarFechamentosDiarioScanntech(ListModel fechamentos) {
        Mensagens.addMsgLogInfo(getClass(), "Iniciou envio dos fechamentos diários");

        // Parameters are read once and shared by every fechamento. enviarDadosScanntech overwrites
        // "codigoCaixa" in this same model for each item.
        Model parametros = parametroBs.obterModelDeDados();
        fechamentos.forEach(fechamento -> {
            String codigoCaixa = fechamento.getString("codigoCaixa");
            enviarDadosScanntech(fechamento, codigoCaixa, parametros, false);
        });

        Mensagens.addMsgLogInfo(getClass(), "Finalizou envio dos fechamentos diários");
    }

    /**
    * Método que irá enviar dados para a Scanntech.
    * @param fechamento Objeto model para ser enviado para a Scanntech.
    * @param codigoCaixa Código do caixa que está sendo enviado dados Scanntech.
    * @param parametrosScanntech Objeto model que contém os dados dos parâmetros cadastrados para o envio para a Scanntech.
    * @param reenvioDados True se for um envio de dados de reenvio, false se for um envio normal.
    */
    @Override
    public void enviarDadosScanntech(Model fechamento, String codigoCaixa, Model parametrosScanntech, boolean reenvioDados) {
        // This must run before obterUrlDeEnvioFechamentoDiario, which reads "codigoCaixa" from
        // this model. It mutates the caller's model.
        parametrosScanntech.add("codigoCaixa", codigoCaixa);
        String idFilial = parametrosScanntech.getString("idLocal");
        String url = obterUrlDeEnvioFechamentoDiario(parametrosScanntech);

        // A fechamento already recorded as processed for the filial is skipped unless reenvioDados
        // is true. enviarFechamentosDiarioScanntech always passes false.
        if (reenvioDados || !historicoFechamentoDiarioScanntech.verificarSeLancamentoFoiProcessado(fechamento, idFilial)) {

            Mensagens.addMsgLogInfo(getClass(), "Enviando fechamento: " + fechamento);

            String user = parametrosScanntech.getString("usuario"),
                   password = parametrosScanntech.getString("senha");
            try {
                // This log still contains "pdv-version", which is removed from the body just
                // below.
                Mensagens.addMsgLogInfo(getClass(), "Dados do fechamento diário enviado: ".concat(GsonUtils.toJson(fechamento)));
                Model header = new Model();
                header.add("backend-version", configPropertiesBs.getVersao());
                // "pdv-version" is moved from the body into a header. Because of the removal, the
                // posted body, the queued update and the saved history all lack it.
                header.add("pdv-version", fechamento.getString("pdv-version"));
                fechamento.remove("pdv-version");
                RestUtils.postWithBasicAuthorization(url, fechamento, user, password, header);

                // Only fechamentos whose post returned are queued for update. Their history is
                // saved with an empty message.
                addFechamentoDiarioParaAtualizar(fechamento);
                salvarHistoricoEnvio(fechamento, idFilial, "");

            } catch (HttpServerErrorException ex) {
                addLogErroComunicacaoEnvioFechamento(ex, url, fechamento);
            } catch (Exception e) {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                String strErr = "\n \t".concat(fechamento.toString()).concat(errors.toString());
                Mensagens.addMsgLogErro(getClass(), "Não possível enviar o fechamento diário para scanntech: ".concat(Mensagens.getMensagemErro(e)).concat(strErr));
                salvarHistoricoEnvio(fechamento, idFilial, Mensagens.getMensagemErro(e));
            }
        }
    }

    /**
    * Método que irá adicionar um "log" de erro para quando houver uma falha ao enviar o fechamento para a Scanntech.
    * @param ex Exceção que contém a mensagem de erro do envio do fechamento.
    * @param url Url em que não foi possível enviar o fechamento.
    * @param fechamento Fechamento que ocasionador um erro.
    */
    private void addLogErroComunicacaoEnvioFechamento(HttpServerErrorException ex, String url, Model fechamento) {
        Mensagens.addMsgLogErro(getClass(), "Url de envio: " + url);
        Mensagens.addMsgLogErro(getClass(), String.format("Falha ao enviar fechamento %s, houve uma falha na comunicação IO/TIMEOUT", fechamento.getString("idMovimentoCaixa")));
        LoggerHelper.error(getClass(), ex);
    }

    /**
    * Método que irá adicionar um fechamento para ser atualizado a partir de suas informações.
    * @param fechamento Fechamento para ser atualizado.
    */
    private void addFechamentoDiarioParaAtualizar(Model fechamento) {
        // Only the two keys that the update needs are kept.
        Model param = Models.newModel();
        param.add("idMovimentoCaixa", fechamento.getString("idMovimentoCaixa"));
        param.add("codigoCaixa", fechamento.getString("codigoCaixa"));
        Mensagens.addMsgLogInfo(getClass(), "Adicionando fechamento para atualizar: " + param);
        fechamentosParaAtualizar.add(param);
    }

    /**
    * Método que irá atualizar os dados assim que acabar o envio dos fechamentos para a Scanntech.
    */
    @Override
    public void atualizarDados() {
        // This logs even when the list is empty. The update itself runs only for a non-empty list.
        Mensagens.addMsgLogErro(getClass(), "Fechamentos de caixa para atualizar: " + fechamentosParaAtualizar);
        if (ValidatorUtils.notEmpty(fechamentosParaAtualizar)) {
            atualizacaoFechamentoDiario.iniciarAtualizacao(fechamentosParaAtualizar);
        }
    }

    /**
    * Método que irá salvar um histórico de envio para um fechamento.
    * @param fechamento Fechamento enviado.
    * @param idFilial Id The filial que será usado para salvar um histórico de envio.
    * @param msgErro Mensagem de erro do envio do fechamento, vazia quando o envio teve sucesso.
    */
    private void salvarHistoricoEnvio(Model fechamento, String idFilial, String msgErro) {
        historicoFechamentoDiarioScanntech.salvarHistorico(fechamento, idFilial, msgErro);
    }

    /**
    * Método para obter a Url para enviar um fechamento.
    * @param parametros Parâmetros necessários para montar a Url de envio do fechamento.
    * @return Retorna a Url correta para o envio do fechamento.
    */
    private String obterUrlDeEnvioFechamentoDiario(Model parametros) {
        String url = parametros.getString("urlApi");
        String idEmpresa = parametros.getString("idEmpresa");
        String idFilial = parametros.getString("idLocal");
        String codigoCaixa = parametros.getString("codigoCaixa");

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(url);
        // The placeholders are filled in order: idEmpresa, idLocal, codigoCaixa. With urlApi "U"
        // and values 10, 2, 5 the result is
        // "U/api-minoristas/api/v2/minoristas/10/locales/2/cajas/5/cierresDiarios". The whole
        // string goes through String.format, so a "%" in urlApi would break it.
        urlBuilder.append("/api-minoristas/api/v2/minoristas/%s/locales/%s/cajas/%s");
        urlBuilder.append("/cierresDiarios");
        return String.format(urlBuilder.toString(), idEmpresa, idFilial, codigoCaixa);
    }

    protected static Gson getGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Both adapters are registered for Date, one for each direction.
        gsonBuilder.registerTypeAdapter(Date.class, serDate);
        gsonBuilder.registerTypeAdapter(Date.class, deserDate);
        // Null fields are written as explicit JSON nulls instead of being omitted.
        gsonBuilder.serializeNulls();
        return gsonBuilder.create();
    }

    private static JsonSerializer<Date> serDate = (Date date, Type typeOfSrc, JsonSerializationContext context) -> null;

    /**
     * Dates are read from numeric epoch milliseconds. For example, 1000 becomes one second after
     * the epoch. A non-numeric value makes getAsLong throw.
     */
    private static JsonDeserializer<Date> deserDate = (JsonElement json, Type typeOfT, JsonDeserializationContext context) -> {
        return json == null ? null : new Date(json.getAsLong());
    };
}
