package dalmerel;

// SWM006 firmware: its memory map and tools are not part of this code.
public class ConfTM2 implements ConfUPS {
}
