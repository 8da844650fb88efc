package com.ups.nsio;

import com.ups.data.VirtualVUps;

import java.io.IOException;

/**
 * Stand-in for the maker's UPS driver of com.ups.nsio: it opens the GPSER on the port, reads the
 * nominal data at once so that the firmware version is known before a configuration is chosen,
 * and starts the poll cycles when asked.
 */
public class Driver {

    private final GPSER gpser;

    public Driver(String port, CommStatus status) throws IOException {
        gpser = new GPSER(port, status);
        gpser.getNominal().execute();
    }

    public Protocol getProtocol() {
        return gpser;
    }

    public VirtualVUps getGPSERVU() {
        return gpser.vu;
    }

    public void startComm() {
        gpser.start();
    }
}
