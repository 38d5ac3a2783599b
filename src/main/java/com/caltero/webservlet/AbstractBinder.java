/*
 * Registers with the container as a servlet but hands every lifecycle and request call to a
 * delegate InjectableServlet that a subclass supplies. init runs HttpServlet's own init, then asks
 * getWebServlet for the delegate and initialises it with the same config. Every handler below, and
 * destroy, forwards to that delegate. The handlers are final, so subclasses can only choose the
 * delegate, not change the routing. The field is set only in init, so nothing here may run before
 * the container has called init.
 */
package com.caltero.webservlet;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractBinder extends HttpServlet{
    private InjectableServlet webServlet;

    @Override
    public void init(final ServletConfig config) throws ServletException {
        // Runs first so that getServletConfig and getServletContext already work inside a
        // subclass's getWebServlet.
        super.init(config);
        
        webServlet = getWebServlet(config);
        // The delegate sees the same init parameters and servlet context as this registration.
        webServlet.init(config);
    }

    protected abstract InjectableServlet getWebServlet(ServletConfig config) throws ServletException;

    @Override
    protected final void doDelete(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
        webServlet.delete(req, resp);
    }

    @Override
    protected final void doHead(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
        webServlet.head(req, resp);
    }

    @Override
    protected final void doOptions(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
        webServlet.doOptions(req, resp);
    }

    @Override
    protected final void doGet(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
        webServlet.get(req, resp);
    }

    @Override
    protected final void doPost(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
        webServlet.post(req, resp);
    }

    @Override
    protected final void doPut(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
        webServlet.put(req, resp);
    }
    
    @Override
    protected final void doTrace(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
        webServlet.trace(req, resp);
    }

    @Override
    protected final long getLastModified(final HttpServletRequest req) {
        return webServlet.getLastModified(req);
    }
    
    @Override
    protected final void service(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
        webServlet.service(req, resp);
    }

    @Override
    public final void destroy() {
        webServlet.destroy();
    }
}
