/*
 * Pairs a servlet request with its response, typed so that implementers can expose specific
 * subtypes.
 */
package com.caltero.webservlet;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public interface ServletInteraction<Request extends ServletRequest, Response extends ServletResponse> {
    Request getServletRequest();

    Response getServletResponse();
}
