/*
 * Contract for a servlet that another servlet drives from outside. Besides the Servlet lifecycle,
 * it exposes one public method per HTTP verb, plus getLastModified and service, mirroring
 * HttpServlet's protected handlers. AbstractBinder calls these methods, and
 * AbstractInjectableServlet implements each by calling the matching HttpServlet method.
 */
package com.caltero.webservlet;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface InjectableServlet extends Servlet {
    void delete(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException;

    void get(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException;

    void head(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException;

    /**
     * Keeps the do prefix because implementations widen HttpServlet's own doOptions rather than
     * wrap it.
     */
    void doOptions(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException;

    void post(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException;

    void put(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException;

    void trace(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException;

    long getLastModified(HttpServletRequest req);

    void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException;
}
