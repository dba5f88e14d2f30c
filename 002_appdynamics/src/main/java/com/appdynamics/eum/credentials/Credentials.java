package com.appdynamics.eum.credentials;

import com.sun.jersey.api.client.WebResource;

/**
 * Base class for all Synth Credential classes.
 */
public abstract class Credentials {

    /**
     * Called once per Rest call, this method should add any auth artifacts to the URI and/or HTTP Header of the request
     *
     * @param method call method GET POST etc.
     * @return Builder to apply to every call
     */
    public abstract WebResource.Builder addToResource(final WebResource webResource, final String method);
}
