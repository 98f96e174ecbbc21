/*
 * Runs a blocking HttpURLConnection exchange on a new thread for each enqueue call and posts the
 * body text or the failure to the main looper. Callers set url and headers first; subclasses add a
 * body by overriding send, which execute calls after the headers are applied and before the status
 * is read.
 */
package http;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import callback.ResponseCallback;

/**
 * A GET of url on a background thread, answered on the main thread.
 */
public class HttpRequest {
    /**
     * Read only when the request runs, so it must be set before enqueue.
     */
    public String url;
    /**
     * Keeps insertion order; a repeated name keeps only its last value.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /**
     * Returns this same object, not a copy, so calls can be chained.
     */
    public HttpRequest build() {
        return this;
    }

    public void enqueue(ResponseCallback callback) {
        // Every exception thrown in execute, checked or unchecked, reaches onError, and both
        // callback methods run on the main thread.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                String body = execute();
                main.post(() -> callback.onSuccess(body));
            } catch (Exception e) {
                main.post(() -> callback.onError(e));
            }
        }).start();
    }

    private String execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Headers are applied before send, so a subclass's send can still add or override
            // them.
            headers.forEach((name, value) -> {
                // a header without a name can't be sent
                if (!name.isEmpty()) {
                    connection.setRequestProperty(name, value);
                }
            });
            send(connection);
            int status = connection.getResponseCode();
            // Any status outside 200 to 299 fails; a 500, for example, gives the message HTTP 500
            // from the url.
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                // Lines are joined again with a newline, so CRLF endings become LF and a final
                // line break is dropped.
                return reader.lines().collect(Collectors.joining("\n"));
            }
        } finally {
            // Runs on success and failure alike, after the body stream has been closed.
            connection.disconnect();
        }
    }

    // writes the request's body, if it has one
    protected void send(HttpURLConnection connection) throws IOException {
    }
}
