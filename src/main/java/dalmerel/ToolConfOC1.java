package dalmerel;

// Its content is not part of this code.
public class ToolConfOC1 extends ToolEmpty {

    public ToolConfOC1(boolean isModem, boolean mini, DalmeRelInterface u) {
        super("Configuration");
    }
}
