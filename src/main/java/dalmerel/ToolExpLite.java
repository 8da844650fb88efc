package dalmerel;

// Its content is not part of this code.
public class ToolExpLite extends ToolEmpty {

    public ToolExpLite(boolean isModem, boolean mini, DalmeRelInterface u) {
        super("Expert");
    }
}
