package dalmerel;

// Its content is not part of this code.
public class ToolDisplay extends ToolEmpty {

    public ToolDisplay(boolean mini) {
        super("Display");
    }
}
