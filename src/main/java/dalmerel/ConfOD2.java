package dalmerel;

// SWM073 firmware: its memory map and tools are not part of this code.
public class ConfOD2 implements ConfUPS {
}
