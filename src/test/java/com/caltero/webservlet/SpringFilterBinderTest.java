/*
 * Tests that SpringFilterBinder finds the filter bean named by its init parameter and runs it
 * before the notes servlet. The tracked filter records the FilterConfig passed to init and whether
 * destroy ran. A second test names a bean that does not exist and expects server start to fail.
 */
package com.caltero.webservlet;

import static com.caltero.webservlet.Http.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.servlet.FilterConfig;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;

import com.caltero.webservlet.example.NotesApp;

public class SpringFilterBinderTest {
    /**
     * Kept in a field because the test reads the same instance's config and destroyed flag after
     * requests.
     */
    private final TrackedFilter filter = new TrackedFilter();

    private final Server server = NotesApp.createServer(0, filter);

    /** The example's filter, keeping what its lifecycle calls receive. */
    static class TrackedFilter extends NotesApp.EmptyPostFilter {
        private FilterConfig config;
        private boolean destroyed;

        @Override
        public void init(final FilterConfig filterConfig) {
            config = filterConfig;
        }

        @Override
        public void destroy() {
            destroyed = true;
        }
    }

    @After
    public void stop() throws Exception {
        // Also stops the server left running when start throws in the failing-bean test.
        server.stop();
    }

    @Test
    public void namedBeanFiltersBeforeTheServletAndSharesTheLifecycle() throws Exception {
        server.start();
        // The bean's init receives the binder's own FilterConfig, shown by the bean name
        // parameter.
        assertEquals(NotesApp.FILTER_BEAN, filter.config.getInitParameter(SpringFilterBinder.WEB_FILTER_NAME_PARAMETER));
        assertEquals("201 ", call(server, "POST", "/notes", "first"));
        // Zero bytes still send Content-Length 0, so the filter answers 400 and the note is never
        // stored.
        assertEquals("400 ", call(server, "POST", "/notes", ""));
        assertEquals("200 first\n", call(server, "GET", "/notes", null));
        server.stop();
        assertTrue(filter.destroyed);
    }

    @Test(expected = NoSuchBeanDefinitionException.class)
    public void unknownBeanNameKeepsTheAppFromServing() throws Exception {
        ((ServletContextHandler) server.getHandler()).getServletHandler().getFilters()[0]
                .setInitParameter(SpringFilterBinder.WEB_FILTER_NAME_PARAMETER, "missing");
        server.start();
    }
}
