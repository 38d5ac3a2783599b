/*
 * Filter binder that takes its delegate from the Spring web application context. The filter's
 * WebFilterName init parameter names a bean, which is looked up and cast to Filter.
 */
package com.caltero.webservlet;

import javax.servlet.Filter;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class SpringFilterBinder extends AbstractFilterBinder {
    public static final String WEB_FILTER_NAME_PARAMETER = "WebFilterName";

    @Override
    protected Filter getWebFilter(final FilterConfig config) throws ServletException {
        final String webFilterName = config.getInitParameter(WEB_FILTER_NAME_PARAMETER);
        // The Spring root context must already be stored in the servlet context; otherwise this
        // utility returns null.
        final WebApplicationContext context = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext());
        return (Filter) context.getBean(webFilterName);
    }
}
