/*
 * Adds authentication to an outgoing request builder, given its path and HTTP method.
 */
package com.appdynamics.eum.credentials;

import javax.ws.rs.client.Invocation;

public abstract class Credentials {
    public abstract Invocation.Builder addToResource(Invocation.Builder builder, String path, String method);
}
