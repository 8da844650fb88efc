package com.ups.nsio;

/**
 * Stand-in for the maker's protocol type of com.ups.nsio: what a driver talks to the UPS through.
 * GPSER is the one the configurations use.
 */
public interface Protocol {
}
