package unnamed;

/**
 * A web message: text or an array buffer, with its ports.
 */
public class WebMessageData {

    public final String data;
    public final byte[] arrayBuffer;
    public final MessagePortHandle[] ports;

    public WebMessageData(String data, MessagePortHandle[] ports) {
        this.data = data;
        this.arrayBuffer = null;
        this.ports = ports;
    }

    public WebMessageData(byte[] arrayBuffer, MessagePortHandle[] ports) {
        this.data = null;
        this.arrayBuffer = arrayBuffer;
        this.ports = ports;
    }
}
