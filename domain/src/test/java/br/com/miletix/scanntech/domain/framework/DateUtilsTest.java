/*
 * Exercises DateUtils: its main method printing the current time, the parsing and formatting of
 * day/month/year text, the weekday number, and a date-range check that includes both ends.
 */
package br.com.miletix.scanntech.domain.framework;

import br.com.miletix.scanntech.domain.framework.util.DateUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.format.TextStyle;
import java.util.Date;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class DateUtilsTest {

    @Test
    void mainImprimeAgoraEmQuatroFusos() {
        PrintStream saida = System.out;
        ByteArrayOutputStream impresso = new ByteArrayOutputStream();
        // Output is captured as UTF-8 and System.out is restored in finally, so a failure inside
        // main cannot leave other tests writing into this buffer.
        System.setOut(new PrintStream(impresso, true, StandardCharsets.UTF_8));
        try {
            DateUtils.main(new String[0]);
        } finally {
            System.setOut(saida);
        }
        // \R matches any line break, so the count of four holds on every platform's line ending.
        String[] linhas = impresso.toString(StandardCharsets.UTF_8).trim().split("\\R");
        assertEquals(4, linhas.length);
        assertTrue(linhas[0].endsWith("-0500"), linhas[0]);
        assertTrue(linhas[1].endsWith("-0400"), linhas[1]);
        assertTrue(linhas[2].endsWith("-0300"), linhas[2]);
        assertTrue(linhas[3].endsWith("-0200"), linhas[3]);
        // Only the third line is matched in full: the date, the time with milliseconds, then an
        // offset with no colon.
        assertTrue(linhas[2].matches("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}\\.\\d{3}-0300"), linhas[2]);
    }

    @Test
    void converteDataBrasileiraMantendoAHoraNoFuso() {
        // The wall-clock time is kept as given and only the zone's offset, here -0500, is
        // attached.
        assertEquals("2026-12-10T09:15:00.000-0500", DateUtils.fromDateBrToISOIgnoreInitialGMT("10/12/2026 09:15:00", "Brazil/Acre"));
        // Text that is not in day/month/year form gives null instead of throwing.
        assertNull(DateUtils.toDateBR("2026-12-10"));
        // Sunday is numbered 1 and the following Monday 2.
        assertEquals("1", DateUtils.diaDaSemana(DateUtils.toDateBR("13/12/2026")));
        assertEquals("2", DateUtils.diaDaSemana(DateUtils.toDateBR("14/12/2026")));
        // The expected name comes from the default locale, so the test holds whatever language the
        // machine uses.
        assertEquals(DayOfWeek.SUNDAY.getDisplayName(TextStyle.FULL, Locale.getDefault()),
                DateUtils.formatDate(DateUtils.toDateBR("13/12/2026"), DateUtils.Pattern.EEEE));
    }

    @Test
    void intervaloDeDatasIncluiAsPontasERecusaLimiteNulo() {
        Date inicio = DateUtils.toDateBR("01/12/2026");
        Date fim = DateUtils.toDateBR("31/12/2026");
        // Both ends count as inside; a null end gives false instead of an exception.
        assertTrue(DateUtils.dataEntre(inicio, fim, inicio));
        assertTrue(DateUtils.dataEntre(inicio, fim, fim));
        assertFalse(DateUtils.dataEntre(inicio, null, inicio));
        assertFalse(DateUtils.dataEntre(inicio, fim, DateUtils.toDateBR("01/01/2027")));
    }
}
