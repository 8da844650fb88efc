/*
 * Edits a UPS's function and bypass settings in a Swing panel whose widgets sit at fixed pixel
 * bounds. Values move three ways: load and save copy them between the widgets and a Data object,
 * refresh fills the widgets from the decoded fields of a VirtualVUps snapshot, and send packs them
 * into four config bytes and numbered registers written through GPSER. send starts from the cached
 * CONFIG2 to CONFIG4 bytes, rewrites only the bits the panel owns, then stores all four bytes back
 * into the cache. Listeners keep the threshold text fields in step with the scrollbars and clamp
 * typed numbers. The constructor wraps the panel in a JXLayer that paints the General, Bypass mode
 * and Eco mode frames.
 */
package dalmerel;

import com.ups.data.VirtualVUps;
import com.ups.nsio.GPSER;
import com.ups.swingx.XPLayerUI;
import com.ups.util.OsType;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.PrintWriter;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jdesktop.jxlayer.JXLayer;

public class ToolConfCSSBase extends JPanel implements InterfaceConfiguration {

    /**
     * Copied from vu.MEMDIN by refresh and sent unchanged as one half of register 30; it stays 0
     * until refresh has run.
     */
    byte memdin;
    /**
     * send casts this to DalmeRelApp to reach its cached vu bytes, so send needs the app instance
     * here.
     */
    DalmeRelInterface u;
    JXLayer layer;

    JCheckBox checkboxAutoBattTest;
    public JLabel labelBuzzer;
    public JComboBox comboBuzzer;
    JLabel labelSensibility;
    JComboBox comboSens;

    JLabel labelRitPowerShares;
    JLabel labelRitPowerShare;
    JSpinner ritPowerShare;

    public JCheckBox checkboxAutoRestart;
    JCheckBox checkboxAutopwroff;
    JLabel labelBypassMode;
    /**
     * Static, unlike the other widgets: each new panel's initComponents replaces it, so load,
     * save, send and refresh of every instance act on the combo of the panel built last.
     */
    static JComboBox comboBypassMode;

    JLabel labelTempoBL;
    JTextField textFieldTempoBL;
    JTextField textFieldTempoAut;

    JCheckBox checkboxAutLeft;

    JLabel labelMinBypThres;
    JLabel labelMaxBypThres;
    JTextField textFieldMinByp;
    JTextField textFieldMaxByp;
    JScrollBar scrollbarMinByp;
    JScrollBar scrollbarMaxByp;

    public JButton send;
    public JButton butdefault;

    /**
     * Its inverse is kept in bit 4 of config4; see send and refresh.
     */
    JCheckBox checkBoxTollAgg;
    JLabel labelTollAgg;

    /**
     * Builds no widgets and leaves u null; only the three-argument constructor calls
     * initComponents.
     */
    public ToolConfCSSBase() {
    }

    @Override
    public JXLayer getJXLayer() {
        return layer;
    }

    /**
     * Builds the widgets, then wraps the panel in the layer that getJXLayer returns.
     */
    public ToolConfCSSBase(boolean isModem, boolean mini, DalmeRelInterface u) {
        this.u = u;
        initComponents();

        layer = new JXLayer(this);
        layer.setUI(new XPLayerUI() {

            @Override
            public void customize(Graphics2D g2) {
                paintBorder(g2, 10, 10, 530, 118, "General");
                paintBorder(g2, 10, 135, 530, 100, "Bypass mode");
                paintBorder(g2, 10, 245, 530, 125, "Eco mode");
            }
        });

        // Only direct children are disabled, and the Send and Default buttons are among them
        // because initComponents adds them to this panel.
        if (isModem) {
            Component[] c = getComponents();
            for (int i = 0; i < c.length; i++) {
                c[i].setEnabled(false);
            }
        }
    }

