package dalmerel;

// SWM035-A6 firmware: its memory map and tools are not part of this code.
public class ConfSER implements ConfUPS {
}
