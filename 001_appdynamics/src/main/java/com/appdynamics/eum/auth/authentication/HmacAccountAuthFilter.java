package com.appdynamics.eum.auth.authentication;

import static com.appdynamics.eum.auth.HmacAuthHeaders.AUTH_ACCOUNT_HEADER;
import static com.appdynamics.eum.auth.HmacAuthHeaders.AUTH_CLIENT_HEADER;
import static com.appdynamics.eum.auth.HmacAuthHeaders.AUTH_REMOTE_ACCOUNT_CLIENT;
import static com.appdynamics.eum.auth.HmacAuthHeaders.AUTH_TIME_HEADER;
import static com.appdynamics.eum.auth.HmacAuthHeaders.AUTH_TOKEN_HEADER;

import com.appdynamics.eum.auth.authorization.AuthorizedSecurityContext;
import com.appdynamics.eum.auth.authorization.UnauthorizedSecurityContext;
import com.appdynamics.eum.auth.utils.AuthFilterUtil;
import io.dropwizard.auth.AuthFilter;
import io.dropwizard.auth.AuthenticationException;
import javax.ws.rs.container.ContainerRequestContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import com.appdynamics.eum.credentials.HmacAccountCredentials;

import java.io.IOException;
import java.security.Principal;
import java.util.Optional;

/*
 * HmacAccountAuthFilter
 * 
 * Drop wizard authentication filter for EUM cloud to authenticate accounts. The following headers are expected to authenticate a HMAC request.
 * 
 * AppD-Auth-Client: REMOTE
 * AppD-Auth-Token: hash
 * AppD-Auth-Account: Account
 * AppD-Auth-Time: time
 * 
 * 
 */
public class HmacAccountAuthFilter<P extends Principal> extends AuthFilter<HmacAccountCredentials, P> {

    private static final Logger logger = LoggerFactory.getLogger(HmacAccountAuthFilter.class);

    private HmacAccountAuthFilter() {}

    @Override
    public void filter(ContainerRequestContext requestContext) throws IOException {

        // Check if we have all the headers we need to authenticate
        MDC.remove("idx-account");
        String hash = requestContext.getHeaderString(AUTH_TOKEN_HEADER);
        String accountName = requestContext.getHeaderString(AUTH_ACCOUNT_HEADER);
        String timestamp = requestContext.getHeaderString(AUTH_TIME_HEADER);
        String client = requestContext.getHeaderString(AUTH_CLIENT_HEADER);

        // If it is not a remote client skip over account based auth.
        if (client == null || !client.equals(AUTH_REMOTE_ACCOUNT_CLIENT))
            return;

        // Check if all headers are passed in order to access this resource.
        if (hash != null && accountName != null && timestamp != null) {

            Long timestampLong;
            try {
                timestampLong = Long.parseLong(timestamp);
            } catch (NumberFormatException e) {
                throw AuthFilterUtil.buildWebApplicationException("BAD_REQUEST",
                        String.format("Bad timestamp format %s for header %s.", timestamp, AUTH_TIME_HEADER), Optional.of(e));
            }

            // HMAC uses the HTTP Method, URI and the timestamp to compute the
            // hash
            String method = requestContext.getRequest().getMethod();
            // When routed the URI has the context of the proxy server and not
            // the name of the resource.
            // We can pass in the actual URI in the header to get the right
            // access resource
            String origUri = requestContext.getHeaderString("AppD-Orig-URI");
            String path = origUri != null ? origUri : "/" + requestContext.getUriInfo().getPath();


            Optional<P> principal;
            try {

                // Authenticate the credentials appropriately.
                HmacAccountCredentials credentials = new HmacAccountCredentials(accountName, hash, method, path, timestampLong);
                principal = authenticator.authenticate(credentials);

            } catch (AuthenticationException e) {
                logger.warn(String.format("Error authenticating credentials for account '%s'", accountName), e);
                throw AuthFilterUtil.buildWebApplicationException("UNAUTHORIZED", e.getMessage(), Optional.empty());
            }

            // Setup the security context.
            if (principal.isPresent()) {
                requestContext.setSecurityContext(new AuthorizedSecurityContext<>(principal.get(), authorizer, requestContext, "HMAC account-based auth"));
            } else {
                requestContext.setSecurityContext(new UnauthorizedSecurityContext(requestContext));
            }
        } else {
            throw AuthFilterUtil.buildWebApplicationException("BAD_REQUEST",
                    String.format("Not all required headers %s, %s, %s, and %s were passed to access this resource.", AUTH_TOKEN_HEADER,
                            AUTH_ACCOUNT_HEADER, AUTH_TIME_HEADER, AUTH_CLIENT_HEADER),
                    Optional.empty());
        }
    }

  public static class Builder<P extends Principal> extends AuthFilter.AuthFilterBuilder<HmacAccountCredentials, P, HmacAccountAuthFilter<P>> {

      @Override
      protected HmacAccountAuthFilter<P> newInstance() {
          return new HmacAccountAuthFilter<>();
      }
  }
}
