/*
 * Registers with the container as a filter but defers all work to a delegate Filter that a
 * subclass picks in getWebFilter during init. The same FilterConfig is then passed to the
 * delegate's init. doFilter and destroy forward to the delegate, and the chain is handed over
 * unchanged, so the delegate decides whether the chain continues.
 */
package com.caltero.webservlet;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public abstract class AbstractFilterBinder implements Filter {
    private Filter webFilter;

    public void init(final FilterConfig filterConfig) throws ServletException {
        webFilter = getWebFilter(filterConfig);
        webFilter.init(filterConfig);
    }

    public void doFilter(final ServletRequest request, final ServletResponse response, final FilterChain chain) throws IOException,
            ServletException {
        webFilter.doFilter(request, response, chain);
    }

    public final void destroy() {
        webFilter.destroy();
    }

    /**
     * A ServletException thrown here fails this filter's init.
     */
    protected abstract Filter getWebFilter(FilterConfig filterConfig) throws ServletException;
}
