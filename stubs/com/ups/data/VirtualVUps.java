package com.ups.data;

import java.util.Vector;

/**
 * Stand-in for the maker's com.ups.data.VirtualVUps: the UPS as last read, filled by the GPSER
 * stand-in from the nominal data and the memory words it decodes. Only the fields that DalmeRel
 * reads and writes.
 */
public class VirtualVUps {

    public String UPSSWVERSION;
    public char POWERSS;
    public Vector<String> FAULTLOCK = new Vector<String>();

    // word 28: CONFIG2 high, CONFIG1 low
    public byte CONFIG1;
    public byte CONFIG2;
    public boolean CONFIGAUTOREST;
    public boolean CONFIGAUTOPWROF;
    public boolean CONFIGBATTESTAU;
    public boolean CONFIGBUZZERRID;
    public int CONFIGSENSINT;

    // word 29: CONFIG4 high, CONFIG3 low
    public byte CONFIG3;
    public byte CONFIG4;
    public int CONFIGBYPASS;

    // word 30: MEMDIN high, TEMPOBL low
    public byte MEMDIN;
    public int TEMPOBL;

    public int TEMPOAUTONRID;
    public int SOGLIAMINBYPASS;
    public int SOGLIAMAXBYPASS;
    public int POWERSHAREDELAY;

    // external contacts: RINCONF high, ROUTCONF low
    public byte RINCONF;
    public byte ROUTCONF;
}
