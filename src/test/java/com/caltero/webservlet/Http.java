/*
 * Opens HTTP connections to a test server's first connector on localhost, optionally writing a
 * UTF-8 body, and reduces a response to "status body".
 */
package com.caltero.webservlet;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

/**
 * Sends requests to a started test server over HTTP on localhost.
 */
final class Http {
    private Http() {
    }

    static HttpURLConnection request(final Server server, final String method, final String path, final String body)
            throws IOException {
        // The bound port is only known after the server has started, so request needs a started
        // server.
        final int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        final HttpURLConnection connection = (HttpURLConnection) new URL("http", "localhost", port, path).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            // HttpURLConnection refuses getOutputStream without doOutput; an empty body still
            // sends Content-Length 0.
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }

    /** Returns the status and, after a space, the body (empty on error statuses). */
    static String answer(final HttpURLConnection connection) throws IOException {
        final int status = connection.getResponseCode();
        // getInputStream throws for statuses of 400 and up, so the body is not read for them.
        if (status >= 400) {
            return status + " ";
        }
        // "\A" matches only at input start, so next() returns the whole body; an empty body gives
        // "".
        final Scanner body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
        return status + " " + (body.hasNext() ? body.next() : "");
    }

    static String call(final Server server, final String method, final String path, final String body) throws IOException {
        return answer(request(server, method, path, body));
    }
}
