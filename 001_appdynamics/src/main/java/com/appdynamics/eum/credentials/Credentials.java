package com.appdynamics.eum.credentials;

import javax.ws.rs.client.Invocation;

/**
 * Implementations attach auth headers to a request builder; callers should carry on with the
 * builder returned.
 */
public interface Credentials
{
    /**
     * Add credential information to the resource request.
     * @param invocationBuilder Resource list and builder.
     * @param id Resource identifier.
     * @param method Request method GET, POST, DELETE, etc.
     * @return A fully constructed resource with credential information.
     */
    Invocation.Builder addToResource(Invocation.Builder invocationBuilder, String id, String method);
}
