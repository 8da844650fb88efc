package dalmerel;

// SWM049 firmware: its memory map and tools are not part of this code.
public class ConfSPH implements ConfUPS {
}