    /**
     * save reads the same fields back through the same widgets, so a load followed by a save
     * returns the stored values except where a widget clamps them.
     */
    @Override
    public void load(Data data) {
        checkboxAutoRestart.setSelected(data.autorestart);
        checkboxAutopwroff.setSelected(data.autopoweroff);
        checkboxAutoBattTest.setSelected(data.autobatterytest);
        comboBypassMode.setSelectedIndex(data.alicantro);
        if (data.buzzernormal) {
            comboBuzzer.setSelectedIndex(0);
        }
        else {
            comboBuzzer.setSelectedIndex(1);
        }
        comboSens.setSelectedIndex(data.sensibility);
        // Data holds the delay in fiftieths of a second, so 6 shows as 0.12 s.
        ritPowerShare.setValue(data.ritPowerShare / 50d);
        textFieldTempoBL.setText(data.tempobl + "");
        // After the checkbox, whose item listener writes "300" or "" into the field.
        checkboxAutLeft.setSelected(data.enableautleft);
        textFieldTempoAut.setText(data.tempoaut + "");
        // data.maxbyp feeds the minimum-threshold scrollbar and data.minbyp the maximum one, the
        // same pairing save uses. The text is set as well because setValue fires no adjustment
        // event when the value is unchanged.
        scrollbarMinByp.setValue(data.maxbyp);
        textFieldMinByp.setText(data.maxbyp + "");
        scrollbarMaxByp.setValue(data.minbyp);
        textFieldMaxByp.setText(data.minbyp + "");
        // Selected when tollAgg is 1, as save stores it.
        checkBoxTollAgg.setSelected(data.tollAgg == 1);
    }

    @Override
    public void save(Data data) {
        data.autorestart = checkboxAutoRestart.isSelected();
        data.autopoweroff = checkboxAutopwroff.isSelected();
        data.autobatterytest = checkboxAutoBattTest.isSelected();
        data.alicantro = comboBypassMode.getSelectedIndex();
        // Index 0 is normal and index 1 quiet, so a quiet buzzer stores false.
        data.buzzernormal = comboBuzzer.getSelectedIndex() == 0;
        data.sensibility = comboSens.getSelectedIndex();
        // Any failure here stores 0 instead of aborting the save; the two text fields below fall
        // back to 0 the same way when their text is not a number.
        try {
            data.ritPowerShare = (int) Math.round( (Double) ritPowerShare.getValue() * 50d);
        } catch (Exception e) {
            data.ritPowerShare = 0;
        }
        try {
            data.tempobl = Integer.parseInt(textFieldTempoBL.getText());
        } catch (Exception e) {
            data.tempobl = 0;
        }
        try {
            data.tempoaut = Integer.parseInt(textFieldTempoAut.getText());
        } catch (Exception e) {
            data.tempoaut = 0;
        }
        data.enableautleft = checkboxAutLeft.isSelected();
        data.maxbyp = scrollbarMinByp.getValue();
        data.minbyp = scrollbarMaxByp.getValue();
        data.tollAgg = checkBoxTollAgg.isSelected() ? 1 : 0;
    }

    /**
     * Writes one "label : value" line per setting for a text report. Most lines sit in their own
     * try, so a failing widget drops only its line; the three checkbox lines and the buzzer line
     * are unguarded, so an exception there ends the report early.
     */
    @Override
    public void stampa(PrintWriter out) {

        out.println();
        out.println(checkboxAutoRestart.getLabel() + " : " + checkboxAutoRestart.isSelected());
        out.println(checkboxAutopwroff.getLabel() + " : " + checkboxAutopwroff.isSelected());
        out.println(checkboxAutoBattTest.getLabel() + " : " + checkboxAutoBattTest.isSelected());
        try {
            out.println(labelBypassMode.getText() + " : " + comboBypassMode.getSelectedItem());
        } catch (Exception e) {
        }
        out.println(labelBuzzer.getText() + " " + comboBuzzer.getSelectedItem());
        try {
            out.println(labelSensibility.getText() + " " + comboSens.getSelectedItem());
        } catch (Exception e) {
        }
        try {
            out.println(labelRitPowerShare.getText() + " : " + ritPowerShare.getValue());
        } catch (Exception e) {
        }
        try {
            out.println(labelTempoBL.getText() + " : " + textFieldTempoBL.getText());
        } catch (Exception e) {
        }
        try {
            // The auto-on delay text is printed even when the box is unchecked, where it is
            // usually empty.
            out.println(checkboxAutLeft.getLabel() + " : " + checkboxAutLeft.isSelected() + ", " + textFieldTempoAut.getText());
        } catch (Exception e) {
        }
        try {
            out.println(labelMinBypThres.getText() + " : " + scrollbarMinByp.getValue());
        } catch (Exception e) {
        }
        try {
            out.println(labelMaxBypThres.getText() + " : " + scrollbarMaxByp.getValue());
        } catch (Exception e) {
        }


    }

