package dalmerel.LC1;

import dalmerel.ConfUPS;

// SWM027 firmware: its memory map and tools are not part of this code.
public class ConfLC1 implements ConfUPS {
}
