/*
 * Authenticates requests that carry HMAC headers and sets the request's security context from the
 * result. A request with none of the four headers passes through untouched, and one missing the
 * token, time or client header is rejected as a bad request. A client named REMOTE returns early.
 * Otherwise the timestamp, method and path go into HmacCredentials for the authenticator. If it
 * returns a principal, the request gets an authorized context, and otherwise an unauthorized one.
 */
package com.appdynamics.eum.auth.authentication;

import com.appdynamics.eum.auth.authorization.AuthorizedSecurityContext;
import com.appdynamics.eum.auth.authorization.UnauthorizedSecurityContext;
import com.appdynamics.eum.auth.utils.AuthFilterUtil;
import io.dropwizard.auth.AuthFilter;
import io.dropwizard.auth.AuthenticationException;
import javax.ws.rs.container.ContainerRequestContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import com.appdynamics.eum.credentials.HmacCredentials;

import java.io.IOException;
import java.security.Principal;
import java.util.Optional;

public class HmacAuthFilter<P extends Principal> extends AuthFilter<HmacCredentials,P> {

    private static final Logger logger = LoggerFactory.getLogger(HmacAuthFilter.class);

    /**
     * Private so instances come only from Builder, which sets the inherited authenticator and
     * authorizer that filter relies on.
     */
    private HmacAuthFilter() {}

    @Override
    public void filter(ContainerRequestContext requestContext) throws IOException {
        //Clear any account left in the MDC on this thread.
        MDC.remove("idx-account");

        String hash = requestContext.getHeaderString("AppD-Auth-Token");
        Optional<String> accountName = Optional.ofNullable(requestContext.getHeaderString("AppD-Auth-Account"));
        String timestamp = requestContext.getHeaderString("AppD-Auth-Time");
        String client = requestContext.getHeaderString("AppD-Auth-Client");

        // The account header is optional; it only counts toward deciding whether HMAC was
        // attempted at all.
        if (hash == null && !accountName.isPresent() && timestamp == null && client == null) {
            // This request has nothing to do with HMAC authentication, so just return.
            return;
        } else if (hash == null || timestamp == null || client == null) {
            // This request appears to have attempted to use HMAC Authentication and failed to pass all the required headers.
            throw AuthFilterUtil.buildWebApplicationException("BAD_REQUEST", String.format("Not all required headers %s, %s, %s, and %s were passed to access this resource.", "AppD-Auth-Token", "AppD-Auth-Account", "AppD-Auth-Time", "AppD-Auth-Client"), Optional.empty());
        } else if (client.equals("REMOTE")) {
            // Returns before the timestamp is parsed or the authenticator runs, so no security
            // context is set for this client.
            return;
        }

        final Long timestampLong;
        try {
            // A value such as abc becomes a bad request here; the authenticator later reads the
            // number as epoch milliseconds.
            timestampLong = Long.parseLong(timestamp);
        } catch (NumberFormatException e) {
            throw AuthFilterUtil.buildWebApplicationException("BAD_REQUEST", String.format("Bad timestamp format %s for header %s.", timestamp, "AppD-Auth-Time"), Optional.of(e));
        }

        String method = requestContext.getRequest().getMethod();
        // Prefer the original URI header when present, otherwise use the request path
        String origUri = requestContext.getHeaderString("AppD-Orig-URI");
        // UriInfo.getPath is relative with no leading slash, so api/items becomes /api/items
        // before it goes into the credentials.
        String path =  origUri != null ? origUri : "/" + requestContext.getUriInfo().getPath();

        Optional<P> principal;
        try {
            principal = this.authenticator.authenticate(new HmacCredentials(accountName, client, hash, method, path, timestampLong));
        } catch (AuthenticationException e) {
            logger.warn("Error authenticating credentials", e);
            // Authentication failures become UNAUTHORIZED carrying only the exception message; the
            // cause goes to the log.
            throw AuthFilterUtil.buildWebApplicationException("UNAUTHORIZED", e.getMessage(), Optional.empty());
        }

        if (principal.isPresent()) {
            requestContext.setSecurityContext(new AuthorizedSecurityContext<>(principal.get(), authorizer, requestContext, "HMAC auth"));
        } else {
            // An empty principal still replaces the context rather than failing the request in
            // this filter.
            requestContext.setSecurityContext(new UnauthorizedSecurityContext(requestContext));
        }
    }

    /**
     * Builds an {@link HmacAuthFilter}.
     */
    public static class Builder<P extends Principal> extends AuthFilter.AuthFilterBuilder<HmacCredentials, P, HmacAuthFilter<P>> {

        @Override
        protected HmacAuthFilter<P> newInstance() {
            return new HmacAuthFilter<>();
        }
    }
}
