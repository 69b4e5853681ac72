/*
 * Base for REST clients: subclasses give protocol, host, port and path prefix, and this class
 * turns them into URLs and sends GET and POST requests through Spring RestTemplate over Apache
 * HttpClient. Each post and get first calls checkConnection, which rejects a null host or zero
 * port and makes a short TCP probe through SocketClient before any HTTP traffic. Calls without
 * credentials reuse one lazily built template, while calls with a user and password get a new
 * client each time. Configuration and probe failures reach callers as PCFException.
 */
package br.com.miletix.scanntech.domain.framework.rest;

import br.com.miletix.pcf.basic.exception.PCFException;
import br.com.miletix.pcf.basic.models.Model;
import br.com.miletix.pcf.basic.models.ModelError;
import br.com.miletix.scanntech.domain.framework.rest.socket.SocketClient;
import br.com.miletix.scanntech.shared.utils.LoggerHelper;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContexts;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

public abstract class RestClient {

    /**
     * In milliseconds, so six minutes, used for the read, connect and connection-lease timeouts of
     * each HTTP client built here.
     */
    private static final int TIMEOUT = 360000;
    public static final String OK = "OK";
    public static final String MESSAGE = "message";
    public static final String SUCCESS = "success";

    /**
     * Built once and then returned by getTemplate. A call with credentials gets a template of its
     * own.
     */
    private RestTemplate restTemplate;

