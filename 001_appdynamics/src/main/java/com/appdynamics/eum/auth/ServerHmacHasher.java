package com.appdynamics.eum.auth;

/**
 * The server side of the HMAC signature: recomputes the hash the client side signs with
 * (ClientHmacHasher), through the same SymmetricKeyAuthHashing.
 */
public class ServerHmacHasher extends SymmetricKeyAuthHashing {
}
