/*
 * Checks the Util formatting helpers against fixed inputs: durations in seconds, distances in
 * metres, date strings, a year-month and currency amounts, including the empty results for null or
 * "null" input.
 */
package br.com.gardaza.passenger.drivermachine.util;

import br.com.gardaza.passenger.drivermachine.RoboBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FormatadoresTest extends RoboBase {

    @Test
    public void formatos() {
        assertEquals("15 min", Util.formataTempo(app, "900"));
        assertEquals("1 h 05 min", Util.formataTempo(app, "3900"));
        // 3590 s is 59 min 50 s, and the 50 s push it up to 60 min, so it shows as 1 h 00 min.
        assertEquals("1 h 00 min", Util.formataTempo(app, "3590"));
        assertEquals("", Util.formataTempo(app, "null"));
        assertEquals("850 m", Util.getDistanciaFormatada(850.0));
        assertEquals("12,3 km", Util.getDistanciaFormatada(12345.0));
        assertEquals("", Util.getDistanciaFormatada(null));
        assertEquals("10/03/2024 14:05", Util.formataDiaMesAnoHoraMinuto("2024-03-10 14:05:00"));
        assertEquals("02/06/2024 23:05", Util.getDataFormatada("2024-06-02 23:05:00"));
        // Text that is not a date comes back unchanged.
        assertEquals("ontem", Util.formataDiaMesAnoHoraMinuto("ontem"));
        assertEquals("", Util.formataDiaMesAnoHoraMinuto(null));
        assertEquals("março de 2024", Util.formataMesAno("2024-03"));
        assertEquals("R$ 1.234,50", Util.getCurrencyValue("1234.5", "R$", false));
        assertEquals("R$ 0,00", Util.getCurrencyValue("0", "R$", false));
        assertEquals("R$ 17,90", Util.formatarMoeda(17.9, "R$"));
    }
}
