package br.com.miletix.scanntech.domain.framework;

import br.com.miletix.scanntech.domain.framework.validator.AssertModel;
import br.com.miletix.scanntech.shared.server.Model;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class AssertModelTest {

    @Test
    void camposObrigatoriosListaOsQueFaltam() {
        Model model = new Model().add("nome", "Ana").add("cpf", "  ");
        IllegalArgumentException erro = assertThrows(IllegalArgumentException.class,
                () -> AssertModel.camposObrigatorios(model, "nome", "cpf", "email"));
        assertEquals("Campo[s] Obrigatorio : [cpf,email,]", erro.getMessage());
    }

    @Test
    void validacaoDeTipoExigeOTipoExato() {
        assertDoesNotThrow(() -> AssertModel.validateString(new Model().add("porta", "8080"), "porta"));
        assertThrows(IllegalArgumentException.class, () -> AssertModel.validateString(new Model().add("porta", 8080), "porta"));
        assertThrows(IllegalArgumentException.class, () -> AssertModel.validateString(new Model(), "porta"));
        assertThrows(IllegalArgumentException.class, () -> AssertModel.validateInteger(new Model().add("qtd", 1L), "qtd"));
    }
}
