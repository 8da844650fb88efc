package dalmerel;

import com.ups.data.VirtualVUps;

// Its content is not part of this code.
public class ToolInput extends ToolEmpty {

    public ToolInput(VirtualVUps vu) {
        super("Input");
    }
}
