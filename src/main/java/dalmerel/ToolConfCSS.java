package dalmerel;

/**
 * The Configuration tool of the CSS models; its body is ToolConfCSSBase.
 */
public class ToolConfCSS extends ToolConfCSSBase {

    public ToolConfCSS(boolean isModem, boolean mini, DalmeRelInterface u) {
        super(isModem, mini, u);
    }
}
