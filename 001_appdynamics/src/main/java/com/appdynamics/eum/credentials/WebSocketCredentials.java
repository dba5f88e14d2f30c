package com.appdynamics.eum.credentials;

import org.eclipse.jetty.websocket.common.UpgradeRequestAdapter;

/**
 * An interface implemented by credentials that can be used to authenticate with web sockets.
 */
public interface WebSocketCredentials {
    public static final String METHOD = "WS";
    void addToWebSocket(UpgradeRequestAdapter upgradeRequest, String path);
}
