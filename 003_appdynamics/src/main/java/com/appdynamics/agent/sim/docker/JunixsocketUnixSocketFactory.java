/*
 * Creates junixsocket's AF_UNIX sockets and socket-file addresses, so a caller can connect one to
 * the other.
 */
package com.appdynamics.agent.sim.docker;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.newsclub.net.unix.AFUNIXSocket;
import org.newsclub.net.unix.AFUNIXSocketAddress;

/**
 * Unix sockets through junixsocket.
 */
class JunixsocketUnixSocketFactory implements UnixSocketFactory {
    @Override
    public Socket newInstance() throws IOException {
        return AFUNIXSocket.newInstance();
    }

    @Override
    public InetSocketAddress newAddress(File socketFile) throws IOException {
        // Wraps the file path as an address that a unix socket can connect to.
        return AFUNIXSocketAddress.of(socketFile);
    }
}
