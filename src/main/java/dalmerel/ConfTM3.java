package dalmerel;

// SWM025 firmware: its memory map and tools are not part of this code.
public class ConfTM3 implements ConfUPS {
}
