/*
 * Starts the program through DalmeRelApp.main on copied device files. Checks the tools each
 * configuration adds with and without -admin, that refreshInit picks up a word changed on the
 * device, that a Send writes the device and refreshes the other tools, and that an interrupt ends
 * init when the device cannot be reached.
 */
package dalmerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ups.data.VirtualVUps;
import com.ups.nsio.Driver;

import java.io.File;

import org.junit.Test;

public class ConfTest extends DeviceTest {

    @Test
    public void cssBuildsItsToolsAndTheAdminOnesForAnAdminOnly() throws Exception {
        // Without -admin the CSS configuration leaves the external tool out and clears
        // showVBATMinus.
        DalmeRelApp user = start(device("css"));
        assertTrue(user.conf instanceof ConfCSS);
        assertTrue(user.getView().tools.contains(user.toolConf));
        assertTrue(user.getView().tools.contains(user.toolStatus));
        assertFalse(user.getView().tools.contains(user.toolExternal));
        assertFalse(user.toolStatus.showVBATMinus);

        File device = device("css");
        DalmeRelApp admin = start(device, "-admin");
        assertTrue(admin.getView().tools.contains(admin.toolExternal));
        assertTrue(admin.getView().tools.contains(admin.toolControl));
        assertEquals("DalmeRel - SWM074-01-03", admin.getView().getTitle());

        set(device, 41, 200);
        // refreshInit reads the device again, so the word written after the start reaches vu.
        admin.conf.refreshInit();
        assertEquals(200, admin.vu.TEMPOAUTONRID);
    }

    @Test
    public void oc1BuildsItsToolsAndTheAdminOnesForAnAdminOnly() throws Exception {
        DalmeRelApp user = start(device("oc1"));
        assertTrue(user.conf instanceof ConfOC1);
        assertTrue(user.getView().tools.contains(user.toolConf));
        assertFalse(user.getView().tools.contains(user.toolExternal));

        File device = device("oc1");
        DalmeRelApp admin = start(device, "-admin");
        assertTrue(admin.getView().tools.contains(admin.toolExternal));

        set(device, 13, 0x0100);
        // The same holds for OC1: the word 0x0100 is expected to read back as RINCONF 1.
        admin.conf.refreshInit();
        assertEquals(1, admin.vu.RINCONF);
    }

    @Test
    public void aSendFromTheStartWritesTheDeviceAndRefreshesTheTools() throws Exception {
        File device = device("css");
        DalmeRelApp app = start(device, "-admin");
        final ToolConfCSS conf = (ToolConfCSS) app.toolConf;
        onEdt(new Runnable() {
            public void run() {
                conf.checkboxAutoRestart.setSelected(true);
            }
        });
        // Changed on the device meanwhile: the external tool shows it after the send.
        set(device, 50, 0x01FF);
        // send clicks the button and waits until the phantom task sets Ready, so the writes, the
        // read-back and the refresh are all done.
        send(conf.send);

        assertEquals(0x88D0, word(device, 28));
        Data data = new Data();
        ((ToolExternalCSS) app.toolExternal).save(data);
        assertEquals(1, data.RINCONF);
    }

    @Test
    public void anInterruptEndsTheDownloadFromAUpsThatDoesNotAnswer() throws Exception {
        File device = device("oc1");
        File away = new File(device.getPath() + ".away");
        // Built by hand instead of through main, so the device file can be moved between setParams
        // and init.
        final DalmeRelApp app = new DalmeRelApp();
        DalmeRelInterface.driver = new Driver(device.getPath(), new CommHandler(app));
        final VirtualVUps vu = DalmeRelInterface.driver.getGPSERVU();
        app.conf = ConfChooser.chooseConf(vu, false, false);
        app.conf.setParams(device.getPath(), DalmeRelInterface.driver.getProtocol());
        // With the file renamed the UPS no longer answers, so the reads in init cannot complete.
        assertTrue(device.renameTo(away));
        Thread download = new Thread() {
            public void run() {
                app.conf.init(vu, app, false, false, false);
            }
        };
        download.setDaemon(true);
        download.start();
        Thread.sleep(100);
        download.interrupt();
        download.join(2000);
        // The file goes back before the assertion, so a failure does not leave it moved.
        away.renameTo(device);
        assertFalse("the download went on after the interrupt", download.isAlive());
    }
}