    /**
     * If building the factory throws, the failure is only logged and null is returned; the field
     * stays null, so the next call tries again.
     */
    protected RestTemplate getTemplate() {
        if (restTemplate == null) {
            try {
                restTemplate = new RestTemplate(getClientHttpRequestFactory());
            } catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException ex) {
                LoggerHelper.info(getClass(), "Não foi possível criar o resttemplate");
            }
        }
        return restTemplate;
    }
    
    /**
     * Builds a template with these credentials on every call, apart from the shared one.
     */
    protected RestTemplate getTemplate(String usuario, String senha) {
        RestTemplate templateComCredenciais = null;
        try {
            templateComCredenciais = new RestTemplate(getClientHttpRequestFactory(usuario, senha));
        } catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException ex) {
            LoggerHelper.info(getClass(), "Não foi possível criar o resttemplate");
        }
        return templateComCredenciais;
    }
    
    /**
     * AuthScope(null, -1) matches any host and port, so these credentials are offered to whichever
     * server asks for them. Timeouts and TLS match the shared factory.
     */
    private ClientHttpRequestFactory getClientHttpRequestFactory(String usuario, String senha)throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException {

        RequestConfig config = RequestConfig.custom()
                .setSocketTimeout(TIMEOUT).setConnectTimeout(TIMEOUT)
                .setConnectionRequestTimeout(TIMEOUT).build();

        CredentialsProvider credsProvider = new BasicCredentialsProvider();
        credsProvider.setCredentials(
                new AuthScope(null, -1),
                new UsernamePasswordCredentials(usuario, senha));

        CloseableHttpClient httpClient = HttpClients
                .custom()
                .setDefaultRequestConfig(config)
                .setDefaultCredentialsProvider(credsProvider)
                .setSSLSocketFactory(getSSLConnectionSocketFactory())
                .build();

        return new HttpComponentsClientHttpRequestFactory(httpClient);

    }

    private ClientHttpRequestFactory getClientHttpRequestFactory() throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException {

        RequestConfig config = RequestConfig.custom()
                .setSocketTimeout(TIMEOUT).setConnectTimeout(TIMEOUT)
                .setConnectionRequestTimeout(TIMEOUT).build();

        CloseableHttpClient httpClient = HttpClients.custom()
                .setSSLSocketFactory(getSSLConnectionSocketFactory())
                .setDefaultRequestConfig(config).build();

        return new HttpComponentsClientHttpRequestFactory(httpClient);

    }

    /**
     * Uses the default SSLContext, so the JVM's default trust material, and the default hostname
     * verifier, which checks the certificate against the host name.
     */
    private SSLConnectionSocketFactory getSSLConnectionSocketFactory() throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException {
        SSLContext sslContext = SSLContexts.createDefault();

        return new SSLConnectionSocketFactory(sslContext, SSLConnectionSocketFactory.getDefaultHostnameVerifier());
    }
    
    /**
     * Falls back to the base URL through toString; a subclass may return a readable name instead,
     * which the connection error messages then show.
     */
    public String getServiceName() {
        return this.toString();
    }

    public abstract String getProtocoloComunicacao();
    
    public abstract String getServerHost();

    public abstract Integer getPort();

    public abstract String getPrefixEndpoint();

    public String getURLBase() {
        return getURLBase(null);
    }

    public String getURLBase(String endpoint) {
        String protocoloComunicacao = getProtocoloComunicacao();
        String host = getServerHost();
        Integer port = getPort();
        String service = getPrefixEndpoint();
        String url = String.format("%s:%s/%s/", host, port, service);
        if (endpoint != null && !endpoint.isEmpty()) {
            url += endpoint;
        }
        // collapse repeated slashes before prepending the protocol
        url = url.replace("///", "/");
        url = url.replace("//", "/");
        // The protocol is added only after collapsing, because its own double slash would
        // otherwise be reduced as well.
        url = protocoloComunicacao + "://" + url;
        return url;
    }

    /**
     * Sends params as the request body and maps the reply body to Model; the probe runs on every
     * call, so an unreachable host fails before any HTTP request is made.
     */
    public Model post(String endpoint, Model params) {
        checkConnection();
        RestTemplate req = getTemplate();
        return req.postForObject(getURLBase(endpoint), params, Model.class);
    }

    public <T> T post(String endpoint, Model params, Class<T> clazz) {
        checkConnection();
        RestTemplate req = getTemplate();
        return req.postForObject(getURLBase(endpoint), params, clazz);
    }
    
    /**
     * The template is built for this call only, so the credentials do not carry over to later
     * calls.
     */
    public <T> T post(String endpoint, Model params, Class<T> clazz, String usuario, String senha) {
        checkConnection();
        RestTemplate req = getTemplate(usuario, senha);
        return req.postForObject(getURLBase(endpoint), params, clazz);
    }
    
    public <T> T post(String endpoint, Object params, Class<T> clazz, String usuario, String senha) {
        checkConnection();
        RestTemplate req = getTemplate(usuario, senha);
        return req.postForObject(getURLBase(endpoint), params, clazz);
    }
    
    public <T> T post(String endpoint, Object params, Class<T> clazz) {
        checkConnection();
        RestTemplate req = getTemplate();
        return req.postForObject(getURLBase(endpoint), params, clazz);
    }

    /**
     * urlParams goes to getForObject as URI variables, which fill placeholders such as {id} in the
     * URL; it is not appended as a query string.
     */
    public Model get(String endpoint, Model urlParams) {
        checkConnection();
        RestTemplate req = getTemplate();
        return req.getForObject(getURLBase(endpoint), Model.class, urlParams);
    }

    protected Model get(String endpoint) {
        checkConnection();
        RestTemplate req = getTemplate();
        return req.getForObject(getURLBase(endpoint), Model.class);
    }

    /**
     * The configuration check runs before any socket is opened. A null port makes intValue throw
     * NullPointerException, which ends up in the last catch.
     */
    public void checkConnection() {
        try {
            if (getServerHost() == null || getPort().intValue() == 0) {
                throw new PCFException(ModelError.GENERAL, "Cliente REST " + getServiceName() + " configurado com parâmetros inválidos");
            }
            SocketClient sc = new SocketClient();
            sc.checkConnectionOnline(getServerHost(), getPort());
        } catch (PCFException e) {
            throw e;
        } catch (SocketClient.UnknownHostException e) {
            throw new PCFException(ModelError.GENERAL, String.format("Não foi possível conectar ao serviço %s", getServiceName()));
        } catch (Exception e) {
            // This message uses toString, the base URL, rather than getServiceName.
            throw new PCFException(ModelError.GENERAL, String.format("Erro ao conectar ao serviço %s", this.toString()));
        }
    }

    /**
     * getServiceName defaults to this, and getURLBase calls neither method, so the two never
     * recurse.
     */
    @Override
    public String toString() {
        return getURLBase();
    }    

}
