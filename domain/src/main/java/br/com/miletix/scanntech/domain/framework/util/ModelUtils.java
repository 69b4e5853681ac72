/*
 * Builds the reply Models that operations return. Success replies hold retorno true,
 * retornoMsgSucesso (an empty string when no message is given) and a parametroRetorno payload that
 * may be null. Error replies hold only retorno false and retornoMsgErro. The shorter success
 * builders fill in these defaults and delegate to one of the two full builders.
 */
package br.com.miletix.scanntech.domain.framework.util;

import br.com.miletix.scanntech.shared.server.ListModel;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;

public final class ModelUtils {

    private ModelUtils() {}

    /**
     * Gives no payload and an empty message, by delegating with a null Model.
     */
    public static Model criarModelRetornoSucesso() {
        return criarModelRetornoSucessoComModel(null);
    }

    public static Model criarModelRetornoSucessoComMensagem(final String msg) {
        return criarModelRetornoSucessoComModelEMensagem(null, msg);
    }

    public static Model criarModelRetornoSucessoComModel(final Model param) {
        return criarModelRetornoSucessoComModelEMensagem(param, "");
    }
    
    public static Model criarModelRetornoSucessoComListModel(ListModel params) {
        return criarModelRetornoSucessoComListModelEMensagem(params, "");
    }
    
    public static Model criarModelRetornoSucessoComListModelEMensagem(ListModel params, final String msg) {
    	final Model retornoSucesso = Models.newModel();
        retornoSucesso.put("retorno", true);
        retornoSucesso.put("retornoMsgSucesso", msg);
        retornoSucesso.put("parametroRetorno", params);
        return retornoSucesso;
    }

    public static Model criarModelRetornoSucessoComModelEMensagem(final Model param, final String msg) {
        final Model retornoSucesso = Models.newModel();
        retornoSucesso.put("retorno", true);
        retornoSucesso.put("retornoMsgSucesso", msg);
        retornoSucesso.put("parametroRetorno", param);
        return retornoSucesso;
    }

    /**
     * Puts neither parametroRetorno nor retornoMsgSucesso, only retorno and the error text.
     */
    public static Model criarModelRetornoErro(final String msg) {
        final Model retornoErro = Models.newModel();
        retornoErro.put("retorno", false);
        retornoErro.put("retornoMsgErro", msg);
        return retornoErro;
    }

}