    /**
     * cf lands in bits 4-5 of config1 and cm in bits 0-1 of config4; the Send button passes the
     * values the device already reports, so those bits go back unchanged.
     */
    @Override
    public void send(GPSER gpser, int cf, int cm) throws Exception {


        // config1 starts from zero, so bits the panel does not set go out as 0; config2 to config4
        // start from the cached bytes so their unowned bits survive.
        byte config1 = 0;
        byte config2 = ((DalmeRelApp) u).vu.CONFIG2;
        byte config3 = ((DalmeRelApp) u).vu.CONFIG3;
        byte config4 = ((DalmeRelApp) u).vu.CONFIG4;

        //cf
        config1 |= (cf << 4);

        //cm
        config4 &= ( (byte) 0xc4);
        // The 0xc4 mask before this keeps bits 7, 6 and 2 and clears the bypass bits 3-5 and the
        // cm bits 0-1 so cm can be OR-ed in: a cached 0xff with cm 3 becomes 0xc7.
        config4 |= (byte) cm;

        ///battest... buzzer.... sens

        config2 &= ( (byte) 0b00111000);


        // config2 was masked down to bits 3-5, so bits 0, 1, 6 and 7 are rebuilt from the widgets
        // below.
        if (checkboxAutoBattTest.isSelected()) {
            config2 |= (byte) 0b00000001;
        }


        if (comboBuzzer.getSelectedIndex() == 1) {
            config2 |= (byte) 0b00000010;
        }

        // Sensitivity goes into bits 7-6 as a two-bit level: high 10, medium 01, low 00, the same
        // codes 2, 1 and 0 that refresh reads from CONFIGSENSINT.
        if (comboSens.getSelectedIndex() == 0) {
            config2 |= (byte) 0b10000000;
        }
        if (comboSens.getSelectedIndex() == 1) {
            config2 |= (byte) 0b01000000;
        }

        // Bit 6 is auto restart and bit 7 auto power-off; bits 0-3 of config1 are always 0 because
        // cf is shifted left by 4.
        if (checkboxAutoRestart.isSelected()) {
            config1 |= (byte) 0b01000000;
        }
        if (checkboxAutopwroff.isSelected()) {
            config1 |= (byte) 0b10000000;
        }

        // With the three-item combo, Enabled sets no bit, Active in stand-by sets bit 5 and
        // Disabled bit 3. Example with cached 0x00, cm 1, Disabled and the link box unchecked:
        // 0x01 | 0x08 | 0x10 gives 0x19.
        if (comboBypassMode.getSelectedIndex() == 1) {
            config4 |= (byte) 0b00100000;
        }

        if (comboBypassMode.getSelectedIndex() == 2) {
            config4 |= (byte) 0b00001000;
        }
        
        // A five-item combo uses its own code in bits 2-5, so they are cleared first, dropping the
        // bit 2 kept by the earlier mask and the bit 5 set for index 1 above; index 3 sets bits 3
        // and 4 (0b00011000). The link-frequency box is ignored in that case. Otherwise bit 4 is
        // set when that box is unchecked, which refresh reads back as unchecked.
        if (comboBypassMode.getItemCount() == 5) {
            config4 &= ( (byte) 0b11000011);
            if (comboBypassMode.getSelectedIndex() == 1) {
                config4 |= (byte) 0b00000100;
            }
            if (comboBypassMode.getSelectedIndex() == 2) {
                config4 |= (byte) 0b00001000;
            }
            if (comboBypassMode.getSelectedIndex() == 3) {
                config4 |= (byte) 0b00011000;
            }
            if (comboBypassMode.getSelectedIndex() == 4) {
                config4 |= (byte) 0b00100000;
            }
        }        
        else if(!checkBoxTollAgg.isSelected())
            config4 |= (byte) 0b00010000;
            

        ////SEND


        gpser.asyncExecute(gpser.writeNum(28, DalmeRelApp.word(config2, config1)));
        // Before this, register 28 gets config2 with config1; this call gives register 29 config4
        // with config3, each pair joined by DalmeRelApp.word.
        gpser.asyncExecute(gpser.writeNum(29, DalmeRelApp.word(config4,
                config3)));
        // Register 30 pairs memdin with the standby time. The parse is unguarded: text that is not
        // a number throws out of send after the calls for registers 28 and 29 and before the rest,
        // though the field's listener normally turns such text into 0.
        gpser.asyncExecute(gpser.writeNum(30, DalmeRelApp.word(memdin,
                Integer.parseInt(textFieldTempoBL.getText()))));
        int tempoautrid;

        // Unparsable text, such as the empty text of an unchecked box, falls back to 300; the
        // value only matters when the box is checked.
        try {
            tempoautrid = Integer.parseInt(textFieldTempoAut.getText());
        } catch (Exception e) {
            tempoautrid = 300;
        }
        // 65535 means auto-on is off, and refresh unchecks the box for exactly that value. A
        // checked box with 65535 typed in also sends 65535, so it reads back unchecked.
        if (checkboxAutLeft.isSelected() & tempoautrid < 65535) {
            gpser.asyncExecute(gpser.writeNum(41, tempoautrid));
        } else {
            gpser.asyncExecute(gpser.writeNum(41, 65535));
        }

        // Raw scrollbar values, so register 42 lies in 180..200 and register 43 in 250..264 (see
        // initComponents).
        gpser.asyncExecute(gpser.writeNum(42, scrollbarMinByp.getValue()));
        gpser.asyncExecute(gpser.writeNum(43, scrollbarMaxByp.getValue()));

        int ritPowerShareValue = 0;
        try {
            // The spinner is in seconds and the register is in fiftieths of a second. 0.12 s gives
            // 6 and 5.00 s gives 250. It is rounded: the steps are sums of doubles.
            ritPowerShareValue = (int) Math.round( (Double) ritPowerShare.getValue() * 50d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 0 is written if the spinner could not be read. After this the four bytes go back into
        // the cached vu, so a later send starts from them unless the cache is refreshed first.
        gpser.asyncExecute(gpser.writeNum(51, ritPowerShareValue));



        /////REFRESH

        ((DalmeRelApp) u).vu.CONFIG1 = config1;
        ((DalmeRelApp) u).vu.CONFIG2 = config2;
        ((DalmeRelApp) u).vu.CONFIG3 = config3;
        ((DalmeRelApp) u).vu.CONFIG4 = config4;


    }

    /**
     * Resets auto restart, auto power-off, the buzzer and the sensitivity; unlike
     * defaultConfiguration it picks the normal buzzer (index 0).
     */
    void defaultConfiguration1() {

        checkboxAutoRestart.setSelected(true);
        checkboxAutopwroff.setSelected(false);

        comboBuzzer.setSelectedIndex(0);
        comboSens.setSelectedIndex(1);


    }

    /**
     * Resets the remaining settings, with a standby time of 3 where defaultConfiguration uses 10;
     * the power-share delay is left as it is.
     */
    void defaultConfiguration2() {

        checkboxAutoBattTest.setSelected(true);
        comboBypassMode.setSelectedIndex(0);

        textFieldTempoBL.setText("3");
        checkboxAutLeft.setSelected(false);
        // Hidden and cleared directly because the checkbox's item listener runs only on a real
        // state change, so an already unchecked box would leave the field as it was.
        textFieldTempoAut.setVisible(false);
        textFieldTempoAut.setText("");
        // setValue fires the adjustment listener only when the value changes, so the text fields
        // are set directly.
        scrollbarMinByp.setValue(180);
        scrollbarMaxByp.setValue(264);
        textFieldMinByp.setText("180");
        textFieldMaxByp.setText("264");

    }

    /**
     * Wired to the Default button; it only changes the widgets, and nothing reaches the device
     * until Send.
     */
    public void defaultConfiguration() {

        checkboxAutoRestart.setSelected(true);
        checkboxAutopwroff.setSelected(false);
        comboBypassMode.setSelectedIndex(0);

        // 0.12 s is the spinner minimum, 6 fiftieths once sent to register 51.
        ritPowerShare.setValue(0.12);

        checkboxAutoBattTest.setSelected(true);
        comboBuzzer.setSelectedIndex(1);
        comboSens.setSelectedIndex(1);

        textFieldTempoBL.setText("10");
        checkboxAutLeft.setSelected(false);
        textFieldTempoAut.setVisible(false);
        textFieldTempoAut.setText("");
        scrollbarMinByp.setValue(180);
        // 264 is the highest value this scrollbar reaches: its maximum of 274 less the extent of
        // 10.
        scrollbarMaxByp.setValue(264);
        textFieldMinByp.setText("180");
        textFieldMaxByp.setText("264");

    }

    /**
     * Values outside a widget's range are handled per widget: the bypass combo falls back to
     * Disabled, the scrollbars clamp, and an unknown sensitivity code keeps the current choice.
     */
    @Override
    public void refresh(VirtualVUps vu) {

        byte config4 = vu.CONFIG4;

        memdin = vu.MEMDIN;


        checkboxAutoBattTest.setSelected(vu.CONFIGBATTESTAU);
        if (vu.CONFIGBUZZERRID) {
            comboBuzzer.setSelectedIndex(1);
        } else {
            comboBuzzer.setSelectedIndex(0);
        }
        // Codes 2, 1 and 0 map to high, medium and low, the reverse of the combo order.
        if (vu.CONFIGSENSINT == 2) {
            comboSens.setSelectedIndex(0);
        }
        if (vu.CONFIGSENSINT == 1) {
            comboSens.setSelectedIndex(1);
        }
        if (vu.CONFIGSENSINT == 0) {
            comboSens.setSelectedIndex(2);
        }

        // POWERSHAREDELAY is in fiftieths of a second: 250 shows as 5.0.
        ritPowerShare.setValue(vu.POWERSHAREDELAY / 50d);
        // Compared with the character '0'. It only hides; nothing here shows the controls again,
        // so they stay hidden after a later refresh with another value.
        if (vu.POWERSS == '0') {
            labelRitPowerShare.setVisible(false);
            labelRitPowerShares.setVisible(false);
            ritPowerShare.setVisible(false);
        }

        checkboxAutoRestart.setSelected(vu.CONFIGAUTOREST);
        checkboxAutopwroff.setSelected(vu.CONFIGAUTOPWROF);

        // setSelectedIndex throws for an index outside the list, so a CONFIGBYPASS of 3 with the
        // three-item combo selects Disabled instead.
        try {
            comboBypassMode.setSelectedIndex(vu.CONFIGBYPASS);
        } catch (Exception e) {
            comboBypassMode.setSelectedIndex(2);
        }

        textFieldTempoBL.setText(vu.TEMPOBL + "");

        // Setting the box fires its item listener when the state changes, writing 300 or ""; the
        // next lines then put in the real time. For 65535 the field keeps the listener's "" or, if
        // the box was already unchecked, its old text.
        checkboxAutLeft.setSelected(vu.TEMPOAUTONRID != 65535);
        textFieldTempoAut.setVisible(vu.TEMPOAUTONRID != 65535);
        if (vu.TEMPOAUTONRID != 65535) {
            textFieldTempoAut.setText(vu.TEMPOAUTONRID + "");
        }
        // The scrollbars clamp out-of-range values (a minimum threshold of 205 becomes 200), so
        // the text fields are filled from getValue and show what send would write.
        scrollbarMinByp.setValue(vu.SOGLIAMINBYPASS);
        scrollbarMaxByp.setValue(vu.SOGLIAMAXBYPASS);
        textFieldMinByp.setText("" + (scrollbarMinByp.getValue()));
        textFieldMaxByp.setText("" + (scrollbarMaxByp.getValue()));
        
        
        
        // Bit 4 set in CONFIG4 means unchecked, the inverse send uses when the bypass combo has
        // three items.
        checkBoxTollAgg.setSelected(!((config4 & 0b00010000) == 0b00010000));


    }

    /**
     * Creates every widget, places it at fixed bounds in a null layout and wires the listeners;
     * every other method reads these fields, so it must run first.
     */
    void initComponents() {
        checkBoxTollAgg = new JCheckBox("Enable link freq.");
        labelTollAgg = new JLabel("Freq. tolerance");

        checkboxAutoBattTest = new JCheckBox();
        labelBuzzer = new JLabel();
        comboBuzzer = new JComboBox<>();
        labelSensibility = new JLabel();
        comboSens = new JComboBox<>();
        // 0.12 to 5.00 s in steps of 0.02, that is 6 to 250 fiftieths. The editor text is
        // read-only, so the user can only step with the arrows.
        ritPowerShare = new JSpinner(new SpinnerNumberModel(0.12d, 0.12d, 5.00d, 0.02d));
        ((JSpinner.DefaultEditor) ritPowerShare.getEditor()).getTextField().setEditable(false);


        labelRitPowerShare = new JLabel();
        labelRitPowerShares = new JLabel();

        checkboxAutoRestart = new JCheckBox();
        checkboxAutopwroff = new JCheckBox();
        labelBypassMode = new JLabel();
        comboBypassMode = new JComboBox<>();
        labelTempoBL = new JLabel();
        textFieldTempoBL = new JTextField();
        textFieldTempoAut = new JTextField();
        checkboxAutLeft = new JCheckBox();
        labelMinBypThres = new JLabel();
        labelMaxBypThres = new JLabel();
        textFieldMinByp = new JTextField();
        textFieldMaxByp = new JTextField();
        scrollbarMinByp = new JScrollBar();
        scrollbarMaxByp = new JScrollBar();

        setLayout(null);

        butdefault = new JButton(java.util.ResourceBundle.getBundle(
                "i18n/UPSMechanic").getString("default"));
        butdefault.setBounds(295, 310, 100, 20);
        butdefault.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                defaultConfiguration();
            }
        });
        add(butdefault);

