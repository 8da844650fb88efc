/*
 * Tests the configuration and external-contact tool panels against a UPS device file that GPSER
 * reads and writes. Each test starts the app on a device and changes panel buttons and fields on
 * the event thread. It then sends the settings and checks the stored memory words, the values read
 * back into the panel, or the printed, saved and reloaded configuration.
 */
package dalmerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ups.data.VirtualVUps;
import com.ups.nsio.GPSER;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ToolTest extends DeviceTest {

    /**
     * Each call gives a new empty file that the JVM deletes on exit, so tests can write several
     * outputs side by side without clashing.
     */
    static File temporary() throws Exception {
        File file = File.createTempFile("dalmerel", ".txt");
        file.deleteOnExit();
        return file;
    }

    /**
     * getAsyncProgress is the size of the GPSER queue, and a poll cycle removes a command only
     * after it has run without error, so zero means every queued write has reached the file. The
     * test fails if that takes over 10 s.
     */
    static void drain(GPSER gpser) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (gpser.getAsyncProgress() > 0) {
            assertTrue("the writes were not done", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    @Test
    public void configurationSendsWhatItShowsAndItsDefaults() throws Exception {
        File device = device("css");
        DalmeRelApp app = start(device, "-admin");
        final ToolConfCSS conf = (ToolConfCSS) app.toolConf;

        // Refreshed from the device and sent back unchanged, every word stays as it was.
        int[] words = {28, 29, 30, 41, 42, 43, 51};
        int[] before = new int[words.length];
        for (int w = 0; w < words.length; w++) {
            before[w] = word(device, words[w]);
        }
        // Sending right after start writes back what the panel was refreshed with, so each listed
        // word must keep the value captured just before.
        send(conf.send);
        for (int w = 0; w < words.length; w++) {
            assertEquals("word " + words[w], before[w], word(device, words[w]));
        }

        // Default, with the EOS delay one step up to 0.14 s.
        onEdt(new Runnable() {
            public void run() {
                conf.butdefault.doClick();
                conf.ritPowerShare.setValue(conf.ritPowerShare.getNextValue());
            }
        });
        send(conf.send);
        // 0x4B50 splits into high 0x4B and low 0x50. Low bit 0x40 set gives auto restart true, and
        // high bits 0x40 set and 0x80 clear give sensitivity 1, which the panel checks below.
        assertEquals(0x4B50, word(device, 28));
        assertEquals(0x5205, word(device, 29));
        // The low byte 0x0A is TEMPOBL 10, which is the backlight field's text below.
        assertEquals(0x120A, word(device, 30));
        assertEquals(65535, word(device, 41));
        assertEquals(180, word(device, 42));
        assertEquals(264, word(device, 43));
        assertEquals(7, word(device, 51));
        // and read back into the panel
        assertTrue(conf.checkboxAutoRestart.isSelected());
        assertEquals(1, conf.comboSens.getSelectedIndex());
        assertEquals("10", conf.textFieldTempoBL.getText());
        assertFalse(conf.checkboxAutLeft.isSelected());
        assertEquals(0.14, (Double) conf.ritPowerShare.getValue(), 1e-9);

        // TempoBL keeps 0..99.
        for (String[] typed : new String[][]{{"150", "99"}, {"-5", "0"}, {"x", "0"}, {"42", "42"}}) {
            final String text = typed[0];
            onEdt(new Runnable() {
                public void run() {
                    conf.textFieldTempoBL.setText(text);
                }
            });
            // Flushes several times before reading the field, giving events queued after the edit
            // a chance to run.
            for (int i = 0; i < 5; i++) {
                flush();
            }
            assertEquals(typed[1], conf.textFieldTempoBL.getText());
        }
    }

    @Test
    public void externalSendsWord13InSingleModeAndWord50WithItsOutputsElsewhere() throws Exception {
        File oc1 = device("oc1");
        DalmeRelApp app = start(oc1, "-admin");
        final ToolExternal single = (ToolExternal) app.toolExternal;
        onEdt(new Runnable() {
            public void run() {
                single.butdefault.doClick();
            }
        });
        send(single.send);
        assertEquals(0x00FF, word(oc1, 13));
        // In single mode only word 13 is written, so word 50 is absent from the device file.
        assertNull(read(oc1).getProperty("50"));

        File css = device("css");
        start(css);
        GPSER gpser = (GPSER) DalmeRelInterface.driver.getProtocol();
        // This panel is built by hand and refreshed from a VirtualVUps made here rather than from
        // the device, so the sent word 50 shows exactly these fields.
        final ToolExternal dual = new ToolExternal();
        final VirtualVUps vu = new VirtualVUps();
        vu.UPSSWVERSION = "SWM074-01-03";
        vu.RINCONF = 0x27;
        vu.ROUTCONF = 0x53;
        onEdt(new Runnable() {
            public void run() {
                dual.refresh(vu);
            }
        });
        dual.send(gpser);
        drain(gpser);
        // RINCONF 0x27 becomes the high byte and ROUTCONF 0x53 the low byte, giving 0x2753.
        assertEquals(0x2753, word(css, 50));
        onEdt(new Runnable() {
            public void run() {
                dual.butdefault.doClick();
            }
        });
        dual.send(gpser);
        drain(gpser);
        assertEquals(0x0003, word(css, 50));
    }

    @Test
    public void externalCssSendsWord50With0xFFAndSaveKeepsTheOutputs() throws Exception {
        File device = device("css");
        DalmeRelApp app = start(device, "-admin");
        final ToolExternalCSS external = (ToolExternalCSS) app.toolExternal;
        Data data = new Data();
        data.ROUTCONF = 0x53;
        // Only ROUTCONF is set beforehand, so the asserts show that save sets RINCONF to 0x27 and
        // leaves ROUTCONF at 0x53.
        external.save(data);
        assertEquals(0x27, data.RINCONF);
        assertEquals(0x53, data.ROUTCONF);

        onEdt(new Runnable() {
            public void run() {
                external.butdefault.doClick();
            }
        });
        send(external.send);
        assertEquals(0x00FF, word(device, 50));
    }

    @Test
    public void aSavedConfigurationLoadsBackIntoThePanels() throws Exception {
        DalmeRelApp app = start(device("css"), "-admin");
        final ToolConfCSS conf = (ToolConfCSS) app.toolConf;
        final ToolExternalCSS external = (ToolExternalCSS) app.toolExternal;
        final DalmeRelView view = app.getView();
        final File saved = temporary();
        File shown = temporary();
        File defaults = temporary();
        File loaded = temporary();
        // Recorded before the defaults are applied, so the last check shows that loading restored
        // this checkbox.
        boolean tolerance = conf.checkBoxTollAgg.isSelected();
        view.saveConfiguration(saved);
        view.print(shown);

        onEdt(new Runnable() {
            public void run() {
                conf.butdefault.doClick();
                external.butdefault.doClick();
            }
        });
        view.print(defaults);
        onEdt(new Runnable() {
            public void run() {
                try {
                    // Runnable.run cannot throw checked exceptions, so a load failure is rethrown
                    // unchecked.
                    view.loadConfiguration(saved);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        flush();
        view.print(loaded);

        List<String> settings = Files.readAllLines(shown.toPath());
        // The defaults must print differently from the device settings, or the reload check after
        // it would prove nothing.
        assertNotEquals(settings, Files.readAllLines(defaults.toPath()));
        assertEquals(settings, Files.readAllLines(loaded.toPath()));
        assertEquals(tolerance, conf.checkBoxTollAgg.isSelected());
    }

    @Test
    public void printListsEachSettingWithItsLabel() throws Exception {
        DalmeRelApp app = start(device("css"), "-admin");
        File printed = temporary();
        app.getView().print(printed);
        List<String> lines = Files.readAllLines(printed.toPath());
        // Each expected line pairs a label with the value the panels read from the css device;
        // contains only requires each line to be present, in any order.
        for (String line : Arrays.asList("Auto restart : false", "Auto power off : true", "Auto battery test : false",
                "Bypass : Active in stand-by", "Buzzer Normal", "Sensitivity High", "EOS Delay : 0.58", "Backlight : 25",
                "Auto-on delay : true, 120", "Min. bypass threshold : 190", "Max. bypass threshold : 260",
                "Input mode : Remote on/off", "Delay time : 3 sec", "PnP function : Enabled", "Autorestart : Enabled")) {
            assertTrue(line, lines.contains(line));
        }
    }
}
