/*
 * Media types the service uses for error bodies; ClientErrorHandler maps each one to the class the
 * body is read into.
 */
package com.appdynamics.eum.rest;

import javax.ws.rs.core.MediaType;

public class ErrorMediaTypes {
    public static final MediaType API_ERROR_JSON = MediaType.valueOf("application/vnd.appd.error+json");
    public static final MediaType REQUEST_VALIDATION_ERROR_JSON = MediaType.valueOf("application/vnd.appd.eum.error.request.validation+json");
}
