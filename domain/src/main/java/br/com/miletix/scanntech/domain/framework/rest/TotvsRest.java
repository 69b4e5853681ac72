/*
 * Fixed settings for a REST client over plain HTTP to monitor.example on port 8161 under
 * api/message/, registered as a Spring component.
 */
package br.com.miletix.scanntech.domain.framework.rest;

import org.springframework.stereotype.Component;

@Component
public class TotvsRest extends RestClient {

    @Override
    public String getServerHost() {
        return "monitor.example";
    }

    @Override
    public Integer getPort() {
        return 8161;
    }

    @Override
    public String getPrefixEndpoint() {
        return "api/message/";
    }

    @Override
    public String getServiceName() {
        return "MonitoriaNFCe";
    }

    /**
     * Concatenates directly, without the slash collapsing of getURLBase, so a service starting
     * with a slash yields a double slash.
     */
    public String getEndPointHttp(String service) {
        return "http://".concat(getServerHost()).concat(":").concat(String.valueOf(getPort())).concat("/").concat(getPrefixEndpoint()).concat(service);
    }

    @Override
    public String getProtocoloComunicacao() {
        return "http";
    }

}
