/*
 * Kinds of send-history entries: sale sends, daily closings and promotion closings.
 */
package br.com.miletix.scanntech.domain.scanntech.tipoenum;

import br.com.miletix.pcf.basic.utils.ValidatorUtils;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public enum TipoHistoricoEnvio {

    ENVIO_VENDA,
    ENVIO_FECHAMENTO_DIARIO,
    ENVIO_FECHAMENTO_PROMOCOES,
    ;

    /**
     * Matches on the exact, case-sensitive constant name. An unknown or null argument returns null
     * instead of throwing as valueOf would.
     */
    public static TipoHistoricoEnvio getTipoHistorico(String tipoHistoricoEnvio) {
        List<TipoHistoricoEnvio> tipos = Arrays.asList(TipoHistoricoEnvio.values()).stream()
                .filter(t -> t.name().equals(tipoHistoricoEnvio)).collect(Collectors.toList());
        if(ValidatorUtils.notEmpty(tipos)) {
            return tipos.get(0);
        }
        return null;
    }
}
