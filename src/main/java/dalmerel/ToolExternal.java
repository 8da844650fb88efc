/*
 * Swing panel that edits the remote input contact and two output contact modes as packed bit
 * fields. refresh (from a VirtualVUps) and load (from Data) split RINCONF and ROUTCONF into combo
 * box indices; save packs the indices back into Data, and send packs them the same way and queues
 * them on a GPSER with asyncExecute. Controls sit at fixed coordinates inside a JXLayer whose
 * XPLayerUI draws frames around the input and output rows. When vu.UPSSWVERSION starts with
 * SWM020, refresh hides the output rows and sets oc1, which changes the command that send writes.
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

public class ToolExternal extends JPanel implements InterfaceExternal
{

    /**
     * Built in the constructor and handed out by getJXLayer; the framed borders are painted only
     * when the panel is shown through this layer, not when the bare panel is added.
     */
    JXLayer layer;

    /**
     * Starts false and is set to true only in refresh, for SWM020 versions; send then writes
     * command 0x0D instead of 0x32.
     */
    boolean oc1;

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
    private JComboBox choice5;
    private JLabel label5;
    private JComboBox choice6;
    private JLabel label6;

    public ToolExternal() {
        initComponents();

        // XPLayerUI painting
        layer = new JXLayer(this);
        // The frames follow the absolute layout: y 40 to 208 encloses the four input rows at y 50
        // to 170, and y 235 to 323 encloses the output rows at y 250 and 290.
        XPLayerUI xp = new XPLayerUI() {
            public void customize(Graphics2D g2)
            {
                paintBorder(g2, 5, 40, 330, 168, "Input contact");
                paintBorder(g2, 5, 235, 330, 88, "Output contact");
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
        // Bit 4 is left zero. Example: indices 3, 1, 0, 1 give 3 + 4 + 0 + 32 = 39, that is 0x27.
        c1 = c1 + (c2 << 2) + (c3 << 3) + (c4 << 5);
        // output modes: low nibble and high nibble
        int o1 = choice5.getSelectedIndex();
        int o2 = choice6.getSelectedIndex();
        // Each output combo has 16 items, so each index fits a nibble. Example: choice5 index 3
        // and choice6 index 5 give 0x53.
        o1 = (o2 << 4) + o1;

        // Single mode sends the input byte with a fixed 0xFF as the second argument; dual mode
        // sends the input and output bytes together under command 0x32.
        if(oc1) {
            // single mode
            gpser.asyncExecute(gpser.writeNum(0x0D, DalmeRelApp.word(c1,0xFF)));
        } else {
            // dual mode
            gpser.asyncExecute(gpser.writeNum(0x32, DalmeRelApp.word(c1,o1)));
        }
    }

    public void refresh(VirtualVUps vu)
    {
        // Only output rows and the delay list change here; oc1 is set so that send stops writing
        // the output byte.
        if(vu.UPSSWVERSION.startsWith("SWM020")) {
            choice5.setVisible(false);
            choice6.setVisible(false);
            label5.setVisible(false);
            label6.setVisible(false);
            // The list is replaced but still holds two items, so bit 2 decoded below still maps to
            // a valid index.
            choice2.removeAllItems();
            choice2.addItem("600 ms");
            choice2.addItem("3 s");
            oc1=true;
        }

        // Each mask limits the value to the combo's item count (0-3, 0-1, 0-1, 0-1), so
        // setSelectedIndex never gets an index that would make JComboBox throw
        // IllegalArgumentException.
        choice1.setSelectedIndex(vu.RINCONF&0x3);
        choice2.setSelectedIndex((vu.RINCONF&0x4)>>2);
        choice3.setSelectedIndex((vu.RINCONF&0x8)>>3);
        choice4.setSelectedIndex((vu.RINCONF&0x20)>>5);
        // Masking before shifting drops any sign extension from a negative byte, so both results
        // are always in 0-15, matching the 16 items of each output combo.
        int out1  = vu.ROUTCONF&0x0F;
        int out2  = (vu.ROUTCONF&0xF0)>>4;
        choice5.setSelectedIndex(out1);
        choice6.setSelectedIndex(out2);
    }

    /**
     * Same decoding as refresh but without the version check, so oc1 and the visible rows stay as
     * the last refresh left them.
     */
    public void load(Data data)
    {
        choice1.setSelectedIndex(data.RINCONF&0x3);
        choice2.setSelectedIndex((data.RINCONF&0x4)>>2);
        choice3.setSelectedIndex((data.RINCONF&0x8)>>3);
        choice4.setSelectedIndex((data.RINCONF&0x20)>>5);
        int out1  = data.ROUTCONF&0x0F;
        int out2  = (data.ROUTCONF&0xF0)>>4;
        choice5.setSelectedIndex(out1);
        choice6.setSelectedIndex(out2);
    }

    public void save(Data data)
    {
        int c1 = choice1.getSelectedIndex();
        int c2 = choice2.getSelectedIndex();
        int c3 = choice3.getSelectedIndex();
        int c4 = choice4.getSelectedIndex();
        c1 = c1 + (c2 << 2) + (c3 << 3) + (c4 << 5);
        int o1 = choice5.getSelectedIndex();
        int o2 = choice6.getSelectedIndex();
        o1 = (o2 << 4) + o1;

        // The casts keep only the low eight bits; an output value such as 0xF3 is stored as the
        // byte -13, and load recovers indices 3 and 15 through its masks.
        data.RINCONF=(byte)c1;
        data.ROUTCONF=(byte)o1;
    }

    /**
     * Writes a blank line, then one "label : selected item" line per row; the output rows are
     * printed even when refresh has hidden them.
     */
    public void stampa(java.io.PrintWriter out)
    {
        out.println();
        out.println(label1.getText()+" : "+choice1.getSelectedItem());
        out.println(label2.getText()+" : "+choice2.getSelectedItem());
        out.println(label3.getText()+" : "+choice3.getSelectedItem());
        out.println(label4.getText()+" : "+choice4.getSelectedItem());
        out.println(label5.getText()+" : "+choice5.getSelectedItem());
        out.println(label6.getText()+" : "+choice6.getSelectedItem());
    }

    public void defaultConfiguration()
    {
        choice1.setSelectedIndex(0);
        choice2.setSelectedIndex(0);
        choice3.setSelectedIndex(0);
        choice4.setSelectedIndex(0);
        // All rows go to their first item except choice5, which goes to index 3, the fourth entry
        // in its list.
        choice5.setSelectedIndex(3);
        choice6.setSelectedIndex(0);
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
        label5 = new JLabel();
        label6 = new JLabel();
        choice5 = new JComboBox();
        choice6 = new JComboBox();

        // With no layout manager every child needs explicit setBounds, and the border rectangles
        // in the constructor depend on these coordinates.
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

        label5.setText("Output 3 mode");
        add(label5);
        label5.setBounds(20, 250, 150, 20);

        label6.setText("Output 1 mode");
        add(label6);
        label6.setBounds(20, 290, 150, 20);

        add(choice5);
        choice5.setBounds(200, 250, 120, 20);
        choice5.addItem("Battery low");
        choice5.addItem("Battery working");
        choice5.addItem("Load on bypass");
        choice5.addItem("Inverter locked");
        choice5.addItem("Lock or Fault");
        choice5.addItem("Any alarm");
        choice5.addItem("Overload");
        choice5.addItem("Overtemperature");
        choice5.addItem("Replace battery");
        choice5.addItem("External input");
        choice5.addItem("Load on inverter");
        choice5.addItem("Output powered");
        choice5.addItem("Bypass bad");
        choice5.addItem("Eco mode");
        choice5.addItem("Manual bypass");
        choice5.addItem("UPS OK");

        add(choice6);
        choice6.setBounds(200, 290, 120, 20);
        choice6.addItem("Battery low");
        choice6.addItem("Battery working");
        choice6.addItem("Load on bypass");
        choice6.addItem("Inverter locked");
        choice6.addItem("Lock or Fault");
        choice6.addItem("Any alarm");
        choice6.addItem("Overload");
        choice6.addItem("Overtemperature");
        choice6.addItem("Replace battery");
        choice6.addItem("External input");
        choice6.addItem("Load on inverter");
        choice6.addItem("Output powered");
        choice6.addItem("Bypass bad");
        choice6.addItem("Eco mode");
        choice6.addItem("Manual bypass");
        choice6.addItem("UPS OK");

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
                    // The driver's protocol object is cast to GPSER; any exception from the cast
                    // or from send is printed and swallowed, and the two steps after send are then
                    // skipped.
                    GPSER gpser = (GPSER)DalmeRelInterface.driver.getProtocol();
                    send(gpser);
                    // taskSize is set to 1 before the click on DalmeRelView.phantom, so that order
                    // is kept after a successful send.
                    DalmeRelApp.getApplication().taskSize=1;
                    DalmeRelView.phantom.doClick();
                } catch(Exception ea) {
                    ea.printStackTrace();
                }
            }
        });

        setBounds(0, 10, 340, 420);
    }


    public String getToolName() { return "External I-O"; }

    public String getToolDescription() { return "Set the configuration of the remote contact"; }

    /**
     * A new icon is loaded from the DalmeRelApp resources on every call.
     */
    public ImageIcon getIconSmall() { return new ImageIcon(DalmeRelApp.class.getResource("resources/export1.png")); }

    public ImageIcon getIconBig() { return new ImageIcon(DalmeRelApp.class.getResource("resources/export1x.png")); }

    /**
     * A new array is built on each call, holding the same two button instances every time.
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
