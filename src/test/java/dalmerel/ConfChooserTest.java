/*
 * Checks ConfChooser: the configuration chosen by the firmware version prefix, the -force
 * override, the dialog and null result for an unknown version, the fault and lock entries built
 * from a status buffer for each model, and the prefix checks for table support.
 */
package dalmerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ups.data.VirtualVUps;

import java.util.Arrays;

import org.junit.Test;

public class ConfChooserTest extends DeviceTest {

    static VirtualVUps ups(String version) {
        VirtualVUps u = new VirtualVUps();
        u.UPSSWVERSION = version;
        return u;
    }

    @Test
    public void theVersionPrefixChoosesTheConfiguration() throws Exception {
        // Both versions start with SWM035; the longer SWM035-A6 prefix must win to give ConfSER,
        // while SWM035-01 gives ConfOD1.
        assertEquals(ConfSER.class, ConfChooser.chooseConf(ups("SWM035-A6-01"), false, false).getClass());
        assertEquals(ConfOD1.class, ConfChooser.chooseConf(ups("SWM035-01-02"), false, false).getClass());
        assertEquals(ConfCSS.class, ConfChooser.chooseConf(ups("SWM074-01-03"), false, false).getClass());
        assertEquals(ConfOC1.class, ConfChooser.chooseConf(ups("SWM020-01-00"), false, false).getClass());

        // forceVersion is static, so the finally clears it for later tests; the forced version
        // chooses ConfOC1 and is also written into the vu.
        DalmeRelApp.forceVersion = "SWM020-01-00";
        try {
            VirtualVUps u = ups("SWM074-01-03");
            assertEquals(ConfOC1.class, ConfChooser.chooseConf(u, true, false).getClass());
            assertEquals("SWM020-01-00", u.UPSSWVERSION);
        } finally {
            DalmeRelApp.forceVersion = null;
        }

        // Seeded with a non-null value, so assertNull proves that chooseConf returned null on that
        // thread.
        final ConfUPS[] chosen = {new ConfCSS()};
        Object message = dialog(new Thread() {
            public void run() {
                chosen[0] = ConfChooser.chooseConf(ups("SWM099-01-00"), false, false);
            }
        });
        assertEquals("SWM099-01-00 is not supported.", message);
        assertNull(chosen[0]);
    }

    @Test
    public void faultAndLockBitsGiveTheirEntries() {
        byte[] buffer = new byte[20];
        // Three bits are set, yet the SWM006 model is expected to give two entries, in this order.
        buffer[12] = 1;
        buffer[15] = (byte) 0x80;
        buffer[19] = 0x40;
        VirtualVUps tm2 = ups("SWM006-01-00");
        ConfChooser.handleFaultLock(tm2, buffer);
        assertEquals(Arrays.asList("Fault [EEPROM_ERR]", "Lock [BTEST/REPLACE]"), tm2.FAULTLOCK);

        buffer = new byte[20];
        buffer[13] = 4;
        buffer[17] = 0x20;
        VirtualVUps mo4 = ups("SWM011-01-00");
        ConfChooser.handleFaultLock(mo4, buffer);
        assertEquals(Arrays.asList("[A63] Waiting battery voltage to start", "[L20] Vbus+/Vbus- undervoltage"), mo4.FAULTLOCK);

        // With every bit set, the SWM074 model still gives no entries.
        Arrays.fill(buffer, (byte) 0xFF);
        VirtualVUps css = ups("SWM074-01-03");
        ConfChooser.handleFaultLock(css, buffer);
        assertTrue(css.FAULTLOCK.isEmpty());
    }

    @Test
    public void tableCompatibilityGoesByPrefix() {
        // Each check goes by the version's prefix alone; an empty version matches none.
        assertTrue(ConfChooser.supportGM("SWM006-01-00"));
        assertTrue(ConfChooser.supportGM("SWM011-01-00"));
        assertFalse(ConfChooser.supportGM("SWM074-01-03"));
        assertFalse(ConfChooser.supportGM(""));
        assertTrue(ConfChooser.hasStoricoTT2("SWM022-01-00"));
        assertTrue(ConfChooser.hasStoricoTT2("SWM028-01-00"));
        assertFalse(ConfChooser.hasStoricoTT2("SWM049-01-00"));
        assertTrue(ConfChooser.hasOutputTT2("SWM028-01-00"));
        assertFalse(ConfChooser.hasOutputTT2("SWM006-01-00"));
        assertTrue(ConfChooser.hasStoricoSPH("SWM049-01-00"));
        assertFalse(ConfChooser.hasStoricoSPH("SWM022-01-00"));
    }
}
