/*
 * Configures the program for a UPS whose firmware is handled as OC1, talking to it through a GPSER
 * protocol object. setParams must run first, because refreshInit and init both use the stored
 * gpser. refreshInit queues a nominal read and seven one-cell memory reads and waits for the async
 * queue to drain. init schedules the same memory reads plus a status request, starts
 * communication, and waits until init progress reaches 7. It then installs tool objects on the
 * interface and adds them to the view, giving admin sessions two extra tools.
 */
package dalmerel;

import com.ups.data.VirtualVUps;
import com.ups.nsio.GPSER;
import com.ups.nsio.Protocol;

public class ConfOC1 implements ConfUPS {

	/**
	 * The application is captured when the object is built and is used only for the task message
	 * and the progress bar.
	 */
	DalmeRelApp app = DalmeRelApp.getApplication();
	/**
	 * Sets the progress-bar total, matching the eight commands refreshInit queues: one nominal
	 * read and seven memory reads.
	 */
	private static final int stdInterr = 8;
	private GPSER gpser;

	@Override
	public void setParams(String port, Protocol gpser) {
		// The cast throws ClassCastException if the protocol passed in is not a GPSER.
		this.gpser = (GPSER) gpser;
	}

	@Override
	public void refreshInit() {
		try {
			// If queueing throws, the remaining reads are skipped, but the wait loop below still
			// runs for whatever was queued.
			gpser.asyncExecute(gpser.getNominal());
			gpser.asyncExecute(gpser.getMemory(6, 1));
			gpser.asyncExecute(gpser.getMemory(7, 1));
			gpser.asyncExecute(gpser.getMemory(8, 1));
			gpser.asyncExecute(gpser.getMemory(9, 1));
			gpser.asyncExecute(gpser.getMemory(10, 1));
			gpser.asyncExecute(gpser.getMemory(11, 1));
			gpser.asyncExecute(gpser.getMemory(13, 1));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Polls every 20 ms until the async queue is empty or the thread is interrupted. For
		// example, 3 pending commands show 5 of 8.
		while (gpser.getAsyncProgress() > 0) {
			try {
				app.setTaskMessage("Refreshing data...");
				app.setTaskValue(stdInterr - gpser.getAsyncProgress(), stdInterr);
				Thread.sleep(20);
			} catch (InterruptedException ex) {
				// Restores the interrupt flag so code further up can see it, and returns before
				// the queue has drained.
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
	
	@Override
	public void init(VirtualVUps vu, DalmeRelInterface u, boolean admin, boolean isModem, boolean mini) {
		try {
			// The memory reads are scheduled with a second argument of 0 and the status request
			// with 1.
			gpser.scheduleCommand(gpser.getMemory(6, 1), 0);
			gpser.scheduleCommand(gpser.getMemory(7, 1), 0);
			gpser.scheduleCommand(gpser.getMemory(8, 1), 0);
			gpser.scheduleCommand(gpser.getMemory(9, 1), 0);
			gpser.scheduleCommand(gpser.getMemory(10, 1), 0);
			gpser.scheduleCommand(gpser.getMemory(11, 1), 0);
			gpser.scheduleCommand(gpser.getMemory(13, 1), 0);
			gpser.scheduleCommand(gpser.requestStatus(), 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		app.setTaskMessage("Downloading data from OC1 firmware version " + vu.UPSSWVERSION);
		// Communication starts only after every command above has been scheduled.
		DalmeRelApp.driver.startComm();
		// Shows init progress offset by 2 on the same 8-step bar. For example, a progress of 5
		// shows 7 of 8, and the loop ends once progress reaches 7. An interrupt returns here,
		// before any tool is installed on u.
		while (gpser.getInitProgress() < 7) {
			try {
				app.setTaskValue(gpser.getInitProgress() + 2, stdInterr);
				Thread.sleep(20);
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		// TOOLS
		u.toolConf = new ToolConfOC1(isModem, mini, u);
		// The tools are installed on u before the view is reset and filled, because the view calls
		// below read them back through the application.
		u.toolExternal = new ToolExternal();
		u.setUPS(vu);
		u.setDriver(24);
		u.h = null;
		u.toolOutMode = new ToolOutLite(isModem, mini);
		u.toolExpert = new ToolExpLite(isModem, mini, u);
		// GUI
		u.getView().resetTaskPane(vu);
		u.getView().addTool(0, DalmeRelApp.getApplication().i);
		u.getView().addTool(1, DalmeRelApp.getApplication().toolOutMode);
		u.getView().addTool(1, DalmeRelApp.getApplication().toolConf);
		u.getView().addTool(1, DalmeRelApp.getApplication().toolExpert);
		// Only admin sessions get the external and n tools.
		if (admin) {
			u.getView().addTool(1, DalmeRelApp.getApplication().toolExternal);
			u.getView().addTool(2, DalmeRelApp.getApplication().n);
		}
	}
	
}
