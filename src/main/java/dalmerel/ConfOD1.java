package dalmerel;

// SWM035 firmware: its memory map and tools are not part of this code.
public class ConfOD1 implements ConfUPS {
}
