package callback;

/**
 * Answer of an {@link http.HttpRequest}, delivered on the main thread.
 */
public interface ResponseCallback {
    void onSuccess(Object response);

    void onError(Exception e);
}
