package dalmerel;

// Its content is not part of this code.
public class ToolControlCSS extends ToolEmpty {

    public ToolControlCSS() {
        super("Control");
    }
}
