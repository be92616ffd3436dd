/*
 * Stand-in for the Decoder library's BASE64Encoder (a copy of sun.misc's), on java.util.Base64.
 */
package Decoder;

import java.util.Base64;

public class BASE64Encoder {
    public String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
