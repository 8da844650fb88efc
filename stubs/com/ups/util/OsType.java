package com.ups.util;

/**
 * Stand-in for the maker's com.ups.util.OsType: tells the operating system from os.name.
 */
public class OsType {

    public static boolean isWindows() {
        return System.getProperty("os.name").startsWith("Windows");
    }
}
