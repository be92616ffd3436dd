/*
 * Encrypts and decrypts Base64 strings with AES in CBC mode without cipher padding. The secret is
 * cut or right-padded with '0' to 16 characters, whose bytes serve as both key and IV; encrypt
 * zero-fills the data to a whole block and decrypt strips trailing zero bytes afterwards. Failures
 * surface as AesCypherException.
 */
package com.lansatro.tisp.hslib.http.crypt;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.StringUtils;

public class AesCypher {
    private static final String UTF8 = "UTF-8";
    private static final String AES = "AES";
    private static final String AES_CBC = "AES/CBC/NOPadding";

    /**
     * 加密
     */
    public static String encrypt(byte[] dataBytes, String secret) {
        try {
            String key = normalize(secret);
            Cipher cipher = Cipher.getInstance(AES_CBC);
            int blockSize = cipher.getBlockSize();
            int length = dataBytes.length;
            // Pads to the next multiple of the block size, 16 for AES: 20 bytes become 20 + (16 -
            // 4) = 32, while 32 bytes stay 32.
            if (length % blockSize != 0) {
                length += (blockSize - (length % blockSize));
            }
            // New arrays are zero-filled, so the bytes after the copied data are zeros.
            byte[] plaintext = new byte[length];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);

            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), AES);
            IvParameterSpec ivspec = new IvParameterSpec(key.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            byte[] encrypted = cipher.doFinal(plaintext);
            BASE64Encoder base64Encoder = new BASE64Encoder();
            return base64Encoder.encode(encrypted);
        } catch (Exception e) {
            throw new AesCypherException(e);
        }
    }

    /**
     * 加密
     */
    public static String encrypt(String data, String secret) {
        try {
            // Any failure, including one thrown by the byte overload, is rethrown wrapped in
            // AesCypherException.
            byte[] dataBytes = data.getBytes(UTF8);
            return encrypt(dataBytes, secret);
        } catch (Exception e) {
            throw new AesCypherException(e);
        }
    }

    /**
     * 解密
     */
    public static String decrypt(String data, String secret) {
        try {
            String key = normalize(secret);
            BASE64Decoder base64Decoder = new BASE64Decoder();
            // The input must decode to a multiple of 16 bytes, or doFinal throws because no
            // padding scheme is applied.
            byte[] dataBytes = base64Decoder.decodeBuffer(data);

            Cipher cipher = Cipher.getInstance(AES_CBC);
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), AES);
            IvParameterSpec ivspec = new IvParameterSpec(key.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
            byte[] original = cipher.doFinal(dataBytes);
            String originalString = new String(trimArray(original), UTF8);
            return originalString;
        } catch (Exception e) {
            throw new AesCypherException(e);
        }
    }

    /**
     * "abc" becomes "abc" plus thirteen '0' characters; a 20-character secret keeps its first 16.
     * A null secret throws here and is wrapped by the caller.
     */
    private static String normalize(String secret) {
        if (secret.length() > 16) {
            return secret.substring(0, 16);
        } else {
            return StringUtils.rightPad(secret, 16, '0');
        }
    }

    /**
     * Counts zero bytes from the end and copies the prefix before them: [65, 66, 0, 0] gives [65,
     * 66]; an array with no trailing zero is returned as is.
     */
    private static byte[] trimArray(byte[] byteArray) {
        int trimLastElementsWithValue0 = 0;
        for (int i = byteArray.length; i > 0 && byteArray[i - 1] == 0; i--) {
            trimLastElementsWithValue0++;
        }
        if (trimLastElementsWithValue0 == 0)
            return byteArray;
        int returnArraySize = byteArray.length - trimLastElementsWithValue0;
        byte[] trimmedArray = new byte[returnArraySize];
        System.arraycopy(byteArray, 0, trimmedArray, 0, returnArraySize);
        return trimmedArray;
    }

    private AesCypher() {
    }

}
