package dalmerel;

// SWM057 firmware: its memory map and tools are not part of this code.
public class ConfLC5 implements ConfUPS {
}
