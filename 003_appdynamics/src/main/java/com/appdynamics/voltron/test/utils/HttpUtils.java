package com.appdynamics.voltron.test.utils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;

/**
 * HTTP helpers for tests.
 */
public final class HttpUtils {
    private HttpUtils() {
    }

    /**
     * A local port that was free a moment ago.
     */
    public static int findFreePortOrFail() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException("No free port", e);
        }
    }
}
