package dalmerel;

// SWM011 firmware: its memory map and tools are not part of this code.
public class ConfMO4 implements ConfUPS {
}
