// Stand-in for the platform servers that the clients call, which can't be had (see README, Stand-ins).
package com.appdynamics.stubs.platform;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.appdynamics.eum.rest.ApiErrorCodes;

/**
 * Stand-in for the licence service: it grants nothing and refuses every request with an ApiError.
 */
public class LicenseServlet extends HttpServlet {

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        refuse(resp);
    }

    static void refuse(HttpServletResponse resp) throws IOException {
        StandIn.error(resp, ApiErrorCodes.FORBIDDEN, "The licence service stand-in grants no licence");
    }
}
