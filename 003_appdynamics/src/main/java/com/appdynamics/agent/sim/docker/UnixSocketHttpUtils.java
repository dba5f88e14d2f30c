/*
 * Sends a bare GET over the Docker Unix domain socket and returns the JSON part of the reply.
 * getResponseForRequestedUrl first gets a socket from the injected factory. It connects it to the
 * file named by the docker URL supplier, writes an HTTP/1.0 request line, then reads to end of
 * stream. The raw text is checked for an HTTP error, which the injected decoder turns into an
 * exception. Otherwise everything before the first '{' or '[' is dropped. Failures surface as
 * WebServiceException, and the socket is closed whether or not the call succeeds.
 */
package com.appdynamics.agent.sim.docker;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.common.base.Supplier;
import com.google.inject.Inject;

import feign.Response;
import feign.codec.ErrorDecoder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.xml.ws.WebServiceException;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

@Slf4j
class UnixSocketHttpUtils {

    static final String UNIX_SOCKET_SPEC = "unix://";
    static final String GET_METHOD = "GET";

    /**
     * Docker Unix socket potentially sends an error message which does not directly translate from JSON -> POJO due
     * to the presence of an HTTP header and non-JSON documents therein.
     * <p>
     * In the sensor as a docker client, we just want to send that message as an exception to the client.
     */
    private static final String RESPONSE_START_OBJECT = "{";
    private static final String RESPONSE_START_ARRAY = "[";
    private static final int BUFFER_SIZE = 8192;
    /**
     * Milliseconds passed to Socket.connect; here it bounds only the connect, not the reads.
     */
    private static final int SOCKET_TIMEOUT = 5000;

    private final UnixSocketFactory unixSocketFactory;
    private final Supplier<String> dockerUrlSupplier;
    private final ErrorDecoder errorDecoder;

    @Inject
    UnixSocketHttpUtils(UnixSocketFactory unixSocketFactory, @DockerEngine Supplier<String> dockerUrlSupplier,
                        @DockerFeign ErrorDecoder errorDecoder) {
        this.unixSocketFactory = unixSocketFactory;
        this.dockerUrlSupplier = dockerUrlSupplier;
        this.errorDecoder = errorDecoder;
    }

    /**
     * Non-GET methods are rejected, case-insensitively, before any socket is opened, so that
     * exception is not wrapped. Every later failure, including the decoder's exception for an HTTP
     * error, is rethrown as a WebServiceException carrying only the cause's text. Returns absent
     * when the reply is empty or has no JSON start marker.
     */
    Optional<String> getResponseForRequestedUrl(@NonNull String requestMethod, String url) {
        if(!GET_METHOD.equalsIgnoreCase(requestMethod)) {
            throw new UnsupportedOperationException("Request method " + requestMethod + " is not supported on UNIX " +
                "sockets. Only 'GET' is supported.");
        }

        Socket socket = null;
        Optional<String> result;
        try {
            socket = sendRequest(requestMethod, url);
            result = readResponse(socket, url);
        } catch(Exception e) {
            String message = "Failed to get a response from " + url + " using a " + requestMethod + " request.  " +
                    "The error encountered is: " + e;
            throw new WebServiceException(message);
        } finally {
            // Set only when sendRequest returned, since sendRequest closes the socket itself on
            // failure; a close error is dropped so it cannot replace the result or the original
            // failure.
            if (socket != null) {
                try {
                    socket.close();
                } catch(IOException e) {

                }
            }
        }
        return result;
    }

