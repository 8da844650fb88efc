package com.ups.nsio;

/**
 * Stand-in for the maker's communication listener of com.ups.nsio: the two calls that the GPSER
 * poll cycle makes when the link to the UPS is lost and when it comes back.
 */
public interface CommStatus {

    void commLost();

    void commResumed();
}
