package dalmerel;

import com.ups.data.VirtualVUps;
import com.ups.nsio.Driver;

import javax.swing.JFrame;

/**
 * What a configuration sees of the application: the driver, the tool slots that it fills and the
 * view that shows them.
 */
public abstract class DalmeRelInterface {

    /**
     * The driver of the UPS, made by the start on the port.
     */
    public static Driver driver;

    // tool slots of the CSS models, and of ConfOC1 where they match; a slot that no configuration
    // fills stays null
    public InterfaceTool toolMain;
    public InterfaceTool toolHome;
    public InterfaceTool toolDisplay;
    public InterfaceTool toolOutMode;
    public InterfaceTool toolConf;
    public InterfaceTool toolEvent;
    public InterfaceTool toolInput;
    public InterfaceTool toolExternal;
    public InterfaceTool toolTest;
    public InterfaceTool toolControl;

    // tool slots of ConfOC1 only
    public InterfaceTool h;
    public InterfaceTool toolExpert;
    public InterfaceTool i;
    public InterfaceTool n;

    public ToolStatus toolStatus;

    public abstract JFrame getMainFrame();

    /**
     * Keeps vu as the UPS that the tools show and send from.
     */
    public abstract void setUPS(VirtualVUps vu);

    public abstract void setDriver(int driverType);

    public abstract DalmeRelView getView();
}
