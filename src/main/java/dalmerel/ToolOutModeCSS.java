package dalmerel;

import com.ups.data.VirtualVUps;

// Its content is not part of this code.
public class ToolOutModeCSS extends ToolEmpty {

    public ToolOutModeCSS(VirtualVUps vu, boolean isModem, boolean mini) {
        super("Output mode");
    }
}
