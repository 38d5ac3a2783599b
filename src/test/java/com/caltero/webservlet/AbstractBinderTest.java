/*
 * Tests that a servlet declared to Jetty as an AbstractBinder subclass hands the work to the
 * servlet its getWebServlet returns. Each test runs against the example notes server with an extra
 * EchoBinder on /echo. The echo delegate writes the verb, the greeting init parameter, the query
 * and the first body line, so one response shows which method ran and what reached it. The tests
 * cover each verb, HEAD, OPTIONS, conditional GET and destroy on server stop.
 */
package com.caltero.webservlet;

import static com.caltero.webservlet.Http.answer;
import static com.caltero.webservlet.Http.call;
import static com.caltero.webservlet.Http.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.HttpURLConnection;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.caltero.webservlet.example.NotesApp;

public class AbstractBinderTest {
    /**
     * A whole number of seconds (10^12 ms), so it survives the second-resolution If-Modified-Since
     * header unchanged.
     */
    private static final long LAST_MODIFIED = 1_000_000_000_000L;

    /**
     * Port 0 lets the OS pick a free port; Http reads the bound port back from the connector.
     */
    private final Server server = NotesApp.createServer(0, new NotesApp.EmptyPostFilter());

    /** Declared to Jetty with the init parameter greeting; hands its work to an EchoServlet. */
    public static class EchoBinder extends AbstractBinder {
        @Override
        protected InjectableServlet getWebServlet(final ServletConfig config) {
            return new EchoServlet();
        }
    }

    /** Answers each handled verb with its name, the greeting, the query and the body's first line. */
    public static class EchoServlet extends AbstractInjectableServlet {
        /**
         * Static because the binder builds the delegate, so the test holds no reference to it; it
         * is reset before each test.
         */
        static volatile boolean destroyed;

        @Override
        protected void doGet(final HttpServletRequest req, final HttpServletResponse resp) throws IOException {
            echo("get", req, resp);
        }

        @Override
        protected void doPost(final HttpServletRequest req, final HttpServletResponse resp) throws IOException {
            echo("post", req, resp);
        }

        @Override
        protected void doPut(final HttpServletRequest req, final HttpServletResponse resp) throws IOException {
            echo("put", req, resp);
        }

        @Override
        protected void doDelete(final HttpServletRequest req, final HttpServletResponse resp) throws IOException {
            echo("delete", req, resp);
        }

        @Override
        public long getLastModified(final HttpServletRequest req) {
            return LAST_MODIFIED;
        }

        @Override
        public void destroy() {
            destroyed = true;
        }

        private void echo(final String verb, final HttpServletRequest req, final HttpServletResponse resp) throws IOException {
            // A missing query or body prints as "null", which the expected strings rely on.
            resp.getWriter().print(verb + " " + getInitParameter("greeting") + " " + req.getQueryString() + " "
                    + req.getReader().readLine());
        }
    }

    @Before
    public void start() throws Exception {
        ((ServletContextHandler) server.getHandler()).addServlet(EchoBinder.class, "/echo").setInitParameter("greeting", "hi");
        // A previous test's stop leaves this true, so it is cleared before the server starts.
        EchoServlet.destroyed = false;
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void eachVerbAndTheLifecycleReachTheDelegate() throws Exception {
        assertEquals("200 get hi q=1 null", call(server, "GET", "/echo?q=1", null));
        assertEquals("200 post hi null a", call(server, "POST", "/echo", "a"));
        assertEquals("200 put hi q=2 b", call(server, "PUT", "/echo?q=2", "b"));
        assertEquals("200 delete hi null null", call(server, "DELETE", "/echo", null));
        final HttpURLConnection head = request(server, "HEAD", "/echo?q=1", null);
        // HEAD returns no body, yet its Content-Length must equal the GET echo, 15 characters, so
        // the delegate's doGet ran for it.
        assertEquals("200 ", answer(head));
        assertEquals("get hi q=1 null".length(), head.getContentLength());
        assertFalse(EchoServlet.destroyed);
        // Stopping the server must pass destroy on to the delegate.
        server.stop();
        assertTrue(EchoServlet.destroyed);
    }

    @Test
    public void optionsAndUnhandledVerbsFollowTheDelegate() throws IOException {
        // Runs against /notes, whose delegate overrides only doGet, doPost and doDelete.
        final HttpURLConnection options = request(server, "OPTIONS", "/notes", null);
        assertEquals("200 ", answer(options));
        // The Allow header must list the delegate's verbs, with HEAD from GET plus TRACE and
        // OPTIONS, and not PUT.
        assertEquals("GET, HEAD, POST, DELETE, TRACE, OPTIONS", options.getHeaderField("Allow"));
        // PUT skips the empty-post filter and is refused with 405 because the delegate has no
        // doPut.
        assertEquals("405 ", call(server, "PUT", "/notes", "x"));
    }

    @Test
    public void delegateLastModifiedAnswersConditionalGet() throws IOException {
        final HttpURLConnection get = request(server, "GET", "/echo", null);
        // Sent equal to the delegate's last-modified time, so the GET must come back as 304.
        get.setIfModifiedSince(LAST_MODIFIED);
        assertEquals("304 ", answer(get));
    }
}
