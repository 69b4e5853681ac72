/*
 * Decides which HTTP replies the basic-authorization helpers in RestUtils treat as errors and what
 * each one becomes.
 */
package br.com.miletix.scanntech.domain.framework.util;

import br.com.miletix.pcf.basic.exception.PCFException;
import br.com.miletix.pcf.basic.models.ModelError;

import java.io.IOException;

import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.ResponseErrorHandler;

@Component
public class RestUtilsExceptionHandler implements ResponseErrorHandler {


    @Override
    public boolean hasError(ClientHttpResponse httpResponse) throws IOException {
        // Any 4xx or 5xx status counts as an error and is routed to handleError.
        return (httpResponse.getStatusCode().series() == HttpStatus.Series.CLIENT_ERROR
                || httpResponse.getStatusCode().series() == HttpStatus.Series.SERVER_ERROR);
    }

    @Override
    public void handleError(ClientHttpResponse httpResponse) throws IOException {
        HttpStatus status = httpResponse.getStatusCode();
        // A 401 or 407 becomes PCFException, and a 408 or any 5xx becomes HttpServerErrorException
        // carrying only the status. Any other 4xx returns normally, so exchange hands the response
        // back to the caller.
        if (status == HttpStatus.UNAUTHORIZED || status == HttpStatus.PROXY_AUTHENTICATION_REQUIRED) {
            throw new PCFException(ModelError.ERROR_NOT_EXPECTED, "Usuário ou proxy não autorizado!");
        } else if (status == HttpStatus.REQUEST_TIMEOUT || status.series() == HttpStatus.Series.SERVER_ERROR) {
            throw new HttpServerErrorException(httpResponse.getStatusCode());
        }
    }



}
