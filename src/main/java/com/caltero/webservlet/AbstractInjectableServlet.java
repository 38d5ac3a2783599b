/*
 * Base class for delegates driven by AbstractBinder: an ordinary HttpServlet whose protected
 * handlers are reachable through the public InjectableServlet methods. get, head, post, put,
 * delete and trace each call the matching doXxx, which a subclass overrides to handle that verb.
 * doOptions, getLastModified and service are widened to public and call the HttpServlet versions.
 * When a binder forwards service, HttpServlet's service dispatches by method to this object's
 * doXxx overrides.
 */
package com.caltero.webservlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractInjectableServlet extends HttpServlet implements InjectableServlet {
    public void get(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
        doGet(req, resp);
    }

    @Override
    public long getLastModified(final HttpServletRequest req) {
        return super.getLastModified(req);
    }

    public void head(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
        doHead(req, resp);
    }

    public void post(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
        doPost(req, resp);
    }

    public void put(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
        doPut(req, resp);
    }

    public void delete(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
        doDelete(req, resp);
    }

    @Override
    public void doOptions(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
        super.doOptions(req, resp);
    }

    public void trace(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
        doTrace(req, resp);
    }

    @Override
    public void service(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
        super.service(req, resp);
    }
}
