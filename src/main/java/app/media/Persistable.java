/*
 * Objects that save their state to a data stream and read it back.
 */
package app.media;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public interface Persistable {
    public void writeTo(DataOutputStream out) throws Exception;
    public void readFrom(DataInputStream in) throws Exception;
}
