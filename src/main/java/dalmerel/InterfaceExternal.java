package dalmerel;

import com.ups.data.VirtualVUps;
import com.ups.nsio.GPSER;

import java.io.PrintWriter;

/**
 * A tool that shows and sends the external contact settings.
 */
public interface InterfaceExternal extends InterfaceTool {

    void refresh(VirtualVUps vu);

    void send(GPSER gpser) throws Exception;

    void load(Data data);

    void save(Data data);

    void stampa(PrintWriter out);
}
