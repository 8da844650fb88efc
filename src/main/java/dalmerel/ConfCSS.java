/*
 * Loads data from a unit reached through a `GPSER` protocol object and builds the CSS-specific
 * tool panels. `setParams` must run first, because both other methods use the `gpser` field it
 * sets. `refreshInit` queues a fixed list of memory reads as async commands and blocks the caller,
 * updating the task progress bar, until the queue drains. `init` schedules the same reads plus a
 * status and a debug request, then starts communication through the shared driver. It waits for
 * initial progress, then creates the tool panels and registers them in the view, with four extra
 * tools only for admin users.
 */
package dalmerel;

import com.ups.data.VirtualVUps;
import com.ups.nsio.GPSER;
import com.ups.nsio.Protocol;

public class ConfCSS implements ConfUPS {

    /**
     * Application instance taken at construction time. It is used only to report task messages and
     * progress values.
     */
    DalmeRelApp app = DalmeRelApp.getApplication();
    
    /**
     * Progress denominator. It matches the 47 commands queued by `refreshInit` (one `getNominal`
     * plus 46 `getMemory` reads), so adding or removing a read means updating this value too.
     */
    private static final int stdInterr = 47;
    private GPSER gpser;

    public void setParams(String port, Protocol gpser) {
        // Throws `ClassCastException` if any `Protocol` implementation other than `GPSER` is
        // passed.
        this.gpser = (GPSER) gpser;
    }

