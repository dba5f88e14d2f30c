package com.appdynamics.synthetic.client;

import com.appdynamics.eum.rest.client.ClientErrorHandler;

/**
 * Turns failed synthetic calls into client exceptions.
 */
public class SynthClientErrorHandler extends ClientErrorHandler {
}
