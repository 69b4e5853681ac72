/*
 * Sends sales to the Scanntech retail API over HTTP with basic authentication, one batch per
 * caixa, and then passes the sent or already-sent sales to an update step. A run goes
 * inicializarEnvio, then the subclass's enviar, then enviarVendas once per lote. enviarVendas
 * resets the shared vendasParaAtualizar list, gets the sales from the subclass, groups them per
 * caixa with the builder, posts each caixa's batch in parallel and finally hands the collected
 * list to atualizacaoVenda. Send history is read to skip sales already processed and written with
 * each outcome.
 */
package br.com.miletix.scanntech.domain.scanntech.envio.venda;

import br.com.miletix.pcf.basic.utils.ValidatorUtils;
import br.com.miletix.scanntech.domain.configuracao.ConfigPropertiesBs;
import br.com.miletix.scanntech.domain.framework.mensagem.Mensagens;
import br.com.miletix.scanntech.domain.framework.util.DateUtils;
import br.com.miletix.scanntech.domain.framework.util.GsonUtils;
import br.com.miletix.scanntech.domain.framework.util.RestUtils;
import br.com.miletix.scanntech.domain.scanntech.atualizacao.Atualizacao;
import br.com.miletix.scanntech.domain.scanntech.builder.Builder;
import br.com.miletix.scanntech.domain.scanntech.consulta.Consulta;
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

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.HttpServerErrorException;

public abstract class AbstractEnvioVendaScanntech implements Envio {

    @Autowired
    private ConfigPropertiesBs configPropertiesBs;
    @Autowired
    @Qualifier("consultaVenda")
    private Consulta<Model> consultaVenda;
    @Autowired
    @Qualifier("vendaScanntechBuilder")
    private Builder<ListModel, Model> vendaScanntechBuilder;
    @Autowired
    @Qualifier("atualizacaoVenda")
    private Atualizacao atualizacaoVenda;
    @Autowired
    @Qualifier("historicoVendaEnviadaScanntech")
    private HistoricoEnvioScanntech historicoVendaScanntech;
    @Autowired
    private ParametroBs parametroBs;
    /**
     * Update entries gathered during one enviarVendas call. inicializarListaDados replaces it,
     * addVendaParaAtualizar fills it from parallel threads, and atualizarDados reads it.
     */
    private ListModel vendasParaAtualizar;

    @Override
    public final void inicializarEnvio() {
        try {
            enviar();
        } catch (Exception e) {
            Mensagens.addMsgLogErro(getClass(), Mensagens.getMensagemErro(e));
        }
    }

    protected abstract void enviar();

    protected void enviarVendas(Model lote) {
        try {
            inicializarListaDados();
            //vendas por caixa
            Model vendas = this.getVendas(lote);
            // Each entry of the result carries a codigoCaixa and a vendas list, which is how
            // enviarVendasPorCaixa reads it.
            ListModel vendasPorCaixa = vendaScanntechBuilder.montarDados(vendas);
            enviarVendasPorCaixa(vendasPorCaixa);
            atualizarDados();
        } catch (Exception e) {
            // If any step fails, atualizarDados is not reached, so nothing gathered in this call
            // is passed to the update step.
            LoggerHelper.info(getClass(), "LOTE: " + String.valueOf(lote));
            LoggerHelper.info(getClass(), "ERRO-ENVIARVENDAS GETSTACKTRACE: " + Arrays.toString(e.getStackTrace()));
            LoggerHelper.info(getClass(), "ERRO-ENVIARVENDAS GETMESSAGE: " + e.getMessage());
            LoggerHelper.error(getClass(), e);
        }

    }

    protected abstract Model getVendas(Model lote);

    @Override
    public final void inicializarListaDados() {
        vendasParaAtualizar = Models.newListModel();
    }