    public void refreshInit() {
        try {
            
            // The nominal request goes first, followed by the same 46 `getMemory` reads in the
            // same order as the scheduled list in `init`. Keep both lists in step when changing
            // either.
            gpser.asyncExecute(gpser.getNominal());
            gpser.asyncExecute(gpser.getMemory(39, 1));
            gpser.asyncExecute(gpser.getMemory(28, 2));
            gpser.asyncExecute(gpser.getMemory(30, 1));
            gpser.asyncExecute(gpser.getMemory(41, 1));
            gpser.asyncExecute(gpser.getMemory(42, 1));
            gpser.asyncExecute(gpser.getMemory(43, 1));
            gpser.asyncExecute(gpser.getMemory(44, 1));
            gpser.asyncExecute(gpser.getMemory(80, 2));
            gpser.asyncExecute(gpser.getMemory(82, 2));
            gpser.asyncExecute(gpser.getMemory(84, 2));
            gpser.asyncExecute(gpser.getMemory(86, 2));
            gpser.asyncExecute(gpser.getMemory(88, 1));
            gpser.asyncExecute(gpser.getMemory(89, 2));
            gpser.asyncExecute(gpser.getMemory(91, 2));
            gpser.asyncExecute(gpser.getMemory(93, 2));
            gpser.asyncExecute(gpser.getMemory(95, 2));
            gpser.asyncExecute(gpser.getMemory(97, 1));
            gpser.asyncExecute(gpser.getMemory(98, 2));
            gpser.asyncExecute(gpser.getMemory(100, 2));
            gpser.asyncExecute(gpser.getMemory(102, 2));
            gpser.asyncExecute(gpser.getMemory(104, 2));
            gpser.asyncExecute(gpser.getMemory(106, 1));
            gpser.asyncExecute(gpser.getMemory(107, 2));
            gpser.asyncExecute(gpser.getMemory(109, 2));
            gpser.asyncExecute(gpser.getMemory(111, 2));
            gpser.asyncExecute(gpser.getMemory(113, 1));
            gpser.asyncExecute(gpser.getMemory(114, 2));
            gpser.asyncExecute(gpser.getMemory(116, 1));
            gpser.asyncExecute(gpser.getMemory(117, 1));
            gpser.asyncExecute(gpser.getMemory(118, 2));
            gpser.asyncExecute(gpser.getMemory(120, 1));
            gpser.asyncExecute(gpser.getMemory(121, 1));
            gpser.asyncExecute(gpser.getMemory(64, 2));
            gpser.asyncExecute(gpser.getMemory(66, 2));
            gpser.asyncExecute(gpser.getMemory(68, 2));
            gpser.asyncExecute(gpser.getMemory(72, 2));
            gpser.asyncExecute(gpser.getMemory(74, 2));
            gpser.asyncExecute(gpser.getMemory(76, 2));
            gpser.asyncExecute(gpser.getMemory(35, 2));
            gpser.asyncExecute(gpser.getMemory(45, 2));
            gpser.asyncExecute(gpser.getMemory(46, 2));
            gpser.asyncExecute(gpser.getMemory(47, 2));
            gpser.asyncExecute(gpser.getMemory(48, 2));
            gpser.asyncExecute(gpser.getMemory(49, 2));
            gpser.asyncExecute(gpser.getMemory(50, 2));
            gpser.asyncExecute(gpser.getMemory(51, 2));
        } catch (Exception e) {
            // An exception here stops queuing the remaining commands. The wait loop below still
            // runs on whatever was already queued.
            e.printStackTrace();
        }

        // Blocks the calling thread until the queue drains or the thread is interrupted.
        while (gpser.getAsyncProgress() > 0) {
            try {
                app.setTaskMessage("Refreshing data...");
                // Converts the remaining queue count into a completed value. For example, with 10
                // commands still pending it shows 47 - 1 - 10 = 36 of 47.
                app.setTaskValue(stdInterr - 1 - gpser.getAsyncProgress(),
                        stdInterr);
                // Polls every 20 ms, so the caller's thread stays busy for the whole refresh.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so code further up can see the interruption, then
                // stops waiting even though commands may still be pending.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public void init(VirtualVUps vu, DalmeRelInterface ui, boolean admin, boolean isModem, boolean mini) {
        try {
             // The 46 memory reads are scheduled with second argument 0. The status and debug
             // requests below use 1.
             gpser.scheduleCommand(gpser.getMemory(39, 1),0);
        gpser.scheduleCommand(gpser.getMemory(28, 2),0);
        gpser.scheduleCommand(gpser.getMemory(30, 1),0);
        gpser.scheduleCommand(gpser.getMemory(41, 1),0);
        gpser.scheduleCommand(gpser.getMemory(42, 1),0);
        gpser.scheduleCommand(gpser.getMemory(43, 1),0);
        gpser.scheduleCommand(gpser.getMemory(44, 1),0);
        gpser.scheduleCommand(gpser.getMemory(80, 2),0);
        gpser.scheduleCommand(gpser.getMemory(82, 2),0);
        gpser.scheduleCommand(gpser.getMemory(84, 2),0);
        gpser.scheduleCommand(gpser.getMemory(86, 2),0);
        gpser.scheduleCommand(gpser.getMemory(88, 1),0);
        gpser.scheduleCommand(gpser.getMemory(89, 2),0);
        gpser.scheduleCommand(gpser.getMemory(91, 2),0);
        gpser.scheduleCommand(gpser.getMemory(93, 2),0);
        gpser.scheduleCommand(gpser.getMemory(95, 2),0);
        gpser.scheduleCommand(gpser.getMemory(97, 1),0);
        gpser.scheduleCommand(gpser.getMemory(98, 2),0);
        gpser.scheduleCommand(gpser.getMemory(100, 2),0);
        gpser.scheduleCommand(gpser.getMemory(102, 2),0);
        gpser.scheduleCommand(gpser.getMemory(104, 2),0);
        gpser.scheduleCommand(gpser.getMemory(106, 1),0);
        gpser.scheduleCommand(gpser.getMemory(107, 2),0);
        gpser.scheduleCommand(gpser.getMemory(109, 2),0);
        gpser.scheduleCommand(gpser.getMemory(111, 2),0);
        gpser.scheduleCommand(gpser.getMemory(113, 1),0);
        gpser.scheduleCommand(gpser.getMemory(114, 2),0);
        gpser.scheduleCommand(gpser.getMemory(116, 1),0);
        gpser.scheduleCommand(gpser.getMemory(117, 1),0);
        gpser.scheduleCommand(gpser.getMemory(118, 2),0);
        gpser.scheduleCommand(gpser.getMemory(120, 1),0);
        gpser.scheduleCommand(gpser.getMemory(121, 1),0);
        gpser.scheduleCommand(gpser.getMemory(64, 2),0);
        gpser.scheduleCommand(gpser.getMemory(66, 2),0);
        gpser.scheduleCommand(gpser.getMemory(68, 2),0);
        gpser.scheduleCommand(gpser.getMemory(72, 2),0);
        gpser.scheduleCommand(gpser.getMemory(74, 2),0);
        gpser.scheduleCommand(gpser.getMemory(76, 2),0);
        gpser.scheduleCommand(gpser.getMemory(35, 2),0);
        gpser.scheduleCommand(gpser.getMemory(45, 2),0);
        gpser.scheduleCommand(gpser.getMemory(46, 2),0);
        gpser.scheduleCommand(gpser.getMemory(47, 2),0);
        gpser.scheduleCommand(gpser.getMemory(48, 2),0);
        gpser.scheduleCommand(gpser.getMemory(49, 2),0);
        gpser.scheduleCommand(gpser.getMemory(50, 2),0);
        gpser.scheduleCommand(gpser.getMemory(51, 2),0);
             
             
            gpser.scheduleCommand(gpser.requestStatus(), 1);
            gpser.scheduleCommand(gpser.debugStatus(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The firmware version string shown comes from the passed-in `VirtualVUps`.
        app.setTaskMessage("Downloading data from CSS firmware version " + vu.UPSSWVERSION);

        // All commands are scheduled above before communication starts, so the first exchange
        // already has the full list.
        DalmeRelApp.driver.startComm();
        

        // Waits until `getInitProgress` reaches 46 (`stdInterr - 1`), showing it offset by two.
        // For example, progress 10 appears as 12 of 47. On interrupt the method returns before any
        // panel is built, so `ui` keeps its previous tools.
        while (gpser.getInitProgress() < stdInterr -1) {
            try {
                app.setTaskValue(gpser.getInitProgress() + 2, stdInterr);
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        
                
        // Panels are created only after the initial data has been downloaded. The out-mode and
        // input panels receive `vu` directly.
        ui.toolDisplay = new ToolDisplay(mini);
        ui.toolConf = new ToolConfCSS(isModem, mini, ui);
        ui.toolOutMode = new ToolOutModeCSS(vu, isModem, mini);
        ui.toolExternal = new ToolExternalCSS();
        ui.toolInput = new ToolInput(vu);
        ui.toolControl = new ToolControlCSS();

        // Turns off the `VBATMinus` display on the status tool for this unit type.
        ui.toolStatus.showVBATMinus = false;
        
        ui.setUPS(vu);
        ui.setDriver(30);

        // task pane sections: 0 = page, 1 = tools, 2 = admin
        ui.getView().resetTaskPane(vu);
        ui.getView().addTool(0, DalmeRelApp.getApplication().toolMain);
        ui.getView().addTool(0, DalmeRelApp.getApplication().toolHome);
        ui.getView().addTool(0, DalmeRelApp.getApplication().toolStatus);
        ui.getView().addTool(1, DalmeRelApp.getApplication().toolDisplay);
        ui.getView().addTool(1, DalmeRelApp.getApplication().toolOutMode);
        ui.getView().addTool(1, DalmeRelApp.getApplication().toolConf);
        ui.getView().addTool(1, DalmeRelApp.getApplication().toolEvent);
        
        // Non-admin users get three page tools and four tool entries. Admins additionally get
        // input, external and test under tools, plus control under the admin section.
        if (admin) {
            ui.getView().addTool(1, DalmeRelApp.getApplication().toolInput);
            ui.getView().addTool(1, DalmeRelApp.getApplication().toolExternal);
            ui.getView().addTool(1, DalmeRelApp.getApplication().toolTest);
            ui.getView().addTool(2, DalmeRelApp.getApplication().toolControl);
        }
    }
}
