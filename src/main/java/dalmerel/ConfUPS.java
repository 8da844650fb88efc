package dalmerel;

import com.ups.data.VirtualVUps;
import com.ups.nsio.Protocol;

/**
 * A UPS model's configuration, chosen by ConfChooser from the firmware version. A model whose
 * memory map and tools are not part of this code keeps these empty defaults.
 */
public interface ConfUPS {

    /**
     * Keeps the protocol that the reads and writes go through.
     */
    default void setParams(String port, Protocol gpser) {
    }

    /**
     * Reads the UPS memory again and blocks until the reads are in.
     */
    default void refreshInit() {
    }

    /**
     * Schedules the reads, starts communication, waits for the reads and builds the tools.
     */
    default void init(VirtualVUps vu, DalmeRelInterface dalmeRel, boolean admin, boolean isModem, boolean mini) {
    }
}
