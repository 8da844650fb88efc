package dalmerel;

// SWM039 firmware: its memory map and tools are not part of this code.
public class ConfLC2 implements ConfUPS {
}
