/*
 * Sends JSON requests through Spring's RestTemplate and turns HTTP failures into PCFException. The
 * plain post and get helpers and the ListModel GET share one lazily created template with the
 * default error handler, while the Model-returning basic-authorization helpers build a fresh
 * template per call with RestUtilsExceptionHandler. Every template sits on one shared request
 * factory. An authorized call takes its headers from createHeadersBasicAuthorization plus an
 * optional caller header map, wraps the body in an HttpEntity, and normalizes the URL with
 * getURLBase before exchange runs. Each wrapper catches different exceptions, so the same server
 * error surfaces with a different message depending on the entry point.
 */
package br.com.miletix.scanntech.domain.framework.util;

import br.com.miletix.pcf.basic.exception.PCFException;
import br.com.miletix.pcf.basic.models.ModelError;
import br.com.miletix.pcf.basic.utils.ValidatorUtils;
import br.com.miletix.scanntech.shared.server.ListModel;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;
import br.com.miletix.scanntech.shared.utils.LoggerHelper;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Map;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.ResponseErrorHandler;
import org.springframework.web.client.RestTemplate;

/**
 * Classe utilizada para simplificar o uso de serviços REST.
 */

public final class RestUtils {

    /**
     * All static calls without their own error handler share one RestTemplate, created on first
     * use, with the default error handler.
     */
    private static RestTemplate restTemplate;
    /**
     * One Apache HttpComponents request factory, created lazily, backs the shared template and
     * every per-call template, so all of them use its connect and read timeouts.
     */
    private static HttpComponentsClientHttpRequestFactory httpRequestFactory;

    private RestUtils(){

    }

    private static RestTemplate getTemplate() {
        // The first call builds the template; later calls reuse the same instance and therefore
        // the same factory and error handler.
        if (restTemplate == null) {
            HttpComponentsClientHttpRequestFactory factory = createHttpComponentsClientFactory();
            restTemplate = new RestTemplate(factory);
        }

        return restTemplate;
    }

    /**
     * A template of its own on the shared request factory, so the handler is not left on the
     * shared template for later calls.
     */
    private static RestTemplate getTemplate(ResponseErrorHandler handler) {
        RestTemplate template = new RestTemplate(createHttpComponentsClientFactory());
        template.setErrorHandler(handler);
        return template;
    }

    private static HttpComponentsClientHttpRequestFactory createHttpComponentsClientFactory() {
        // Timeouts are in milliseconds: 300_000 ms is 300 seconds, or five minutes, for both
        // connecting and reading.
        if (httpRequestFactory == null) {
            httpRequestFactory = new HttpComponentsClientHttpRequestFactory();
            httpRequestFactory.setConnectTimeout(300_000);
            httpRequestFactory.setReadTimeout(300_000);
            return httpRequestFactory;
        } else {
            return httpRequestFactory;
        }
    }

    /**
     * Executa uma requisicao POST que retorna um objeto Model.
     *
     * @return valor de retorno do servico.
     * @throws PCFException caso ocorra um erro HTTP de cliente ou de servidor.
     */
    public static Model post(String endpoint, Model params) {

        // The URL goes through getURLBase. With the default handler a 4xx raises
        // HttpClientErrorException and a 5xx raises HttpServerErrorException; both are rethrown as
        // PCFException whose message is the response body decoded as UTF-8. Other failures, such
        // as ResourceAccessException on a timeout, pass through unwrapped.
        try {
            RestTemplate req = getTemplate();
            return req.postForObject(getURLBase(endpoint), params, Model.class);
        } catch (HttpClientErrorException | HttpServerErrorException ex) {
            throw new PCFException(ModelError.GENERAL, getResponseBodyAsString(ex.getResponseBodyAsByteArray()));
        }

    }

    /**
     * Executa uma requisicao POST que retorna um objeto Model.
     *
     * @return valor de retorno do servico.
     * @throws PCFException caso ocorra um erro HTTP de cliente ou de servidor.
     */
    public static Model postListModel(String endpoint, ListModel params) {

        // Same flow as post, but the request body is a ListModel while the reply is still read as
        // a Model.
        try {
            RestTemplate req = getTemplate();
            return req.postForObject(getURLBase(endpoint), params, Model.class);
        } catch (HttpClientErrorException | HttpServerErrorException ex) {
            throw new PCFException(ModelError.GENERAL, getResponseBodyAsString(ex.getResponseBodyAsByteArray()));
        }

    }

