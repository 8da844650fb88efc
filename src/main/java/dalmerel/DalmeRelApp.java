package dalmerel;

import com.ups.data.VirtualVUps;
import com.ups.nsio.Driver;

import javax.swing.JFrame;

/**
 * The start: DalmeRelApp PORT [-admin] [-modem] [-mini] [-force VERSION]. It reads the UPS on
 * PORT, chooses the configuration by its firmware version and lets the configuration build the
 * tools.
 */
public class DalmeRelApp extends DalmeRelInterface {

    private static DalmeRelApp application;

    /**
     * Set by -force: replaces the firmware version that the UPS reports.
     */
    public static String forceVersion;

    public VirtualVUps vu;
    public ConfUPS conf;

    /**
     * The number of writes that a tool has queued before it clicks DalmeRelView.phantom.
     */
    public int taskSize;

    int driverType;
    private DalmeRelView view;

    public DalmeRelApp() {
        application = this;
        toolStatus = new ToolStatus();
        view = new DalmeRelView();
    }

    public static DalmeRelApp getApplication() {
        return application;
    }

    /**
     * Packs two bytes into one memory word, hi in the high byte.
     */
    public static int word(int hi, int lo) {
        return (hi & 0xFF) << 8 | (lo & 0xFF);
    }

    public void setTaskMessage(String message) {
        view.taskMessage.setText(message);
    }

    public void setTaskValue(int value, int max) {
        view.taskProgress.setMaximum(max);
        view.taskProgress.setValue(value);
    }

    public JFrame getMainFrame() {
        return view;
    }

    public void setUPS(VirtualVUps vu) {
        this.vu = vu;
    }

    public void setDriver(int driverType) {
        this.driverType = driverType;
    }

    public DalmeRelView getView() {
        return view;
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: DalmeRelApp PORT [-admin] [-modem] [-mini] [-force VERSION]");
            System.exit(2);
        }
        boolean admin = false;
        boolean isModem = false;
        boolean mini = false;
        for (int i = 1; i < args.length; i++) {
            if (args[i].equals("-admin")) {
                admin = true;
            } else if (args[i].equals("-modem")) {
                isModem = true;
            } else if (args[i].equals("-mini")) {
                mini = true;
            } else if (args[i].equals("-force")) {
                forceVersion = args[++i];
            }
        }
        DalmeRelApp app = new DalmeRelApp();
        app.view.setVisible(true);
        // The driver reads the nominal data at once, so the version is known here.
        driver = new Driver(args[0], new CommHandler(app));
        VirtualVUps vu = driver.getGPSERVU();
        app.conf = ConfChooser.chooseConf(vu, admin, isModem);
        if (app.conf == null) {
            System.exit(1);
        }
        // init blocks until the first reads are in, so it runs here and not on the event thread.
        app.conf.setParams(args[0], driver.getProtocol());
        app.conf.init(vu, app, admin, isModem, mini);
        app.view.refreshTools(vu);
    }
}