    protected final void enviarVendasPorCaixa(ListModel vendasPorCaixa) {
        Mensagens.addMsgLogInfo(getClass(), "Iniciou envio de venda para scanntech");
        // Parameters are read once, and each caixa gets a copy. reenvioDados is false, so sales
        // already in the history are queued for update instead of posted again.
        Model parametros = parametroBs.obterModelDeDados();
        vendasPorCaixa.parallelStream().forEach(vendaPorCaixa -> {
            String codigoCaixa = vendaPorCaixa.getString("codigoCaixa");
            ListModel vendas = vendaPorCaixa.getListModel("vendas");
            // Each caixa gets its own copy, because the send writes its codigoCaixa into it.
            enviarDadosScanntechEmLote(vendas, codigoCaixa, Models.newModel().copy(parametros), false);
        });
        Mensagens.addMsgLogInfo(getClass(), "Finalizou envio de vendas scanntech");
        // The count is taken after the parallel forEach returns, which happens only once every
        // caixa has been sent.
        Mensagens.addMsgLogInfo(getClass(), "Vendas a atualizar: " + vendasParaAtualizar.size());
    }

    @Override
    public final void enviarDadosScanntech(Model venda, String codigoCaixa, Model parametrosScanntech, boolean reenvioDados) {
        // This writes into the caller's model, and it must come first because obterUrlDeEnvioVenda
        // reads codigoCaixa from it.
        parametrosScanntech.add("codigoCaixa", codigoCaixa);
        String idFilial = parametrosScanntech.getString("idLocal");
        String url = obterUrlDeEnvioVenda(parametrosScanntech);
        venda.remove("vendaOriginal");
        // For a sale already in the history, nothing is posted unless this is a resend. It is only
        // queued for update, with an empty lote id.
        if (!reenvioDados && historicoVendaScanntech.verificarSeLancamentoFoiProcessado(venda, idFilial)) {
            addVendaParaAtualizar(venda, codigoCaixa, idFilial, "");
        } else {
            String user = parametrosScanntech.getString("usuario");
            String password = parametrosScanntech.getString("senha");
            try {
                Mensagens.addMsgLogInfo(getClass(), "Dados da venda sendo enviada: ".concat(GsonUtils.toJson(venda)));
                Model header = new Model();
                // The version is read into the header before it is removed, so it travels as a
                // header and not in the body.
                header.add("pdv-version", venda.getString("pdv-version"));
                header.add("backend-version", configPropertiesBs.getVersao());
                venda.remove("pdv-version");
                ResponseEntity<Model> response = RestUtils.postWithBasicAuthorization(url, venda, user, password, header);
                LoggerHelper.info(getClass(), "Resposta da requisição: " + response.getStatusCode());
                // This is reached only when the post returns without throwing. Whatever the
                // status, the sale is then queued and its history is saved with an empty error.
                addVendaParaAtualizar(venda, codigoCaixa, idFilial, "");
                salvarHistoricoEnvio(venda, idFilial, "", "");
            } catch (HttpServerErrorException ex) {
                // A server error is only logged. No history is saved and the sale is not queued,
                // so a later run will try it again.
                addLogErroComunicacaoEnvioVenda(ex, url, venda);
            } catch (Exception e) {
                // Any other failure saves a history entry with the error message, and the sale is
                // not queued for update.
                Mensagens.addMsgLogErro(getClass(), "Não possível enviar venda para scanntech: ".concat(Mensagens.getMensagemErro(e)));
                salvarHistoricoEnvio(venda, idFilial, Mensagens.getMensagemErro(e), "");
            }
        }
    }

    private void addLogErroComunicacaoEnvioVenda(HttpServerErrorException ex, String url, Model venda) {
        Mensagens.addMsgLogErro(getClass(), "Url de envio: " + url);
        Mensagens.addMsgLogErro(getClass(), String.format("Falha ao enviar venda %s, houve uma falha na comunicação IO/TIMEOUT",
                venda.getString("idLancamentoVenda")));
        LoggerHelper.error(getClass(), ex);
    }

    private void salvarHistoricoEnvio(Model venda, String idFilial, String msgErro, String idLote) {
        historicoVendaScanntech.salvarHistoricoEmLote(venda, idFilial, msgErro, idLote);
    }

