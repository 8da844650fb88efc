package dalmerel;

import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;

/**
 * Runs the program on a copy of a shipped stand-in device, written into a temporary folder.
 */
abstract class DeviceTest {

    static File device(String model) throws IOException {
        File file = File.createTempFile("ups-" + model, ".properties");
        file.deleteOnExit();
        Files.copy(Paths.get("stubs", "ups-" + model + ".properties"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    static Properties read(File device) throws IOException {
        Properties ups = new Properties();
        try (InputStream in = new FileInputStream(device)) {
            ups.load(in);
        }
        return ups;
    }

    static int word(File device, int address) throws IOException {
        return Integer.parseInt(read(device).getProperty(String.valueOf(address)));
    }

    /**
     * Changes a word on the device, in one move, while the program polls it.
     */
    static void set(File device, int address, int value) throws IOException {
        Properties ups = read(device);
        ups.setProperty(String.valueOf(address), String.valueOf(value));
        File next = new File(device.getPath() + ".new");
        try (OutputStream out = new FileOutputStream(next)) {
            ups.store(out, null);
        }
        Files.move(next.toPath(), device.toPath(), StandardCopyOption.ATOMIC_MOVE);
    }

    /**
     * Starts the program as DalmeRelApp.main does and waits for the tools' first refresh.
     */
    static DalmeRelApp start(File device, String... flags) throws Exception {
        String[] args = new String[flags.length + 1];
        args[0] = device.getPath();
        System.arraycopy(flags, 0, args, 1, flags.length);
        DalmeRelApp.main(args);
        flush();
        return DalmeRelApp.getApplication();
    }

    /**
     * Waits for the event thread to run what is queued on it.
     */
    static void flush() throws Exception {
        onEdt(new Runnable() {
            public void run() {
            }
        });
    }

    static void onEdt(Runnable task) throws Exception {
        SwingUtilities.invokeAndWait(task);
    }

    /**
     * Clicks a Send button and waits for the phantom task to write, read back and refresh.
     */
    static void send(final JButton button) throws Exception {
        final DalmeRelApp app = DalmeRelApp.getApplication();
        onEdt(new Runnable() {
            public void run() {
                app.getView().taskMessage.setText("");
                button.doClick();
            }
        });
        long end = System.currentTimeMillis() + 20000;
        while (!"Ready".equals(app.getView().taskMessage.getText())) {
            assertTrue("the send task did not end", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Runs shows, which is to show a message dialog; closes the dialog and returns its message, or
     * null when none showed.
     */
    static Object dialog(Thread shows) throws Exception {
        shows.setDaemon(true);
        shows.start();
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    Object message = ((JOptionPane) ((JDialog) window).getContentPane().getComponent(0)).getMessage();
                    window.dispose();
                    shows.join(5000);
                    return message;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    @After
    public void closeWindows() {
        for (Window window : Window.getWindows()) {
            window.dispose();
        }
    }
}
