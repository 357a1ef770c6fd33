/*
 * Wraps an HttpURLConnection so it can be used as a Closeable, where closing means disconnecting,
 * and builds a readable failure message from a finished response. readErrorBody asks for the
 * response code first. A 2xx code yields null. Any other outcome, including an IOException while
 * reading the code, goes on to build a message from the URL, the status and the error body.
 */
package app.core;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import com.airbnb.lottie.utils.Logger;

public final class HttpConnection implements Closeable {
    public final HttpURLConnection connection;

    public HttpConnection(HttpURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void close() {
        connection.disconnect();
    }

    public final String readErrorBody() {
        HttpURLConnection c = connection;
        boolean success = false;
        try {
            // Integer division reduces the status to its class, e.g. 404 / 100 = 4 and 204 / 100 =
            // 2, so only codes 200 to 299 count as success.
            int i = c.getResponseCode() / 100;
            if (i == 2) success = true;
        } catch (IOException ignored) {
        }
        // If getResponseCode threw above, success stays false, and the second getResponseCode call
        // while building the message may throw again and land in the catch below.
        if (success) return null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("Unable to fetch ").append(c.getURL()).append(". Failed with ").append(c.getResponseCode()).append("\n");

            // getErrorStream can be null when the server sent no body; then only the status line is returned.
            InputStream errorStream = c.getErrorStream();
            if (errorStream == null) return sb.toString();
            BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream));
            StringBuilder body = new StringBuilder();
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    body.append(line).append('\n');
                }
            } finally {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
            sb.append(body.toString());
            return sb.toString();
        } catch (IOException e) {
            Logger.warning("get error failed ", e);
            // On an I/O failure the exception's message is returned in place of the built text, so
            // the result can be null here as well as on success.
            return e.getMessage();
        }
    }
}
