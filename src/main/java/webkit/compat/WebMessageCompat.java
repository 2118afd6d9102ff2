/*
 * Message payload holding either a string (type 0) or a byte array (type 1), plus optional ports;
 * the unused payload field is null.
 */
package webkit.compat;

import java.util.Objects;

public class WebMessageCompat {

    private final String stringData;
    private final byte[] bytesData;
    private final int type;
    private final WebMessagePortCompat[] ports;

    /**
     * Single-argument constructors pass null ports.
     */
    public WebMessageCompat(String data) {
        this(data, null);
    }


    public WebMessageCompat(byte[] bytesData) {
        this(bytesData, null);
    }

    public byte[] getBytes() {
        return bytesData;
    }

    public String getString() {
        return stringData;
    }

    public WebMessagePortCompat[] getPorts() {
        return ports;
    }

    /**
     * Tells getString from getBytes: 0 means string data is set, 1 means bytes are set.
     */
    public int getType() {
        return type;
    }

    public WebMessageCompat(String data,
                      WebMessagePortCompat[] ports) {
        this.stringData = data;
        this.bytesData = null;
        this.ports = ports;
        // 0: string payload
        this.type = 0;
    }

    public WebMessageCompat(byte[] data,
                      WebMessagePortCompat[] ports) {
        // Only byte payloads are null-checked; a null string is accepted by the string
        // constructor.
        Objects.requireNonNull(data);
        this.bytesData = data;
        this.stringData = null;
        this.ports = ports;
        // 1: byte array payload
        this.type = 1;
    }

}
