package com.caltero.webservlet.example;

import java.io.IOException;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.support.GenericWebApplicationContext;

import com.caltero.webservlet.AbstractBinder;
import com.caltero.webservlet.AbstractInjectableServlet;
import com.caltero.webservlet.InjectableServlet;
import com.caltero.webservlet.SpringFilterBinder;

/**
 * Example caller of the library: a notes web app in embedded Jetty, whose servlet is built by a
 * binder and whose filter is a bean of a Spring root context.
 */
public final class NotesApp {
    /** Name of the filter bean in the Spring root context. */
    public static final String FILTER_BEAN = "notesFilter";

    private NotesApp() {
    }

    /**
     * Starts the app on the port given as the first argument (default 8080) and runs until stopped.
     */
    public static void main(final String[] args) throws Exception {
        // A non-numeric first argument makes parseInt throw NumberFormatException before anything
        // starts.
        final Server server = createServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, new EmptyPostFilter());
        server.start();
        server.join();
    }

    /**
     * Builds, without starting it, a server with the notes servlet on /notes and the given filter,
     * as a Spring bean, on every path.
     */
    public static Server createServer(final int port, final Filter filterBean) {
        final GenericWebApplicationContext spring = new GenericWebApplicationContext();
        // The supplier always returns the caller's instance, so tests can observe the very object
        // the context holds.
        spring.registerBean(FILTER_BEAN, Filter.class, () -> filterBean);
        final ServletContextHandler context = new ServletContextHandler();
        // The listener refreshes and closes the Spring context together with the servlet context,
        // as the root web application context.
        context.addEventListener(new ContextLoaderListener(spring));
        // REQUEST only: forwards, includes and error dispatches, including the one sendError
        // starts, skip the filter.
        context.addFilter(SpringFilterBinder.class, "/*", EnumSet.of(DispatcherType.REQUEST))
                .setInitParameter(SpringFilterBinder.WEB_FILTER_NAME_PARAMETER, FILTER_BEAN);
        context.addServlet(NotesBinder.class, "/notes");
        final Server server = new Server(port);
        server.setHandler(context);
        return server;
    }

    /**
     * Servlet declared to Jetty; hands its work to a NotesServlet.
     */
    public static class NotesBinder extends AbstractBinder {
        @Override
        protected InjectableServlet getWebServlet(final ServletConfig config) {
            return new NotesServlet();
        }
    }

    /**
     * Keeps notes in memory: POST adds the body as a note, GET lists them one a line, DELETE
     * clears them.
     */
    public static class NotesServlet extends AbstractInjectableServlet {
        /**
         * Requests run on several threads; copy-on-write lets doGet iterate a snapshot while a
         * POST adds.
         */
        private final List<String> notes = new CopyOnWriteArrayList<>();

        @Override
        protected void doGet(final HttpServletRequest req, final HttpServletResponse resp) throws IOException {
            // With no notes the answer is 200 with an empty body.
            resp.setContentType("text/plain;charset=UTF-8");
            for (final String note : notes) {
                resp.getWriter().write(note + "\n");
            }
        }

        @Override
        protected void doPost(final HttpServletRequest req, final HttpServletResponse resp) throws IOException {
            // Joining lines drops the final line break, e.g. body "a\nb\n" is stored as "a\nb". A
            // chunked empty body passes the filter and is stored as "".
            notes.add(req.getReader().lines().collect(Collectors.joining("\n")));
            resp.setStatus(HttpServletResponse.SC_CREATED);
        }

        @Override
        protected void doDelete(final HttpServletRequest req, final HttpServletResponse resp) {
            notes.clear();
            // 204 carries no body.
            resp.setStatus(HttpServletResponse.SC_NO_CONTENT);
        }
    }

    /**
     * Answers a POST with an empty body with 400 itself and passes every other request on.
     */
    public static class EmptyPostFilter implements Filter {
        @Override
        public void init(final FilterConfig filterConfig) {
        }

        @Override
        public void doFilter(final ServletRequest request, final ServletResponse response, final FilterChain chain)
                throws IOException, ServletException {
            final HttpServletRequest http = (HttpServletRequest) request;
            // A request with neither Content-Length nor Transfer-Encoding has no body.
            final boolean empty = http.getContentLength() == 0
                    || http.getContentLength() < 0 && http.getHeader("Transfer-Encoding") == null;
            // Only POST is checked; an empty PUT or DELETE reaches the chain.
            if ("POST".equals(http.getMethod()) && empty) {
                ((HttpServletResponse) response).sendError(HttpServletResponse.SC_BAD_REQUEST, "empty note");
            } else {
                chain.doFilter(request, response);
            }
        }

        @Override
        public void destroy() {
        }
    }
}
