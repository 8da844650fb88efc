package dalmerel;

// SWM021 firmware: its memory map and tools are not part of this code.
public class ConfM6K implements ConfUPS {
}
