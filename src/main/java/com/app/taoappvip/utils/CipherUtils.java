/*
 * Wraps javax.crypto for a single decryption step whose inputs all arrive as strings.
 */
package com.app.taoappvip.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils {
    /**
     * AES/CBC/PKCS5Padding of Base64 text, key and iv as UTF-8 bytes; throws on anything else.
     */
    public static String decrypt(String data, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key's byte length chooses AES-128, 192 or 256, so a 16-character ASCII key gives
        // AES-128; the IV must be exactly 16 bytes or init throws.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        // trim drops whitespace around the text, such as a trailing newline, but the basic Base64
        // decoder still rejects line breaks inside it.
        return new String(cipher.doFinal(Base64.getDecoder().decode(data.trim())), StandardCharsets.UTF_8);
    }
}
