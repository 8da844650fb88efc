/*
 * The main window, and the task that runs after a send. Three titled sections hold the tool
 * buttons, and a click on a button shows that tool's layer in the main area. A configuration calls
 * resetTaskPane and then addTool. refreshTools, saveConfiguration, loadConfiguration and print
 * walk the same tools list and reach only InterfaceConfiguration or InterfaceExternal tools. The
 * static phantom button starts a thread that follows the protocol's write queue against
 * DalmeRelApp.taskSize, then reads the UPS again and refreshes the tools.
 */
package dalmerel;

import com.ups.data.VirtualVUps;
import com.ups.nsio.GPSER;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * The main window: the task pane with the tools on the left, the chosen tool in the main area and
 * the task message with its progress bar at the bottom.
 */
public class DalmeRelView extends JFrame {

    /**
     * Never shown. A tool clicks it once it has queued taskSize writes: its task shows their
     * progress until the queue is empty, then reads the UPS again and refreshes the tools.
     */
    static JButton phantom = new JButton();

    static {
        phantom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A separate thread keeps the polling and the blocking refreshInit off the event
                // thread that runs the click.
                new Thread() {
                    public void run() {
                        DalmeRelApp app = DalmeRelApp.getApplication();
                        GPSER gpser = (GPSER) DalmeRelInterface.driver.getProtocol();
                        // Polls every 20 ms until no writes are queued; if the queue is already
                        // empty, the read-back starts at once.
                        while (gpser.getAsyncProgress() > 0) {
                            try {
                                app.setTaskMessage("Sending data...");
                                // The bar counts the writes done: with taskSize 10 and 4 still
                                // queued it shows 6 of 10.
                                app.setTaskValue(app.taskSize - gpser.getAsyncProgress(), app.taskSize);
                                Thread.sleep(20);
                            } catch (InterruptedException ex) {
                                // An interrupt ends the task with no read-back and no refresh, so
                                // the message stays at Sending data.
                                return;
                            }
                        }
                        // Reading back first makes the tools show what the UPS holds after the
                        // writes; refreshTools then sets Ready, which a waiting caller can watch
                        // for.
                        app.conf.refreshInit();
                        app.getView().refreshTools(app.vu);
                    }
                }.start();
            }
        });
    }

    /**
     * The tools added since the last resetTaskPane.
     */
    List<InterfaceTool> tools = new ArrayList<InterfaceTool>();

    // task pane sections: 0 = page, 1 = tools, 2 = admin
    private JPanel[] sections = new JPanel[3];
    /**
     * Holds one tool layer at a time; each tool button empties it before adding its own.
     */
    private JPanel main = new JPanel(new BorderLayout());
    JLabel taskMessage = new JLabel(" ");
    JProgressBar taskProgress = new JProgressBar();

    public DalmeRelView() {
        super("DalmeRel");
        setDefaultCloseOperation(EXIT_ON_CLOSE);

        JPanel taskPane = new JPanel();
        taskPane.setLayout(new BoxLayout(taskPane, BoxLayout.Y_AXIS));
        String[] titles = {"Page", "Tools", "Admin"};
        for (int s = 0; s < sections.length; s++) {
            // Zero rows and one column let a section take any number of buttons, stacked one per
            // row.
            sections[s] = new JPanel(new GridLayout(0, 1));
            sections[s].setBorder(BorderFactory.createTitledBorder(titles[s]));
            taskPane.add(sections[s]);
        }
        JPanel west = new JPanel(new BorderLayout());
        // At NORTH the sections keep their preferred height instead of stretching down the window.
        west.add(taskPane, BorderLayout.NORTH);

        JPanel statusLine = new JPanel(new BorderLayout());
        statusLine.add(taskMessage, BorderLayout.CENTER);
        statusLine.add(taskProgress, BorderLayout.EAST);

        add(west, BorderLayout.WEST);
        add(main, BorderLayout.CENTER);
        add(statusLine, BorderLayout.SOUTH);

        // File menu: each item asks for a file, then saves, loads or prints the tools' settings.
        ActionListener fileAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String command = e.getActionCommand();
                JFileChooser chooser = new JFileChooser();
                // The action command is the item's text, so Load gets an open dialog while Save
                // and Print get a save dialog.
                int answer = command.startsWith("Load") ? chooser.showOpenDialog(DalmeRelView.this)
                        : chooser.showSaveDialog(DalmeRelView.this);
                if (answer != JFileChooser.APPROVE_OPTION) {
                    return;
                }
                try {
                    if (command.startsWith("Save")) {
                        saveConfiguration(chooser.getSelectedFile());
                    } else if (command.startsWith("Load")) {
                        loadConfiguration(chooser.getSelectedFile());
                    } else {
                        print(chooser.getSelectedFile());
                    }
                } catch (Exception ex) {
                    // Any failure, such as an unreadable file or one holding no Data, shows as its
                    // exception text instead of ending the program.
                    JOptionPane.showMessageDialog(DalmeRelView.this, ex.toString(), "DalmeRel", JOptionPane.ERROR_MESSAGE);
                }
            }
        };
        JMenu file = new JMenu("File");
        for (String name : new String[]{"Save configuration...", "Load configuration...", "Print..."}) {
            JMenuItem item = new JMenuItem(name);
            item.addActionListener(fileAction);
            file.add(item);
        }
        JMenuBar bar = new JMenuBar();
        bar.add(file);
        setJMenuBar(bar);

        setSize(800, 520);
    }

    /**
     * Empties the task pane and forgets the tools, before a configuration adds its own.
     */
    public void resetTaskPane(VirtualVUps vu) {
        // After the clear, refresh, save, load and print reach only the tools added from here on.
        tools.clear();
        for (JPanel section : sections) {
            section.removeAll();
        }
        main.removeAll();
        // The title carries the firmware version, for example DalmeRel - SWM074-01-03.
        setTitle("DalmeRel - " + vu.UPSSWVERSION);
        getContentPane().validate();
        repaint();
    }

    /**
     * Adds a button for the tool to the section; it shows the tool in the main area. A null tool is
     * a slot that the configuration does not fill, and is left out.
     */
    public void addTool(int section, final InterfaceTool tool) {
        if (tool == null) {
            return;
        }
        // The list takes the tool even when it is added twice, and each walk of the list then
        // reaches it twice.
        tools.add(tool);
        JButton button = new JButton(tool.getToolName(), tool.getIconSmall());
        button.setToolTipText(tool.getToolDescription());
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                main.removeAll();
                main.add(tool.getJXLayer());
                main.revalidate();
                main.repaint();
            }
        });
        sections[section].add(button);
        sections[section].revalidate();
    }

    /**
     * Has the configuration and external tools show vu, on the event thread.
     */
    void refreshTools(final VirtualVUps vu) {
        // Queued on the event thread, so main and the phantom thread may call this; it returns
        // before any tool is refreshed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                for (InterfaceTool tool : tools) {
                    if (tool instanceof InterfaceConfiguration) {
                        ((InterfaceConfiguration) tool).refresh(vu);
                    }
                    // This is not an else: a tool of both kinds gets both refreshes.
                    if (tool instanceof InterfaceExternal) {
                        ((InterfaceExternal) tool).refresh(vu);
                    }
                }
                DalmeRelApp.getApplication().setTaskMessage("Ready");
            }
        });
    }

    void saveConfiguration(File file) throws IOException {
        Data data = new Data();
        // All tools write into one Data object, so when two tools set the same field, the later
        // tool in the list wins.
        for (InterfaceTool tool : tools) {
            if (tool instanceof InterfaceConfiguration) {
                ((InterfaceConfiguration) tool).save(data);
            }
            if (tool instanceof InterfaceExternal) {
                ((InterfaceExternal) tool).save(data);
            }
        }
        // Java serialization of the whole Data; the stream closes even when the write fails.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(data);
        }
    }

    void loadConfiguration(File file) throws IOException, ClassNotFoundException {
        Data data;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // A file that holds another class fails this cast with ClassCastException, before any
            // tool is touched.
            data = (Data) in.readObject();
        }
        for (InterfaceTool tool : tools) {
            if (tool instanceof InterfaceConfiguration) {
                ((InterfaceConfiguration) tool).load(data);
            }
            if (tool instanceof InterfaceExternal) {
                ((InterfaceExternal) tool).load(data);
            }
        }
    }

    void print(File file) throws IOException {
        try (PrintWriter out = new PrintWriter(file)) {
            // The window title, and with it the firmware version, comes before the tools' lines,
            // which follow in list order.
            out.println(getTitle());
            for (InterfaceTool tool : tools) {
                if (tool instanceof InterfaceConfiguration) {
                    ((InterfaceConfiguration) tool).stampa(out);
                }
                if (tool instanceof InterfaceExternal) {
                    ((InterfaceExternal) tool).stampa(out);
                }
            }
        }
    }
}
