package dalmerel;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import org.jdesktop.jxlayer.JXLayer;

/**
 * What every tool panel offers to the task pane: its name, description and icons, its buttons and
 * the layer that the main area shows.
 */
public interface InterfaceTool {

    String getToolName();

    String getToolDescription();

    ImageIcon getIconSmall();

    ImageIcon getIconBig();

    JButton[] getButtons();

    JXLayer getJXLayer();
}
