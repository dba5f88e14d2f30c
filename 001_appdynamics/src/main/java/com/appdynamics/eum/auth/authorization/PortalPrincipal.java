/*
 * Fixed principal for portal callers. Its account name is always the literal PORTAL. Its
 * authorization has no cache or account client, so plain permission checks can pass but
 * application access never can.
 */
package com.appdynamics.eum.auth.authorization;

import com.google.inject.Inject;
import javax.inject.Named;

import java.util.Set;

public class PortalPrincipal extends ApiServerPrincipal {
    private final ApiServerAuthorization authorization;

    @Inject
    public PortalPrincipal(@Named(EUMPrincipal.PORTAL_PERMISSIONS) Set<String> permissions) {
        this.authorization = new ApiServerAuthorization("PORTAL", permissions);
    }

    @Override
    public String getAccountName() {
        return "PORTAL";
    }

    @Override
    public ApiServerAuthorization getAuthorization() {
        return authorization;
    }
}
