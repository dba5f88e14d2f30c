// Stand-in for the Docker engine, which can't be had (see README, Stand-ins).
package com.appdynamics.stubs.docker;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableMap;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.extern.slf4j.Slf4j;

import org.newsclub.net.unix.AFUNIXServerSocket;
import org.newsclub.net.unix.AFUNIXSocketAddress;

/**
 * Stand-in for the Docker engine (which can't be had): answers, on a unix socket, the engine path
 * the agent calls, {@code GET /containers/{id}/top?ps_args=...}, from the containers it holds. The
 * ps_args columns pid, %cpu (pcpu), command (cmd, args) and user are known; without ps_args the
 * columns are UID, PID, CMD. An unknown container gets the engine's 404 error reply.
 */
@Slf4j
public class DockerEngineServer implements Closeable {
    /**
     * Only the unversioned path matches, so /v1.41/containers/{id}/top gets the page-not-found 404
     * here, whereas the Docker engine also accepts API-version-prefixed paths.
     */
    private static final Pattern TOP_PATH = Pattern.compile("/containers/([^/?]+)/top(?:\\?ps_args=([^&]*))?");
    private static final Map<String, String> COLUMN_TITLES = ImmutableMap.<String, String>builder()
            .put("pid", "PID").put("%cpu", "%CPU").put("pcpu", "%CPU").put("command", "COMMAND")
            .put("cmd", "CMD").put("args", "COMMAND").put("user", "USER").put("uid", "UID").build();

    /**
     * A process as ps would list it.
     */
    public record ContainerProcess(String pid, String user, String cpu, String command) {
        String column(String title) {
            switch (title) {
                case "PID":
                    return pid;
                case "%CPU":
                    return cpu;
                case "USER":
                case "UID":
                    return user;
                default:
                    return command;
            }
        }
    }

    private final ObjectMapper objectMapper = new ObjectMapper();
    private final Map<String, List<ContainerProcess>> containers = new ConcurrentHashMap<>();
    private final AFUNIXServerSocket serverSocket;
    private final File socketFile;

    private DockerEngineServer(File socketFile) throws IOException {
        this.socketFile = socketFile;
        this.serverSocket = AFUNIXServerSocket.newInstance();
        serverSocket.bind(AFUNIXSocketAddress.of(socketFile));
        Thread acceptor = new Thread(this::serve, "docker-engine-stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * Starts answering on the given socket file, which must not exist yet.
     */
    public static DockerEngineServer start(File socketFile) throws IOException {
        return new DockerEngineServer(socketFile);
    }

    /**
     * Holds a running container with its processes.
     */
    public void addContainer(String containerId, ContainerProcess... processes) {
        containers.put(containerId, Arrays.asList(processes));
    }

    private void serve() {
        while (!serverSocket.isClosed()) {
            // Each connection is answered once and then closed, with only its request line read;
            // the Docker engine serves HTTP/1.1 with keep-alive.
            try (Socket socket = serverSocket.accept()) {
                String requestLine = new BufferedReader(new InputStreamReader(socket.getInputStream(),
                        StandardCharsets.UTF_8)).readLine();
                OutputStream out = socket.getOutputStream();
                out.write(answer(requestLine == null ? "" : requestLine).getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    log.warn("Docker engine stand-in: failed to answer", e);
                }
            }
        }
    }

    private String answer(String requestLine) throws IOException {
        String[] parts = requestLine.split(" ");
        Matcher top = TOP_PATH.matcher(parts.length > 1 ? parts[1] : "");
        if (!"GET".equals(parts[0]) || !top.matches()) {
            return reply(404, "Not Found", ImmutableMap.of("message", "page not found"));
        }
        List<ContainerProcess> processes = containers.get(top.group(1));
        if (processes == null) {
            return reply(404, "Not Found", ImmutableMap.of("message", "No such container: " + top.group(1)));
        }
        List<String> titles = new ArrayList<>();
        String psArgs = top.group(2) == null ? "" : URLDecoder.decode(top.group(2), StandardCharsets.UTF_8);
        Matcher columns = Pattern.compile("-e?o\\s*(\\S+)").matcher(psArgs);
        for (String column : columns.find() ? columns.group(1).split(",") : new String[] {"uid", "pid", "cmd"}) {
            String title = COLUMN_TITLES.get(column);
            if (title == null) {
                return reply(500, "Internal Server Error", ImmutableMap.of("message", "ps: unknown column " + column));
            }
            titles.add(title);
        }
        List<List<String>> rows = new ArrayList<>();
        for (ContainerProcess process : processes) {
            List<String> row = new ArrayList<>();
            titles.forEach(title -> row.add(process.column(title)));
            rows.add(row);
        }
        return reply(200, "OK", ImmutableMap.of("Titles", titles, "Processes", rows));
    }

    private String reply(int status, String reason, Object body) throws IOException {
        return "HTTP/1.0 " + status + " " + reason + "\r\nContent-Type: application/json\r\n\r\n"
                + objectMapper.writeValueAsString(body);
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        socketFile.delete();
    }
}
