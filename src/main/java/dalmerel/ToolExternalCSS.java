/*
 * Swing panel that edits only the remote input contact settings, packed into one input byte.
 * refresh and load split RINCONF into four combo box indices, save packs them back into Data, and
 * send packs them and queues command 0x32 on a GPSER through asyncExecute. The controls sit at
 * fixed coordinates inside a JXLayer whose XPLayerUI frames the input rows. Unlike ToolExternal
 * there is no output byte, no oc1 flag and no version check in refresh.
 */
package dalmerel;

import com.ups.data.VirtualVUps;
import com.ups.nsio.GPSER;
import com.ups.swingx.XPLayerUI;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.jxlayer.JXLayer;

public class ToolExternalCSS extends JPanel implements InterfaceExternal
{

    /**
     * Created in the constructor and returned by getJXLayer; the input frame is drawn only when
     * the panel is shown through this layer.
     */
    JXLayer layer;

    public JButton butdefault;
    private JLabel label3;
    private JComboBox choice4;
    private JComboBox choice1;
    private JComboBox choice3;
    public JButton send;
    private JLabel label4;
    private JComboBox choice2;
    private JLabel label2;
    private JLabel label1;

    public ToolExternalCSS() {
        initComponents();

        // XPLayerUI painting
        layer = new JXLayer(this);
        XPLayerUI xp = new XPLayerUI() {
            public void customize(Graphics2D g2)
            {
                // The frame spans y 40 to 208, enclosing the four rows placed at y 50 to 170 in
                // initComponents.
                paintBorder(g2, 5, 40, 330, 168, "Input contact");
            }
        };
        layer.setUI(xp);
    }

    public void send(GPSER gpser) throws Exception
    {
        // pack the input settings into bits 0-1, 2, 3 and 5
        int c1 = choice1.getSelectedIndex();
        int c2 = choice2.getSelectedIndex();
        int c3 = choice3.getSelectedIndex();
        int c4 = choice4.getSelectedIndex();
        // Bit 4 is left zero. Example: indices 2, 0, 1, 1 give 2 + 0 + 8 + 32 = 42, that is 0x2A.
        c1 = c1 + (c2 << 2) + (c3 << 3) + (c4 << 5);
        // Command 0x32 here carries the input byte with a fixed 0xFF as the second argument, where
        // ToolExternal in dual mode passes its packed output byte instead.
        gpser.asyncExecute(gpser.writeNum(0x32, DalmeRelApp.word(c1,0xFF)));
    }

    public void refresh(VirtualVUps vu)
    {
        // The masks keep each index within its combo's item count (0-3, then 0-1 three times), so
        // setSelectedIndex gets no out-of-range index.
        choice1.setSelectedIndex(vu.RINCONF&0x3);
        choice2.setSelectedIndex((vu.RINCONF&0x4)>>2);
        choice3.setSelectedIndex((vu.RINCONF&0x8)>>3);
        choice4.setSelectedIndex((vu.RINCONF&0x20)>>5);
    }

    /**
     * Decodes the same four fields as refresh; ROUTCONF in Data is neither read here nor written
     * by save.
     */
    public void load(Data data)
    {
        choice1.setSelectedIndex(data.RINCONF&0x3);
        choice2.setSelectedIndex((data.RINCONF&0x4)>>2);
        choice3.setSelectedIndex((data.RINCONF&0x8)>>3);
        choice4.setSelectedIndex((data.RINCONF&0x20)>>5);
    }

    public void save(Data data)
    {
        int c1 = choice1.getSelectedIndex();
        int c2 = choice2.getSelectedIndex();
        int c3 = choice3.getSelectedIndex();
        int c4 = choice4.getSelectedIndex();
        c1 = c1 + (c2 << 2) + (c3 << 3) + (c4 << 5);
        // The cast keeps the low eight bits; since the highest set bit is bit 5, the packed value
        // is at most 0x2F and is never negative.
        data.RINCONF=(byte)c1;
    }

    public void stampa(java.io.PrintWriter out)
    {
        out.println();
        out.println(label1.getText()+" : "+choice1.getSelectedItem());
        out.println(label2.getText()+" : "+choice2.getSelectedItem());
        out.println(label3.getText()+" : "+choice3.getSelectedItem());
        out.println(label4.getText()+" : "+choice4.getSelectedItem());
    }

    /**
     * Every row returns to its first item, which packs to 0.
     */
    public void defaultConfiguration()
    {
        choice1.setSelectedIndex(0);
        choice2.setSelectedIndex(0);
        choice3.setSelectedIndex(0);
        choice4.setSelectedIndex(0);
    }

    private void initComponents() {
        label1 = new JLabel();
        label2 = new JLabel();
        label3 = new JLabel();
        label4 = new JLabel();
        choice1 = new JComboBox();
        choice2 = new JComboBox();
        choice3 = new JComboBox();
        choice4 = new JComboBox();
        butdefault = new JButton();
        send = new JButton();

        // With no layout manager each child is placed by setBounds, and the frame painted in the
        // constructor relies on these coordinates.
        setLayout(null);

        label1.setText("Input mode");
        add(label1);
        label1.setBounds(20, 50, 150, 20);

        label2.setText("Delay time");
        add(label2);
        label2.setBounds(20, 90, 150, 20);

        label3.setText("PnP function");
        add(label3);
        label3.setBounds(20, 130, 150, 20);

        label4.setText("Autorestart");
        add(label4);
        label4.setBounds(20, 170, 150, 20);

        choice1.addItem("No function");
        choice1.addItem("Remote on");
        choice1.addItem("Remote off");
        choice1.addItem("Remote on/off");
        add(choice1);
        choice1.setBounds(200, 50, 120, 20);

        choice2.addItem("80 ms");
        choice2.addItem("3 sec");
        add(choice2);
        choice2.setBounds(200, 90, 120, 20);

        choice3.addItem("Enabled");
        choice3.addItem("Disabled");
        add(choice3);
        choice3.setBounds(200, 130, 120, 20);

        choice4.addItem("Disabled");
        choice4.addItem("Enabled");
        add(choice4);
        choice4.setBounds(200, 170, 120, 20);


        butdefault.setLabel("Default");
        add(butdefault);
        butdefault.setBounds(205, 370, 70, 20);

        butdefault.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		   defaultConfiguration();
                }
        });

        send.setLabel("Send");
        send.setName("null");
        add(send);
        send.setBounds(50, 370, 70, 20);

        send.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // Any exception from the cast or from send is printed and swallowed; taskSize
                    // and the click on DalmeRelView.phantom then do not happen.
                    GPSER gpser = (GPSER)DalmeRelInterface.driver.getProtocol();
                    send(gpser);
                    DalmeRelApp.getApplication().taskSize=1;
                    DalmeRelView.phantom.doClick();
                } catch(Exception ea) {
                    ea.printStackTrace();
                }
            }
        });

        setBounds(0, 10, 340, 420);
    }


    /**
     * Name, description and both icon paths are the same strings ToolExternal returns.
     */
    public String getToolName() { return "External I-O"; }

    public String getToolDescription() { return "Set the configuration of the remote contact"; }

    public ImageIcon getIconSmall() { return new ImageIcon(DalmeRelApp.class.getResource("resources/export1.png")); }

    public ImageIcon getIconBig() { return new ImageIcon(DalmeRelApp.class.getResource("resources/export1x.png")); }

    /**
     * A new array is returned on every call, always with the same two buttons.
     */
    public JButton[] getButtons()
    {
        return new JButton[]{ butdefault, send };
    }

    public JXLayer getJXLayer()
    {
        return layer;
    }
}
