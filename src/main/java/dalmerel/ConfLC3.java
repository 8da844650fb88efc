package dalmerel;

// SWM047 firmware: its memory map and tools are not part of this code.
public class ConfLC3 implements ConfUPS {
}
