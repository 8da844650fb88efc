package dalmerel;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.jdesktop.jxlayer.JXLayer;

/**
 * A tool whose content is not part of this code: its name in the task pane and an empty page.
 */
public abstract class ToolEmpty extends JPanel implements InterfaceTool {

    private String name;
    private JXLayer layer;

    ToolEmpty(String name) {
        this.name = name;
        layer = new JXLayer(this);
    }

    public String getToolName() { return name; }

    public String getToolDescription() { return name; }

    public ImageIcon getIconSmall() { return null; }

    public ImageIcon getIconBig() { return null; }

    public JButton[] getButtons() { return new JButton[0]; }

    public JXLayer getJXLayer() { return layer; }
}
