/*
 * Servlet filter that gates requests behind HTTP Basic credentials. For each client address it
 * records which clients were seen, which were challenged, and which sent credentials before any
 * challenge. The caller supplies the header names and the failure status, so the same logic serves
 * both origin authentication and proxy authentication. Tests flip the volatile flags and edit the
 * credential map while server threads run doFilter. clean() returns everything to the state just
 * after construction.
 */
package com.appdynamics.voltron.testutils.rest;

import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.NonNull;

public class BasicAuthServletFilter implements Filter {

  /**
   * Limit 2 keeps everything after the first space together, so "Basic abc" yields ["Basic",
   * "abc"].
   */
  private static final Splitter AUTH_RAW_SPLITTER = Splitter.on(" ").limit(2).omitEmptyStrings().trimResults();
  /**
   * Limit 2 splits only at the first colon, so "user:pa:ss" gives user "user" and password
   * "pa:ss". An empty side is dropped, so "user:" becomes a one-element list that fails the size
   * check.
   */
  private static final Splitter AUTH_DECODED_SPLITTER = Splitter.on(":").limit(2).omitEmptyStrings().trimResults();
  private static final int AUTH_INDEX = 1;

  /**
   * Snapshot of the constructor credentials, used by clean() to restore the live map after tests
   * add or clear entries.
   */
  private final ImmutableMap<String, String> initialCredentials;

  private volatile boolean authEnabled;
  private volatile boolean preemptiveAuthAllowed;
  /**
   * Clients are keyed by remote IP plus remote port, so a new connection from the same host on
   * another port counts as a different client.
   */
  private final Set<InetSocketAddress> challengedClients;
  private final Set<InetSocketAddress> preemptiveClients;
  private final Set<InetSocketAddress> seenClients;

  private final String authRequestHeader;
  private final String authRespHeader;
  private final int challengeResponseStatus;

  private final Map<String, String> credentials;

  public BasicAuthServletFilter(@NonNull String authRequestHeader, @NonNull String authRespHeader, int challengeResponseStatus,
                                @NonNull Map<String, String> credentials) {
    this.authRequestHeader = authRequestHeader;
    this.authRespHeader = authRespHeader;
    this.challengeResponseStatus = challengeResponseStatus;
    this.initialCredentials = ImmutableMap.copyOf(credentials);
    this.credentials = new ConcurrentHashMap<>(credentials);
    this.challengedClients = Collections.synchronizedSet(new HashSet<>());
    this.preemptiveClients = Collections.synchronizedSet(new HashSet<>());
    this.seenClients = Collections.synchronizedSet(new HashSet<>());
  }

  @Override
  public void init(FilterConfig filterConfig) throws ServletException {
  }

  @Override
  public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
      ServletException {
    if (!(request instanceof HttpServletRequest)) {
      chain.doFilter(request, response);
      return;
    }

    HttpServletRequest httpRequest = (HttpServletRequest) request;
    HttpServletResponse httpResponse = (HttpServletResponse) response;
    InetSocketAddress clientAddr = new InetSocketAddress(request.getRemoteAddr(), request.getRemotePort());
    seenClients.add(clientAddr);
    if (isAuthEnabled()) {
      boolean clientWasChallenged = challengedClients.contains(clientAddr);
      String auth = httpRequest.getHeader(authRequestHeader);
      // Sending credentials before this address was ever challenged marks it preemptive, even when
      // the request is rejected below.
      if (auth != null && !clientWasChallenged) { //the client sent auth header but we did not challenged it!
        preemptiveClients.add(clientAddr);
      }
      // Credentials are checked only after a prior challenge, or up front when preemptive auth is
      // allowed; otherwise the request is challenged whatever the header holds.
      if (auth != null && (clientWasChallenged || isPreemptiveAuthAllowed())) {
        String decodedValue;
        try {
          // Non-Base64 input throws IllegalArgumentException, caught below. A header with nothing
          // after the scheme yields "", which decodes to an empty string and then fails the size
          // check. The bytes become text using the platform default charset.
          decodedValue = new String(Base64.getDecoder().decode(extractAuthValue(auth)));
        } catch (IllegalArgumentException e) {
          sendFailure(httpResponse);//auth fail
          return;
        }
        List<String> usernamePassword = AUTH_DECODED_SPLITTER.splitToList(decodedValue);
        if (usernamePassword.size() == 2 && isAuthPass(usernamePassword.get(0), usernamePassword.get(1))) {
          chain.doFilter(request, response);//auth pass
        } else {
          sendFailure(httpResponse);//auth fail
        }
      } else {
        // No body is written and the chain is not called, so the response carries only the
        // challenge header and status.
        sendFailure(httpResponse);//no permission to access
        // Recorded after the challenge, so the next request from the same address and port is
        // checked against credentials. Example: a first request without a header is challenged,
        // and a retry with valid credentials from that address passes.
        challengedClients.add(clientAddr);//new client, tracking for testing coverage
      }
    } else {
      chain.doFilter(request, response);//as no auth is required
    }
  }

  private void sendFailure(HttpServletResponse httpResponse) {
    httpResponse.setHeader(authRespHeader, "Basic realm=" + "\"" + "Test Server" + "\"");
    httpResponse.setStatus(challengeResponseStatus);
  }

  @Override
  public void destroy() {
  }

  private boolean isAuthPass(String username, String password) {
    // An unknown username yields null, and equals(null) is false, so the check fails.
    return password.equals(credentials.get(username));
  }

  private String extractAuthValue(String fullAuth) {
    List<String> authValues = AUTH_RAW_SPLITTER.splitToList(fullAuth);
    return authValues.size() > AUTH_INDEX ? authValues.get(AUTH_INDEX) : "";
  }

  /**
   * Disables auth and preemptive auth, empties the tracking sets and restores the initial
   * credentials.
   */
  public void clean() {
    this.authEnabled = false;
    this.preemptiveAuthAllowed = false;
    this.challengedClients.clear();
    this.seenClients.clear();
    this.preemptiveClients.clear();
    this.credentials.clear();
    this.credentials.putAll(this.initialCredentials);
  }

  public final void addCredentials(String username, String password) {
    credentials.put(username, password);
  }

  public final void clearCredentials() {
    credentials.clear();
  }

  public boolean isAuthEnabled() {
    return authEnabled;
  }

  public void setAuthEnabled(boolean authEnabled) {
    this.authEnabled = authEnabled;
  }

  public boolean isPreemptiveAuthAllowed() {
    return preemptiveAuthAllowed;
  }

  public void setPreemptiveAuthAllowed(boolean preemptiveAuthAllowed) {
    this.preemptiveAuthAllowed = preemptiveAuthAllowed;
  }

  /**
   * Returns the live synchronized set, not a copy; iterating it requires holding the set's own
   * lock, as Collections.synchronizedSet requires.
   */
  public Set<InetSocketAddress> getChallengedClients() {
    return challengedClients;
  }

  public Set<InetSocketAddress> getPreemptiveClients() {
    return preemptiveClients;
  }

  public Set<InetSocketAddress> getSeenClients() {
    return seenClients;
  }

}
