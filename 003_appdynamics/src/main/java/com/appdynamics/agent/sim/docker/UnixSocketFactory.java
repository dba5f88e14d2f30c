/*
 * Supplies a socket and the address for a socket file, which UnixSocketHttpUtils connects
 * together.
 */
package com.appdynamics.agent.sim.docker;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

interface UnixSocketFactory {
    Socket newInstance() throws IOException;

    InetSocketAddress newAddress(File socketFile) throws IOException;
}
