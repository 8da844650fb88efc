/*
 * Reacts to communication-link callbacks: only `commLost` and `commResumed` do anything, while the
 * other status callbacks are left empty. After five lost-link reports in a row it shows one
 * warning dialog, and it shows a matching "restored" dialog when the link comes back. It also
 * mirrors the link state into the tool status view.
 */
package dalmerel;

import com.ups.nsio.CommStatus;

import javax.swing.JOptionPane;

public class CommHandler implements CommStatus {

    private DalmeRelInterface dalmeRel;

    /**
     * Counts `commLost` calls since the last `commResumed`. The warning fires only when the count
     * equals exactly 5, so the sixth and later losses raise the status flag without repeating the
     * dialog.
     */
    int commLost = 0;

    public CommHandler(DalmeRelInterface dalmeRel) {

        this.dalmeRel = dalmeRel;
    }

    public void onLine() {

    }

    public void batteryDepleted() {

    }

    public void onBattery() {

    }

    public void batteryNormal() {

    }

    public void commLost() {

        commLost++;
        if (commLost == 5)
            JOptionPane.showMessageDialog(dalmeRel.getMainFrame(), "Communication lost", "DalmeRel", JOptionPane.WARNING_MESSAGE);
        
        dalmeRel.toolStatus.commLost(true);
    }

    public void upsNorload() {

    }

    public void bypass() {

    }

    public void inverter() {

    }

    public void commResumed() {

        // The restored dialog pairs with the loss warning, since it appears only if the count
        // reached 5. Shorter outages reset quietly.
        if (commLost >= 5)
            JOptionPane.showMessageDialog(dalmeRel.getMainFrame(), "Communication restored", "DalmeRel", JOptionPane.INFORMATION_MESSAGE);        
        
        commLost = 0;
        
        dalmeRel.toolStatus.commLost(false);
    }

    public void upsOverload() {

    }
}