    /**
     * This is synchronized because the parallel caixa stream and the parallel per-sale streams all
     * call it and add to the one shared list.
     */
    private synchronized void addVendaParaAtualizar(Model venda, String codigoCaixa, String idFilial, String idLote) {
        Model vendaParaAtualizar = Models.newModel();
        vendaParaAtualizar.add("codigoCaixa", codigoCaixa);
        // Strips every hyphen, e.g. "123-45" becomes "12345".
        vendaParaAtualizar.add("numeroCupomNfce", venda.getString("numero").replaceAll("-", ""));
        vendaParaAtualizar.add("vendaCancelada", venda.getBoolean("cancelacion"));
        vendaParaAtualizar.add("codigoFilial", idFilial);
        // fecha is parsed with toDateASCII and written back in the DD_MM_YY pattern.
        vendaParaAtualizar.add("dataProcessamento", DateUtils.formatarDataBR(DateUtils.toDateASCII(venda.getString("fecha")), DateUtils.Pattern.DD_MM_YY));
        vendaParaAtualizar.add("idLote", idLote);
        vendasParaAtualizar.add(vendaParaAtualizar);
    }

    @Override
    public final void atualizarDados() {
        // With an empty list, the update step is not called at all.
        if (ValidatorUtils.notEmpty(vendasParaAtualizar)) {
            atualizacaoVenda.iniciarAtualizacao(vendasParaAtualizar);
        }
    }

    /**
     * Fills the three placeholders in order. For example, urlApi "U", idEmpresa "10", idLocal "2"
     * and codigoCaixa "5" give
     * "U/api-minoristas/api/v2/minoristas/10/locales/2/cajas/5/movimientos".
     */
    private String obterUrlDeEnvioVenda(Model parametros) {
        String url = parametros.getString("urlApi");
        String idEmpresa = parametros.getString("idEmpresa");
        String idFilial = parametros.getString("idLocal");
        String codigoCaixa = parametros.getString("codigoCaixa");
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(url);
        urlBuilder.append("/api-minoristas/api/v2/minoristas/%s/locales/%s/cajas/%s");
        urlBuilder.append("/movimientos");
        return String.format(urlBuilder.toString(), idEmpresa, idFilial, codigoCaixa);
    }

    /**
     * Same as obterUrlDeEnvioVenda with "/lotes" appended. The same example gives
     * ".../cajas/5/movimientos/lotes".
     */
    private String obterUrlDeEnvioVendaLote(Model parametros) {
        String url = parametros.getString("urlApi");
        String idEmpresa = parametros.getString("idEmpresa");
        String idFilial = parametros.getString("idLocal");
        String codigoCaixa = parametros.getString("codigoCaixa");
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(url);
        urlBuilder.append("/api-minoristas/api/v2/minoristas/%s/locales/%s/cajas/%s");
        urlBuilder.append("/movimientos/lotes");
        return String.format(urlBuilder.toString(), idEmpresa, idFilial, codigoCaixa);
    }

    /**
     * Serializa as datas sempre como nulo.
     */
    private static JsonSerializer<Date> serDate = (Date src, Type typeOfSrc, JsonSerializationContext context) -> {
        return null;
    };

    /**
     * Lê as datas a partir do valor em milissegundos.
     */
    private static JsonDeserializer<Date> deserDate = (JsonElement json, Type typeOfT, JsonDeserializationContext context) -> {
        return json == null ? null : new Date(json.getAsLong());
    };

    protected static Gson getGson() {
        // Registers the two Date adapters above. serializeNulls makes null fields appear as JSON
        // null instead of being omitted.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, serDate);
        gsonBuilder.registerTypeAdapter(Date.class, deserDate);
        gsonBuilder.serializeNulls();
        return gsonBuilder.create();
    }

