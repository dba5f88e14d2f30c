package com.appdynamics.stubs.platform;

import java.io.IOException;
import java.util.Properties;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.appdynamics.eum.rest.ApiErrorCodes;

/**
 * Stand-in for the EUM API server. Requests are signed by an account's HMAC key, which the
 * account service stand-in holds, or by a service client's key from the settings.
 */
public class EumServlet extends HttpServlet {

    private final Properties settings;
    private final AccountServiceServlet accounts;

    public EumServlet(Properties settings, AccountServiceServlet accounts) {
        this.settings = settings;
        this.accounts = accounts;
    }

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String path = req.getRequestURI();
        if (path.equals("/v2/current-time")) {
            resp.setContentType("text/plain");
            resp.getWriter().print(System.currentTimeMillis());
            return;
        }
        if (!StandIn.signed(req, settings, accounts::hmacKey)) {
            StandIn.error(resp, ApiErrorCodes.UNAUTHORIZED, "Missing or wrong request signature");
        } else if (path.matches("/v2/account/[^/]+/validate-account")) {
            resp.setStatus(HttpServletResponse.SC_OK);
        } else {
            StandIn.error(resp, ApiErrorCodes.NOT_FOUND, "No such path: " + req.getMethod() + " " + path);
        }
    }
}
