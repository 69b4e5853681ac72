/*
 * Offer types, each paired with an external code string. getTipoOferta performs the reverse lookup
 * from code to constant.
 */
package br.com.miletix.scanntech.domain.scanntech.tipoenum;

import br.com.miletix.pcf.basic.utils.ValidatorUtils;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public enum TipoOferta {

    /**
     * For example, getTipoOferta("LLEVA_PAGA") returns BRINDE.
     */
    PRECO_PROMOCIONAL("PRECIO_FIJO"),
    DESCONTO("DESCUENTO_VARIABLE"),
    BRINDE("LLEVA_PAGA"),
    BRINDE_PRESENTE("ADICIONAL_REGALO"),
    BRINDE_DESCONTO("ADICIONAL_DESCUENTO"),
    DESCONTO_FIXO("DESCUENTO_FIJO"),
    ;


    private String descricao;

    private TipoOferta(String descricao) {
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Scans all constants for an exact, case-sensitive code match. The six codes are distinct, so
     * at most one can match, and null or unmatched input returns null.
     */
    public static TipoOferta getTipoOferta(String descricao) {
        List<TipoOferta> tipos = Arrays.asList(TipoOferta.values()).stream()
                .filter(t -> t.getDescricao().equals(descricao)).collect(Collectors.toList());
        if(ValidatorUtils.notEmpty(tipos)) {
            return tipos.get(0);
        }
        return null;
    }

}