        send = new JButton("Send");
        send.setBounds(100, 310, 100, 20);
        send.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                try {
                    GPSER gpser = (GPSER) DalmeRelInterface.driver.getProtocol();
                    // cf is bits 4-5 of the reported CONFIG1 and cm bits 0-1 of CONFIG4: with
                    // CONFIG1 0x60, cf is (0x60 & 0x30) >> 4 = 2. Any exception, a non-numeric
                    // standby time included, is printed and the later steps are skipped.
                    send(gpser, ((DalmeRelInterface.driver.getGPSERVU().CONFIG1) & 0x30) >> 4,
                            DalmeRelInterface.driver.getGPSERVU().CONFIG4 & 0x3);
                    DalmeRelApp.getApplication().taskSize = 7;
                    DalmeRelView.phantom.doClick();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }



            }
        });
        add(send);

        checkboxAutoBattTest.setLabel(java.util.ResourceBundle.getBundle(
                "i18n/UPSMechanic").getString("autobattest"));
        add(checkboxAutoBattTest);
        checkboxAutoBattTest.setBounds(20, 80, 165, 20);

        labelBuzzer.setText(java.util.ResourceBundle.getBundle(
                "i18n/UPSMechanic").getString("buzzer"));
        add(labelBuzzer);
        labelBuzzer.setBounds(290, 40, 80, 21);

        // Item 0 is normal and item 1 quiet; send sets config2 bit 1 for index 1.
        comboBuzzer.addItem(java.util.ResourceBundle.getBundle(
                "i18n/UPSMechanic").getString("normal"));
        add(comboBuzzer);
        comboBuzzer.setBounds(410, 40, 105, 21);

        comboBuzzer.addItem(java.util.ResourceBundle.getBundle(
                "i18n/UPSMechanic").getString("quiet"));

        labelSensibility.setText(java.util.ResourceBundle.getBundle(
                "i18n/UPSMechanic").getString("sensibility"));
        add(labelSensibility);
        labelSensibility.setBounds(20, 253, 120, 21);

        // The order high, medium, low gives the indexes that send encodes and refresh maps from
        // the device codes.
        comboSens.addItem(java.util.ResourceBundle.getBundle("i18n/UPSMechanic").getString("high"));
        add(comboSens);
        comboSens.setBounds(140, 253, 130, 21);

        comboSens.addItem(java.util.ResourceBundle.getBundle("i18n/UPSMechanic").getString("Medium"));
        comboSens.addItem(java.util.ResourceBundle.getBundle("i18n/UPSMechanic").getString("Low"));

        labelRitPowerShare.setText("EOS Delay");
        labelRitPowerShares.setText("[sec]");

        add(labelRitPowerShare);
        add(labelRitPowerShares);

        labelRitPowerShare.setBounds(290, 100, 80, 21);
        labelRitPowerShares.setBounds(375, 100, 35, 21);

        ritPowerShare.setBounds(410, 99, 105, 21);

        add(ritPowerShare);

        checkboxAutoRestart.setLabel(java.util.ResourceBundle.getBundle(
                "i18n/UPSMechanic").getString("autorestart"));
        add(checkboxAutoRestart);
        checkboxAutoRestart.setBounds(20, 20, 165, 21);

        checkboxAutopwroff.setLabel(java.util.ResourceBundle.getBundle(
                "i18n/UPSMechanic").getString("autopoweroff"));
        add(checkboxAutopwroff);
        checkboxAutopwroff.setBounds(20, 40, 160, 21);

        labelBypassMode.setText(java.util.ResourceBundle.getBundle("i18n/UPSMechanic").getString("conf_bypstandby"));
        add(labelBypassMode);
        labelBypassMode.setBounds(20, 140, 80, 21);



        comboBypassMode.setBounds(140, 140, 130, 21);
        add(comboBypassMode);
        // The item order fixes the index codes used by load, save, send and refresh: 0 Enabled, 1
        // Active in stand-by, 2 Disabled.
        comboBypassMode.addItem("Enabled");
        comboBypassMode.addItem("Active in stand-by");
        comboBypassMode.addItem("Disabled");

        labelTempoBL.setText(java.util.ResourceBundle.getBundle(
                "i18n/UPSMechanic").getString("tempobl"));
        add(labelTempoBL);
        labelTempoBL.setBounds(290, 20, 85, 21);

        JLabel l = new JLabel("[min]");
        l.setBounds(375, 20, 35, 21);
        add(l);

        add(textFieldTempoBL);

        // Outside Windows the text fields are 30 pixels high instead of 21, and the same choice is
        // made for each text field.
        if (OsType.isWindows()) {
            textFieldTempoBL.setBounds(410, 20, 105, 21);
        } else {
            textFieldTempoBL.setBounds(410, 20, 105, 30);
        }

        textFieldTempoBL.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                changedUpdate(e);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                changedUpdate(e);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                // Deferred because a document may not be changed from inside its own listener;
                // running later also means the check sees the final text after setText's remove
                // and insert.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        try {
                            // Keeps 0..99: 150 becomes 99. Empty or non-numeric text becomes 0, so
                            // clearing the field to retype puts 0 back at once.
                            int i = Integer.parseInt(textFieldTempoBL.getText());
                            if (i > 99) {
                                textFieldTempoBL.setText("99");
                            }
                            if (i < 0) {
                                textFieldTempoBL.setText("0");
                            }
                        } catch (NumberFormatException ex) {
                            SwingUtilities.invokeLater(new Runnable() {

                                public void run() {
                                    textFieldTempoBL.setText("0");
                                }
                            });
                        }
                    }
                });
            }
        });

        checkboxAutLeft.setLabel(java.util.ResourceBundle.getBundle(
                "i18n/UPSMechanic").getString("timeautleft"));
        add(checkboxAutLeft);
        checkboxAutLeft.setBounds(20, 60, 165, 21);
        checkboxAutLeft.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // Runs only on a real state change, so code that sets the box must also set the
                // field itself when the state may stay the same.
                textFieldTempoAut.setVisible(e.getStateChange() == ItemEvent.SELECTED);
                textFieldTempoAut.setText(e.getStateChange() == ItemEvent.SELECTED ? "300" : "");
            }
        });
        l = new JLabel("[sec]");
        l.setBounds(185, 60, 35, 21);
        add(l);

        add(textFieldTempoAut);
        if (OsType.isWindows()) {
            textFieldTempoAut.setBounds(220, 60, 50, 21);
        } else {
            textFieldTempoAut.setBounds(220, 60, 50, 30);
        }

        textFieldTempoAut.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                changedUpdate(e);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                changedUpdate(e);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                // Keeps 0..65535. Empty text, which unchecking the box leaves, and other
                // non-numeric text stay as they are.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        try {
                            int i = Integer.parseInt(textFieldTempoAut.getText());
                            if (i > 65535) {
                                textFieldTempoAut.setText("65535");
                            }
                            if (i < 0) {
                                textFieldTempoAut.setText("0");
                            }
                        } catch (NumberFormatException ex) {
                        }

                    }
                });
            }
        });

        labelMinBypThres.setText(java.util.ResourceBundle.getBundle("i18n/UPSMechanic").getString("Minimumbypassthreshold"));
        add(labelMinBypThres);
        labelMinBypThres.setBounds(20, 170, 170, 21);

        labelMaxBypThres.setText(java.util.ResourceBundle.getBundle("i18n/UPSMechanic").getString("maxbypthres"));
        add(labelMaxBypThres);
        labelMaxBypThres.setBounds(20, 200, 170, 21);

        scrollbarMinByp.setOrientation(javax.swing.JScrollBar.HORIZONTAL);
        // With JScrollBar's default extent of 10, reachable values run from the minimum to the
        // maximum less 10, here 180..200; setMinimum moves the start value from 0 up to 180.
        scrollbarMinByp.setMaximum(210);
        scrollbarMinByp.setMinimum(180);

        add(scrollbarMinByp);
        scrollbarMinByp.setBounds(290, 170, 175, 20);
        scrollbarMinByp.addAdjustmentListener(new AdjustmentListener() {

            @Override
            public void adjustmentValueChanged(AdjustmentEvent e) {
                // Fires only when the value changes, which is why load, refresh and the defaults
                // also set the text themselves.
                textFieldMinByp.setText(e.getValue() + "");
            }
        });

        textFieldMinByp.setText(scrollbarMinByp.getValue() + "");
        textFieldMinByp.setEditable(false);
        add(textFieldMinByp);
        if (OsType.isWindows()) {
            textFieldMinByp.setBounds(220, 170, 50, 21);
        } else {
            textFieldMinByp.setBounds(220, 170, 50, 30);
        }

        scrollbarMaxByp.setOrientation(javax.swing.JScrollBar.HORIZONTAL);
        // Reachable values 250..264, the extent of 10 taking the top off 274; the start value
        // becomes 250.
        scrollbarMaxByp.setMaximum(274);
        scrollbarMaxByp.setMinimum(250);

        add(scrollbarMaxByp);
        scrollbarMaxByp.setBounds(290, 200, 175, 20);
        scrollbarMaxByp.addAdjustmentListener(new AdjustmentListener() {

            @Override
            public void adjustmentValueChanged(AdjustmentEvent e) {
                textFieldMaxByp.setText(e.getValue() + "");
            }
        });


        textFieldMaxByp.setText(scrollbarMaxByp.getValue() + "");
        textFieldMaxByp.setEditable(false);
        add(textFieldMaxByp);
        if (OsType.isWindows()) {
            textFieldMaxByp.setBounds(220, 200, 50, 21);
        } else {
            textFieldMaxByp.setBounds(220, 200, 50, 30);
        }

        JLabel volt = new JLabel("[V]");
        volt.setBounds(200, 170, 20, 20);
        add(volt);

        volt = new JLabel("[V]");
        volt.setBounds(200, 200, 20, 20);
        add(volt);


        setBounds(0, 30, 530, 380);
    }

    @Override
    public String getToolName() {
        return "Configuration";
    }

    @Override
    public String getToolDescription() {
        return "UPS function and bypass configuration";
    }

    @Override
    public ImageIcon getIconSmall() {
        return new ImageIcon(DalmeRelApp.class.
                getResource("resources/wrench.png"));
    }

    @Override
    public ImageIcon getIconBig() {
        return new ImageIcon(DalmeRelApp.class.
                getResource("resources/wrenchx.png"));
    }

    @Override
    public JButton[] getButtons() {
        return new JButton[]{butdefault, send};
    }
}
