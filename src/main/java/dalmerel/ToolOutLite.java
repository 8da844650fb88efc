package dalmerel;

// Its content is not part of this code.
public class ToolOutLite extends ToolEmpty {

    public ToolOutLite(boolean isModem, boolean mini) {
        super("Output mode");
    }
}