    /**
     * The endpoint is handed to getForObject as given, without getURLBase, and urlParams is passed
     * to expand its URI template variables.
     */
    public static Model get(String endpoint, Model urlParams) {
        try {
            RestTemplate req = getTemplate();
            return req.getForObject(endpoint, Model.class, urlParams);
        } catch (HttpClientErrorException | HttpServerErrorException ex) {
            throw new PCFException(ModelError.GENERAL, getResponseBodyAsString(ex.getResponseBodyAsByteArray()));
        }

    }

    /**
     * The fresh model is passed as the body, but obterHttpEntity sends it only if
     * ValidatorUtils.notEmpty accepts it.
     */
    public static ResponseEntity<Model> getWithBasicAuthorization(String url, String user, String password) {
        return requestWithBasicAuthorization(url, Models.newModel(), user, password, HttpMethod.GET);
    }

    /**
     * Unlike the Model variant, this goes through the shared template with the default error
     * handler, so 4xx and 5xx replies arrive as HttpClientErrorException or
     * HttpServerErrorException.
     */
    public static ResponseEntity<ListModel> getWithBasicAuthorizationReturnListModel(String url, String user, String password) {
        return requestWithBasicAuthorizationListModel(url, Models.newModel(), user, password, HttpMethod.GET);
    }

    public static ResponseEntity<Model> postWithBasicAuthorization(String url, Model param, String user, String password) {
        // A null header map means only the default basic-authorization headers are sent.
        return postWithBasicAuthorization(url, param, user, password, null);
    }
    
    public static ResponseEntity<Model> postWithBasicAuthorization(String url, Model param, String user, String password, Model headers) {
        return requestWithBasicAuthorization(url, param, user, password, HttpMethod.POST, headers);
    }

    private static ResponseEntity<Model> requestWithBasicAuthorization(String url, Model param, String user, String password, HttpMethod method) {
        return requestWithBasicAuthorization(url, param, user, password, method, null);
    }
    
    /**
     * The param may be any object and is always placed in the entity as the body, even when it is
     * null or empty.
     */
    public static ResponseEntity<Model> postWithBasicAuthorizationEnvioLote(String url, Object param, String user, String password, Model headers) {
        return requestWithBasicAuthorizationLote(url, param, user, password, HttpMethod.POST, headers);
    }

