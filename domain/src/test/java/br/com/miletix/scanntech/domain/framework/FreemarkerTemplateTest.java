/*
 * Checks the functions FreemarkerTemplate makes available to SQL templates, and that template
 * failures come back as FreemarkerException.
 */
package br.com.miletix.scanntech.domain.framework;

import br.com.miletix.scanntech.domain.framework.dao.FreemarkerTemplate;
import br.com.miletix.scanntech.domain.framework.dao.exceptions.FreemarkerException;
import br.com.miletix.scanntech.shared.server.Model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

class FreemarkerTemplateTest {

    private static String sql(String template, Model parametros) {
        // trim removes the whitespace around the rendered text, so only the chosen branch is
        // compared.
        return FreemarkerTemplate.parseStrSql(template, parametros).trim();
    }

    @Test
    void funcoesDoTemplateDecidemAsCondicoes() {
        Model parametros = new Model().add("numero", 1).add("texto", "1").add("vazio", "").add("nulo", "null")
                .add("lista", List.of("A", "B"));
        // eq treats the number 1 and the text "1" as equal.
        assertEquals("sim", sql("<#if eq(numero, texto)>sim</#if>", parametros));
        assertEquals("sim", sql("<#if empty(vazio) && !empty(texto)>sim</#if>", parametros));
        // The text "null" counts as null for notNull, so the else branch is rendered.
        assertEquals("nao", sql("<#if notNull(nulo)>sim<#else>nao</#if>", parametros));
        // exists looks for a value among the elements of a list.
        assertEquals("sim", sql("<#if exists(lista, 'B') && !exists(lista, 'C')>sim</#if>", parametros));
    }

    @Test
    void falhasDoTemplateViramFreemarkerException() {
        // Calling eq with one argument and rendering a file that cannot be found both end in
        // FreemarkerException.
        assertThrows(FreemarkerException.class, () -> sql("<#if eq(numero)>x</#if>", new Model().add("numero", 1)));
        assertThrows(FreemarkerException.class, () -> FreemarkerTemplate.parseFile(getClass(), "inexistente.sql", new Model()));
    }
}
