package com.ups.nsio;

import com.ups.data.VirtualVUps;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Properties;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the maker's GPSER protocol of com.ups.nsio. The UPS on the "port" is a plain
 * stand-in too: a properties file holding version (the firmware string), powerss (one character)
 * and memory words by decimal address, such as 28=16704. Each command reads or writes that file
 * when a poll cycle runs it, and a cycle whose file access fails is a lost link.
 */
public class GPSER implements Protocol {

    /**
     * One request to the UPS.
     */
    public interface Command {

        void execute() throws IOException;
    }

    final VirtualVUps vu = new VirtualVUps();
    private final File port;
    private final CommStatus status;
    private final List<Command> once = new CopyOnWriteArrayList<Command>();
    private final List<Command> repeat = new CopyOnWriteArrayList<Command>();
    private final Queue<Command> queue = new ConcurrentLinkedQueue<Command>();
    private volatile int initProgress;
    private boolean lost;

    GPSER(String port, CommStatus status) {
        this.port = new File(port);
        this.status = status;
    }

    /**
     * Reads the firmware version and the power share character.
     */
    public Command getNominal() {
        return new Command() {
            public void execute() throws IOException {
                Properties ups = read();
                vu.UPSSWVERSION = ups.getProperty("version");
                vu.POWERSS = ups.getProperty("powerss").charAt(0);
            }
        };
    }

    /**
     * Reads that many memory words from address on and decodes each; a word the UPS lacks reads 0.
     */
    public Command getMemory(final int address, final int words) {
        return new Command() {
            public void execute() throws IOException {
                Properties ups = read();
                for (int a = address; a < address + words; a++) {
                    decode(a, Integer.parseInt(ups.getProperty(String.valueOf(a), "0")));
                }
            }
        };
    }

    public Command writeNum(final int address, final int value) {
        return new Command() {
            public void execute() throws IOException {
                Properties ups = read();
                ups.setProperty(String.valueOf(address), String.valueOf(value));
                try (OutputStream out = new FileOutputStream(port)) {
                    ups.store(out, "UPS stand-in");
                }
            }
        };
    }

    /**
     * A status poll: it reads the UPS, so a UPS that does not answer is a lost link.
     */
    public Command requestStatus() {
        return new Command() {
            public void execute() throws IOException {
                read();
            }
        };
    }

    public Command debugStatus() {
        return requestStatus();
    }

    /**
     * Mode 0 runs cmd once when communication starts, mode 1 on every poll cycle.
     */
    public void scheduleCommand(Command cmd, int mode) {
        if (mode == 0) {
            once.add(cmd);
        } else {
            repeat.add(cmd);
        }
    }

    /**
     * Queues cmd for the next poll cycle.
     */
    public void asyncExecute(Command cmd) {
        queue.add(cmd);
    }

    /**
     * The number of once commands done.
     */
    public int getInitProgress() {
        return initProgress;
    }

    /**
     * The number of queued commands not yet done.
     */
    public int getAsyncProgress() {
        return queue.size();
    }

    void start() {
        Thread poll = new Thread("GPSER " + port) {
            public void run() {
                while (true) {
                    cycle();
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        poll.setDaemon(true);
        poll.start();
    }

    /**
     * Runs the once commands not yet done, then the queue, then the repeating ones. A failure
     * leaves the rest for the next cycle.
     */
    private void cycle() {
        try {
            while (initProgress < once.size()) {
                once.get(initProgress).execute();
                initProgress++;
            }
            while (!queue.isEmpty()) {
                queue.peek().execute();
                queue.remove();
            }
            for (Command cmd : repeat) {
                cmd.execute();
            }
        } catch (IOException e) {
            lost = true;
            status.commLost();
            return;
        }
        if (lost) {
            lost = false;
            status.commResumed();
        }
    }

    private Properties read() throws IOException {
        Properties ups = new Properties();
        try (InputStream in = new FileInputStream(port)) {
            ups.load(in);
        }
        return ups;
    }

    private void decode(int address, int word) {
        byte high = (byte) (word >> 8);
        byte low = (byte) word;
        switch (address) {
        case 28:
            vu.CONFIG2 = high;
            vu.CONFIG1 = low;
            vu.CONFIGAUTOREST = (low & 0x40) != 0;
            vu.CONFIGAUTOPWROF = (low & 0x80) != 0;
            vu.CONFIGBATTESTAU = (high & 0x01) != 0;
            vu.CONFIGBUZZERRID = (high & 0x02) != 0;
            vu.CONFIGSENSINT = (high & 0x80) != 0 ? 2 : (high & 0x40) != 0 ? 1 : 0;
            break;
        case 29:
            vu.CONFIG4 = high;
            vu.CONFIG3 = low;
            vu.CONFIGBYPASS = (high & 0x20) != 0 ? 1 : (high & 0x08) != 0 ? 2 : 0;
            break;
        case 30:
            vu.MEMDIN = high;
            vu.TEMPOBL = low & 0xFF;
            break;
        case 41:
            vu.TEMPOAUTONRID = word;
            break;
        case 42:
            vu.SOGLIAMINBYPASS = word;
            break;
        case 43:
            vu.SOGLIAMAXBYPASS = word;
            break;
        case 51:
            vu.POWERSHAREDELAY = word;
            break;
        case 13:
        case 50:
            vu.RINCONF = high;
            vu.ROUTCONF = low;
            break;
        default:
            // read and not decoded
        }
    }
}
