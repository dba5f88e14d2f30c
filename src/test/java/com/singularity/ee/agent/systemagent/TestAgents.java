package com.singularity.ee.agent.systemagent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.rules.TemporaryFolder;

/**
 * Starts the machine agent stand-in from a settings file in a test's folder: the listener on the
 * given port, the Docker engine at docker.sock in the folder, the "sim" feature and at most 3 tags.
 */
public final class TestAgents {
    private TestAgents() {
    }

    public static SystemAgent start(TemporaryFolder folder, int port) throws IOException {
        return start(folder, port, "{\"useEncryptedCredentials\": false}");
    }

    public static SystemAgent start(TemporaryFolder folder, int port, String bootstrapJson) throws IOException {
        File settings = folder.newFile();
        Files.writeString(settings.toPath(), "{\"hostId\": \"test-host\", \"agentHomeDir\": \"" + folder.getRoot()
                + "\", \"dockerUrl\": \"unix://" + folder.getRoot() + "/docker.sock\", \"features\": [\"sim\"],"
                + " \"monitorConfig\": {\"tagsEnabled\": true, \"maxTagsPerMachine\": 3},"
                + " \"bootstrap\": " + bootstrapJson + ", \"configurations\": {\"agentServerConfig\":"
                + " {\"enabled\": true, \"port\": " + port + ", \"host\": \"127.0.0.1\"}}}");
        return SystemAgent.start(settings);
    }
}
