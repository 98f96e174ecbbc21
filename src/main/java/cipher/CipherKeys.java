package cipher;

/**
 * AES key and IV of the encrypted config feed, 16 characters each.
 */
public class CipherKeys {
    public static final String KEY = "t4oApp-c0nf1gK3y";
    public static final String IV = "t4oApp-c0nf1g-1v";
}
