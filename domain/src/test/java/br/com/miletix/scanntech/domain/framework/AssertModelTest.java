/*
 * Checks AssertModel's validators. The required-field check reports every missing or blank key in
 * one message. The type checks accept only the exact Java type. A check over several keys fails on
 * an earlier bad key even when the last key is valid.
 */
package br.com.miletix.scanntech.domain.framework;

import br.com.miletix.scanntech.domain.framework.validator.AssertModel;
import br.com.miletix.scanntech.shared.server.Model;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.util.Date;

import org.junit.jupiter.api.Test;

class AssertModelTest {

    @Test
    void camposObrigatoriosListaOsQueFaltam() {
        // A blank string counts as missing, like an absent key, so both cpf and email are reported
        // while nome passes.
        Model model = new Model().add("nome", "Ana").add("cpf", "  ");
        IllegalArgumentException erro = assertThrows(IllegalArgumentException.class,
                () -> AssertModel.camposObrigatorios(model, "nome", "cpf", "email"));
        // Missing keys appear in argument order, each followed by a comma, the last one included.
        assertEquals("Campo[s] Obrigatorio : [cpf,email,]", erro.getMessage());
    }

    @Test
    void validacaoDeTipoExigeOTipoExato() {
        assertDoesNotThrow(() -> AssertModel.validateString(new Model().add("porta", "8080"), "porta"));
        // The number 8080 is not accepted as a String, and an absent key fails as well.
        assertThrows(IllegalArgumentException.class, () -> AssertModel.validateString(new Model().add("porta", 8080), "porta"));
        assertThrows(IllegalArgumentException.class, () -> AssertModel.validateString(new Model(), "porta"));
        // A Long is rejected where an Integer is required, even when its value is 1.
        assertThrows(IllegalArgumentException.class, () -> AssertModel.validateInteger(new Model().add("qtd", 1L), "qtd"));
    }

    @Test
    void chaveAnteriorInvalidaFalhaMesmoComAUltimaValida() {
        // Every key holds a valid value of its own type, so each failure below can come only from
        // the first key, which is either of the wrong type or absent.
        Model model = new Model().add("texto", "x").add("inteiro", 1).add("double", 1.0).add("decimal", BigDecimal.ONE)
                .add("data", new Date()).add("booleano", true);
        assertThrows(IllegalArgumentException.class, () -> AssertModel.validateInteger(model, "texto", "inteiro"));
        // The Positive variants are tried with an absent first key rather than a wrongly typed
        // one.
        assertThrows(IllegalArgumentException.class, () -> AssertModel.validatePositiveInteger(model, "ausente", "inteiro"));
        assertThrows(IllegalArgumentException.class, () -> AssertModel.validateDouble(model, "texto", "double"));
        assertThrows(IllegalArgumentException.class, () -> AssertModel.validatePositiveDouble(model, "ausente", "double"));
        assertThrows(IllegalArgumentException.class, () -> AssertModel.validateBigDecimal(model, "texto", "decimal"));
        assertThrows(IllegalArgumentException.class, () -> AssertModel.validatePositiveBigDecimal(model, "ausente", "decimal"));
        assertThrows(IllegalArgumentException.class, () -> AssertModel.validateDate(model, "texto", "data"));
        assertThrows(IllegalArgumentException.class, () -> AssertModel.validatePositiveDate(model, "ausente", "data"));
        assertThrows(IllegalArgumentException.class, () -> AssertModel.validateBoolean(model, "texto", "booleano"));
        assertThrows(IllegalArgumentException.class, () -> AssertModel.validatePositiveBoolean(model, "ausente", "booleano"));
        assertThrows(IllegalArgumentException.class, () -> AssertModel.validateString(model, "inteiro", "texto"));
        assertThrows(IllegalArgumentException.class, () -> AssertModel.validatePositiveString(model, "ausente", "texto"));
    }
}