    /**
     * Posts one caixa's unsent sales in a single request. Sales the reply lists under errores get
     * a history entry with their message and stay unqueued. The other sent sales get an
     * empty-error history entry and are queued. Sales filtered out as already processed are queued
     * at the end with the lote id from the reply, or "" without one.
     */
    private void enviarDadosScanntechEmLote(ListModel vendas, String codigoCaixa, Model parametrosScanntech, boolean reenvioDados) {
        parametrosScanntech.add("codigoCaixa", codigoCaixa);
        String idFilial = parametrosScanntech.getString("idLocal");
        String url = obterUrlDeEnvioVendaLote(parametrosScanntech);
        // Each caixa's batch keeps its own lote id, because the caixas are sent in parallel.
        String[] idLote = {""};

        // Verificar se os envios já foram feitos antes
        List<Model> vendasParaEnvio = vendas.parallelStream()
                .filter(venda -> reenvioDados || !historicoVendaScanntech.verificarSeLancamentoFoiProcessado(venda, idFilial))
                .collect(Collectors.toList());

        if (!vendasParaEnvio.isEmpty()) {
            try {
                Model header = new Model();
                // The header version comes from the caixa's first sale, even if that sale was
                // filtered out as already processed.
                header.add("pdv-version", vendas.get(0).getString("pdv-version"));
                header.add("backend-version", configPropertiesBs.getVersao());

                // Only the sales being posted lose these fields. Skipped sales keep them.
                vendasParaEnvio.forEach(venda -> {
                    venda.remove("pdv-version");
                    venda.remove("vendaOriginal");
                });

                ResponseEntity<Model> response = RestUtils.postWithBasicAuthorizationEnvioLote(
                        url,
                        vendasParaEnvio,
                        parametrosScanntech.getString("usuario"),
                        parametrosScanntech.getString("senha"),
                        header
                );

                LoggerHelper.info(getClass(), "Resposta da requisição: " + response.getStatusCode());

                // For any status other than 200, no history is saved and no sent sale is queued.
                // The skipped sales are still queued, with lote id "".
                if (response.getStatusCode() == HttpStatus.OK) {
                    // Each errores entry is read for a numero and an error.message.
                    ListModel erros = response.getBody().getListModel("errores");
                    // The generic error handler and the skipped-sales step also use this lote id;
                    // with no reply they keep "".
                    idLote[0] = response.getBody().getString("idLote");

                    // Processar erros
                    Set<String> numerosComErro = (erros != null && !erros.isEmpty())
                            ? erros.stream().map(erro -> erro.getString("numero")).collect(Collectors.toSet())
                            : Collections.emptySet();

                    // Salvar histórico para vendas com erro
                    if (erros != null && !erros.isEmpty()) {
                        for (Model erro : erros) {
                            String numero = erro.getString("numero");
                            String mensagemErro = erro.getModel("error").getString("message");

                            // Matching is by numero, so every sent sale with that numero gets the
                            // error entry.
                            vendasParaEnvio.parallelStream()
                                    .filter(venda -> venda.getString("numero").equals(numero))
                                    .forEach(vendaComErro ->
                                            salvarHistoricoEnvio(vendaComErro, idFilial, mensagemErro, idLote[0]));
                        }
                    }

                    // Processar vendas bem-sucedidas
                    vendasParaEnvio.parallelStream()
                            .filter(venda -> !numerosComErro.contains(venda.getString("numero")))
                            .forEach(vendaComSucesso -> {
                                // A success is any sent sale whose numero is absent from errores.
                                // With no errores list, all sent sales count as successes.
                                salvarHistoricoEnvio(vendaComSucesso, idFilial, "", idLote[0]);
                                addVendaParaAtualizar(vendaComSucesso, codigoCaixa, idFilial, idLote[0]);
                            });

                }
            } catch (HttpServerErrorException ex) {
                // Erro de comunicação
                vendasParaEnvio.forEach(venda ->
                        addLogErroComunicacaoEnvioVenda(ex, url, venda));
            } catch (Exception e) {
                // Erro genérico
                vendasParaEnvio.forEach(venda -> {
                    // Each sent sale gets an error history entry. The lote id is whatever the
                    // reply had set before the failure, or "".
                    Mensagens.addMsgLogErro(getClass(),
                            "Não possível enviar venda para scanntech: ".concat(Mensagens.getMensagemErro(e)));
                    salvarHistoricoEnvio(venda, idFilial, Mensagens.getMensagemErro(e), idLote[0]);
                });
            }
        }

        // Processar vendas que foram puladas
        vendas.parallelStream()
                .filter(venda -> !vendasParaEnvio.contains(venda))
                .forEach(venda -> addVendaParaAtualizar(venda, codigoCaixa, idFilial, idLote[0]));
    }
}
