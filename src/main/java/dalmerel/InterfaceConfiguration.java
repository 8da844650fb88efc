package dalmerel;

import com.ups.data.VirtualVUps;
import com.ups.nsio.GPSER;

import java.io.PrintWriter;

/**
 * A tool that shows and sends the UPS configuration words. cf and cm are the fields of CONFIG1 and
 * CONFIG4 that send keeps as they are.
 */
public interface InterfaceConfiguration extends InterfaceTool {

    void refresh(VirtualVUps vu);

    void send(GPSER gpser, int cf, int cm) throws Exception;

    void load(Data data);

    void save(Data data);

    void stampa(PrintWriter out);
}
