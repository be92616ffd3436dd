/*
 * Unchecked exception that AesCypher throws around any encryption or decryption failure, keeping
 * the original cause.
 */
package com.lansatro.tisp.hslib.http.crypt;

public class AesCypherException extends RuntimeException {

    public AesCypherException() {
    }

    public AesCypherException(String message) {
        super(message);
    }

    public AesCypherException(String message, Throwable cause) {
        super(message, cause);
    }

    public AesCypherException(Throwable cause) {
        super(cause);
    }


}
