package config;

/**
 * Keys of the app's config, read by {@link com.app.taoappvip.AppConfig#getTwoKey(TwoFieldKey)}.
 */
public enum TwoFieldKey {
    TWO_LIST;

    // fields of a TWO_LIST entry
    public static class Fields {
        public static final String NOTICE = "NOTICE";
    }
}
