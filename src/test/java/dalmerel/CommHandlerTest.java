/*
 * Checks that CommHandler updates the status label on each loss and resume, warns with a dialog
 * only at the fifth loss after a resume, and shows a second dialog when the link comes back.
 */
package dalmerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class CommHandlerTest extends DeviceTest {

    @Test
    public void onlyTheFifthLossWarnsAndResumingClearsTheStatus() throws Exception {
        DalmeRelApp app = new DalmeRelApp();
        final CommHandler handler = new CommHandler(app);
        // A short outage and then four losses: no dialog, so this thread ends at once.
        Thread quiet = new Thread() {
            public void run() {
                handler.commLost();
                handler.commResumed();
                for (int i = 0; i < 4; i++) {
                    handler.commLost();
                }
            }
        };
        quiet.setDaemon(true);
        quiet.start();
        quiet.join(5000);
        assertFalse("a dialog showed before the fifth loss", quiet.isAlive());
        assertEquals("Communication lost", app.toolStatus.link.getText());

        // The fifth loss since the resume is the one that warns.
        assertEquals("Communication lost", dialog(new Thread() {
            public void run() {
                handler.commLost();
            }
        }));
        assertEquals("Communication restored", dialog(new Thread() {
            public void run() {
                handler.commResumed();
            }
        }));
        assertEquals("Communication OK", app.toolStatus.link.getText());
    }
}
