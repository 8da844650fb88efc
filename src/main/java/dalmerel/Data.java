package dalmerel;

import java.io.Serializable;

/**
 * A saved configuration: the tools' save fills it, File > Save configuration writes it to a file,
 * and Load configuration reads it back into the tools' load.
 */
public class Data implements Serializable {

    private static final long serialVersionUID = 1L;

    // Configuration
    public boolean autorestart;
    public boolean autopoweroff;
    public boolean autobatterytest;
    public int alicantro;
    public boolean buzzernormal;
    public int sensibility;
    /** EOS delay in fiftieths of a second. */
    public int ritPowerShare;
    public int tempobl;
    public int tempoaut;
    public boolean enableautleft;
    public int maxbyp;
    public int minbyp;
    public int tollAgg;

    // External I-O
    public byte RINCONF;
    public byte ROUTCONF;
}
