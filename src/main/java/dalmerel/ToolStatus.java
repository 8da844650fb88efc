package dalmerel;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.jxlayer.JXLayer;

/**
 * Shows whether the link to the UPS is up; CommHandler tells it.
 */
public class ToolStatus extends JPanel implements InterfaceTool {

    /**
     * Whether the battery minus voltage is shown; a configuration whose UPS has none clears it.
     */
    public boolean showVBATMinus = true;

    JLabel link = new JLabel("Communication OK");
    JXLayer layer;

    public ToolStatus() {
        add(link);
        layer = new JXLayer(this);
    }

    public void commLost(boolean lost) {
        link.setText(lost ? "Communication lost" : "Communication OK");
    }

    public String getToolName() { return "Status"; }

    public String getToolDescription() { return "State of the link to the UPS"; }

    public ImageIcon getIconSmall() { return null; }

    public ImageIcon getIconBig() { return null; }

    public JButton[] getButtons() { return new JButton[0]; }

    public JXLayer getJXLayer() { return layer; }
}
