/*
 * Turns HttpRequest's GET into a form POST: addParam collects name-value pairs in call order, and
 * the send hook encodes them as application/x-www-form-urlencoded and writes them as the body
 * before HttpRequest reads the response.
 */
package com.app.taoappvip.fragment;

import com.app.taoappvip.utils.StringUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import http.HttpRequest;

/**
 * An {@link HttpRequest} sent as a form POST of its params.
 */
public class RequestBuilder extends HttpRequest {
    /**
     * Pairs in a list, not a map, so a repeated name is sent once per addParam call.
     */
    private final List<String[]> params = new ArrayList<>();

    public void addParam(String name, String value) {
        params.add(new String[]{name, value});
    }

    @Override
    protected void send(HttpURLConnection connection) throws IOException {
        StringBuilder form = new StringBuilder();
        for (String[] param : params) {
            if (form.length() > 0) {
                form.append('&');
            }
            // A null value is sent as empty, so addParam("q", null) gives q=, and URLEncoder turns
            // spaces into +.
            form.append(URLEncoder.encode(param[0], "UTF-8")).append('=').append(URLEncoder.encode(StringUtils.nvl(param[1], ""), "UTF-8"));
        }
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Closing the stream ends the body; HttpRequest reads the response code only after this
        // method returns.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
