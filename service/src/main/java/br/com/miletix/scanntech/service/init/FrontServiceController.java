/*
 * Turns exceptions thrown by subclass controllers into JSON error bodies. Spring applies the more
 * specific handler, so SessaoInvalidaException gets 401 and anything else gets 500. Both handlers
 * build the same shape through criarMensagemRetornoExcecao, and only the status differs.
 */
package br.com.miletix.scanntech.service.init;

import br.com.miletix.scanntech.shared.exception.SessaoInvalidaException;
import br.com.miletix.scanntech.shared.server.ListModel;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

public class FrontServiceController {

    private static final String ERROR_CODE_KEY = "code";
    private static final String ERROR_MESSAGE_KEY = "message";
    private static final String ERROR_DETAILS_KEY = "details";
    private static final String ERRORS_KEY = "errors";

    @ResponseBody
    @ExceptionHandler(Exception.class)
    @ResponseStatus(value=HttpStatus.INTERNAL_SERVER_ERROR)
    public Model businessExceptions(Exception ex) {
        return criarMensagemRetornoExcecao(ex.getMessage());
    }

    @ResponseBody
    @ExceptionHandler(SessaoInvalidaException.class)
    @ResponseStatus(value=HttpStatus.UNAUTHORIZED)
    public Model sessionExceptions(SessaoInvalidaException ex) {
        return criarMensagemRetornoExcecao(ex.getMessage());
    }

    /**
     * Builds {"errors":[{"code":"030002","message":"Erro inesperado","details":<exception
     * message>}]}, so the code and message are fixed and only details varies. A null exception
     * message goes into details as it stands.
     */
    private Model criarMensagemRetornoExcecao(String ex) {
        ListModel errors = Models.newListModel();
        Model model = Models.newModel();
        model.put(ERROR_CODE_KEY, "030002");
        model.put(ERROR_MESSAGE_KEY, "Erro inesperado");
        model.put(ERROR_DETAILS_KEY, ex);
        errors.add(model);
        Model response =  Models.newModel();
        response.put(ERRORS_KEY, errors);
        return response;
    }
}