    /**
     * Returns a connected socket with the request flushed and its input still open for the reply;
     * the caller owns it and must close it.
     */
    private Socket sendRequest(String requestMethod, String url) throws IOException {
        Socket socket = unixSocketFactory.newInstance();
        try {
            File socketFile = new File(getDockerSocketFile());
            socket.connect(unixSocketFactory.newAddress(socketFile), SOCKET_TIMEOUT);
            OutputStream os = socket.getOutputStream();
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
            writer.write(decorateUrlWithHttpHeader(requestMethod, url));
            writer.flush();
        } catch(IOException | RuntimeException e) {
            try {
                socket.close();
            } catch(IOException closeException) {
                e.addSuppressed(closeException);
            }
            throw e;
        }

        return socket;
    }
    private Optional<String> readResponse(Socket socket, String url) throws Exception {
        Optional<String> responseOpt = readResponse(socket.getInputStream());
        if(responseOpt.isPresent()) {
            String response = responseOpt.get();
            // Runs before the marker test so an error reply is thrown even when it also contains a
            // JSON body.
            checkHttpHeaderForError(response, url);
            if(response.contains(RESPONSE_START_OBJECT) || response.contains(RESPONSE_START_ARRAY)) {
                return Optional.of(removeHttpHeader(response));
            }

            log.trace("Invalid response encountered from unix socket: " + response);
        }

        return Optional.absent();
    }

    /**
     * Only when the parser yields a response is the decoder's exception thrown, with the URL as
     * the decoder's key; otherwise this returns normally.
     */
    @VisibleForTesting
    void checkHttpHeaderForError(String response, String urlForDebugging) throws Exception {
        HttpRawResponseParser responseParser = new HttpRawResponseParser();
        Optional<Response> responseOptional = responseParser.parseRawHttpResponseWithError(response);
        if(!responseOptional.isPresent()) {
            return;
        }
        throw errorDecoder.decode(urlForDebugging, responseOptional.get());
    }

    /**
     * Reads the stream as UTF-8 to its end, then closes it. Returns absent only if the first read
     * hits end of stream, so the server ending the connection is what stops the loop; bytesRead
     * counts chars.
     */
    @VisibleForTesting
    Optional<String> readResponse(InputStream inputStream) throws IOException {
        try(InputStreamReader inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8)) {
            char[] buffer = new char[BUFFER_SIZE];
            int bytesRead = inputStreamReader.read(buffer);
            if (bytesRead < 0) {
                return Optional.absent();
            } else {
                StringBuilder contents = new StringBuilder();

                while (bytesRead > 0) {
                    contents.append(buffer, 0, bytesRead);
                    bytesRead = inputStreamReader.read(buffer);
                }
                return Optional.of(contents.toString());
            }
        }
    }

    /**
     * For url "/containers/json" this yields "GET /containers/json HTTP/1.0", CRLF, then one more
     * line break ending the header block; no other headers are sent.
     */
    private String decorateUrlWithHttpHeader(String requestMethod, String url) {
        StringBuilder sb = new StringBuilder();
        sb.append(requestMethod).append(" ").append(url);
        sb.append(" HTTP/1.0\r\n");
        sb.append("\n");
        return sb.toString();
    }

    /**
     * Keeps text from the earliest marker on, e.g. "HTTP/1.0 200 OK ... [{\"Id\":\"a\"}]" has '['
     * before '{', so the result starts at '['; callers ensure at least one marker exists.
     */
    private String removeHttpHeader(String msg) {
        int objectStart = msg.indexOf(RESPONSE_START_OBJECT);
        int arrayStart = msg.indexOf(RESPONSE_START_ARRAY);
        // Only one of the two markers may be present; an absent one yields -1.
        if (objectStart < 0) {
            return msg.substring(arrayStart);
        }
        if (arrayStart < 0) {
            return msg.substring(objectStart);
        }
        return msg.substring(Math.min(objectStart, arrayStart));
    }

    private String getDockerSocketFile() {
        String url = dockerUrlSupplier.get();
        if(!url.startsWith(UNIX_SOCKET_SPEC)) {
            throw new WebServiceException("Invalid protocol specified for unix socket.  Must start with '" +
                UNIX_SOCKET_SPEC + "' - " + url);
        }

        String socketFileName = url.substring(UNIX_SOCKET_SPEC.length());
        File socketFile = new File(socketFileName);
        if(!socketFile.exists()) {
            throw new WebServiceException("Cannot connect to Docker.  The unix socket file " + socketFileName +
                " does not exist.  Please provide a valid file to access.");
        }
        return socketFileName;
    }
}