    private static ResponseEntity<Model> requestWithBasicAuthorizationLote(String url, Object param,
																		   String user, String password,
																		   HttpMethod method, Model headers) {
        try {
            // With RestUtilsExceptionHandler, a 408 or 5xx becomes HttpServerErrorException and
            // lands in the first catch, while any other 4xx apart from 401 and 407 is returned to
            // the caller as a normal ResponseEntity.
            RestTemplate restTemplate = getTemplate(new RestUtilsExceptionHandler());
            HttpHeaders httpHeaders = createHeadersBasicAuthorization(user, password);
            if (headers != null) {
                // Only String values are copied. HttpHeaders.set replaces any earlier value, so a
                // key such as Authorization or Content-Type overrides the default built just
                // above.
                headers.forEach((k,v) -> {
                    if (v instanceof String) {
                        httpHeaders.set(k, (String) v);
                    }
                });
            }

            HttpEntity<Object> httpEntity = new HttpEntity<>(param, httpHeaders);

            return restTemplate.exchange(getURLBase(url), method, httpEntity, Model.class);
        } catch (HttpStatusCodeException e) {
			LoggerHelper.error(RestUtils.class, "Erro de status HTTP: " + e.getStatusCode() + " - " + e.getResponseBodyAsString());
			throw new PCFException(ModelError.GENERAL, "Erro HTTP: " + e.getResponseBodyAsString());
        } catch (ResourceAccessException e) {
			LoggerHelper.error(RestUtils.class, "Erro de comunicação com o servidor: " + e.getMessage());
			throw new PCFException(ModelError.GENERAL, "Erro de comunicação com o servidor: " + e.getMessage());
        } catch (Exception e) {
			// This catch also receives the PCFException the handler throws for 401 or 407, which
			// is rethrown as a GENERAL error prefixed with "Erro inesperado: ".
			LoggerHelper.error(RestUtils.class, "Erro inesperado ao realizar a requisição: " + e.getMessage());
			throw new PCFException(ModelError.GENERAL, "Erro inesperado: " + e.getMessage());
        }
    }

   
    private static ResponseEntity<Model> requestWithBasicAuthorization(String url, Model param,
                                                                       String user, String password,
                                                                       HttpMethod method, Model header) {
        try {
            // A 401 or 407 raises PCFException with ERROR_NOT_EXPECTED from the handler; neither
            // catch below matches it, so it leaves this method unchanged.
            RestTemplate req = getTemplate(new RestUtilsExceptionHandler());
            HttpHeaders httpHeaders = createHeadersBasicAuthorization(user, password);
            if (header != null) {
                // Same override rule as the batch post: a String value replaces the default header
                // of the same name, and values of any other type are ignored.
                for (Map.Entry<String, Object> entry : header.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof String) {
                        httpHeaders.set(key, (String) value);
                    }
                }
            }
            HttpEntity<Object> httpEntity = obterHttpEntity(param, httpHeaders);
            ResponseEntity<Model> response = req.exchange(getURLBase(url), method, httpEntity, Model.class);
            // RestUtilsExceptionHandler lets a 4xx other than 401, 407 or 408 through. Unlike the
            // batch post, these callers take any reply as accepted, so it is raised here.
            if (response.getStatusCode().is4xxClientError()) {
                throw new PCFException(ModelError.GENERAL, "HTTP Status code: " + response.getStatusCode() + " - " + response.getBody());
            }
            return response;
        } catch (HttpStatusCodeException e) {
            // For a 408 or 5xx raised by RestUtilsExceptionHandler, the exception holds only the
            // status, so responseBody is empty and the message ends after " - ".
            HttpStatus httpStatus = e.getStatusCode();
            String responseBody = e.getResponseBodyAsString();
            String errorMsg = "HTTP Status code: " + httpStatus + " - " + responseBody;
            LoggerHelper.error(RestUtils.class, e);
            throw new PCFException(ModelError.GENERAL, errorMsg);
        } catch (ResourceAccessException ex) {
			// Raised for I/O failures such as a refused connection or a five-minute timeout; the
			// exception's toString is appended to the message.
			LoggerHelper.error(RestUtils.class, "Error communicating with the server" + ex);
            throw new PCFException(ModelError.GENERAL, "Error communicating with the server:" + ex);
        }
    }

    private static ResponseEntity<ListModel> requestWithBasicAuthorizationListModel(String url, Model param, String user, String password, HttpMethod method) {

        try {
            // The shared template with the default handler, so the catch below gets both 4xx and
            // 5xx errors.
            RestTemplate req = getTemplate();
            HttpHeaders httpHeaders = createHeadersBasicAuthorization(user, password);
            HttpEntity<Object> httpEntity = obterHttpEntity(param, httpHeaders);
            return req.exchange(getURLBase(url), method, httpEntity, ListModel.class);
        } catch (HttpClientErrorException | HttpServerErrorException ex) {
            throw new PCFException(ModelError.GENERAL, getResponseBodyAsString(ex.getResponseBodyAsByteArray()));
        }

    }

    private static HttpEntity<Object> obterHttpEntity(Model param, HttpHeaders httpHeaders) {
        // A model that ValidatorUtils.notEmpty rejects yields an entity with headers only and no
        // body.
        if (ValidatorUtils.notEmpty(param)) {
            return new HttpEntity<>(param, httpHeaders);
        }
        return new HttpEntity<>(httpHeaders);
    }

    private static String getURLBase(String endpoint) {
        if (endpoint.startsWith("https://")) {
            return endpoint;
        }
        String httpPadrao = endpoint.substring(0, 7);
        if (httpPadrao.equals("http://")) {
            return endpoint;
        } else {
            return "http://".concat(endpoint);
        }
    }

    private static HttpHeaders createHeadersBasicAuthorization(final String user, final String password) {

        LoggerHelper.info(RestUtils.class,"INICIO-CREATEHEADERSBASICAUTHORIZATION");

        // StringBuilder.append writes a null user or password as the text "null", so user "u" and
        // a null password give "u:null" before encoding.
        final StringBuilder builder = new StringBuilder();
        builder.append(user);
        builder.append(":");
        builder.append(password);

        String senhaCriptografada = Base64Utils.encodeStringToBase64(builder.toString());

        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.set("Authorization", "Basic ".concat(senhaCriptografada));
        // Content-Type and Accept ask for JSON, and the two version headers are sent with fixed
        // values on every authorized call unless a caller header map replaces them.
        httpHeaders.set("Content-Type", "application/json;charset=UTF-8");
        httpHeaders.setAccept(Arrays.asList(MediaType.APPLICATION_JSON));
        httpHeaders.set("backend-version", "1.0.0...2.0.0");

        httpHeaders.set("pdv-version", "1.0.0");

        LoggerHelper.info(RestUtils.class,"FIM-CREATEHEADERSBASICAUTHORIZATION");

        return httpHeaders;
    }

    private static String getResponseBodyAsString(byte[] responseBody) {
        try {
            // Every JVM supports UTF-8, so the catch branch is not reached in practice.
            return new String(responseBody, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

}
