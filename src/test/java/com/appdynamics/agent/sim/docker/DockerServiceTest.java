/*
 * Starts an agent and a Docker engine server on a unix socket inside the temporary folder,
 * registers one container "web" with two processes, and checks what the injector's DockerService
 * reports for it. Setup starts the agent before the engine server, and teardown closes the engine
 * server first and then stops the agent. Each test gets fresh instances of both.
 */
package com.appdynamics.agent.sim.docker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.appdynamics.agent.sim.docker.model.ContainerProcess;
import com.appdynamics.stubs.docker.DockerEngineServer;
import com.appdynamics.voltron.test.utils.HttpUtils;
import com.google.common.base.Supplier;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.singularity.ee.agent.systemagent.SystemAgent;
import com.singularity.ee.agent.systemagent.TestAgents;

import java.io.File;
import java.util.List;

import javax.xml.ws.WebServiceException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The agent's Docker service, as its injector gives it, asking the Docker engine stand-in on a unix
 * socket.
 */
public class DockerServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SystemAgent agent;
    private DockerEngineServer docker;
    private DockerService dockerService;

    @Before
    public void start() throws Exception {
        agent = TestAgents.start(folder, HttpUtils.findFreePortOrFail());
        // The socket path sits inside the rule's folder, so each test has its own path and the
        // file goes away with the folder.
        docker = DockerEngineServer.start(new File(folder.getRoot(), "docker.sock"));
        // Each row is given as PID, user, CPU share and command, but the expected ContainerProcess
        // values below hold no user.
        docker.addContainer("web", new DockerEngineServer.ContainerProcess("1", "root", "0.5", "nginx: master"),
                new DockerEngineServer.ContainerProcess("7", "www-data", "1.5", "nginx: worker"));
        // The service is bound as a Supplier, so the anonymous TypeLiteral subclass keeps the
        // generic type for the Guice lookup, and get() is called once per test.
        dockerService = agent.getInjector().getInstance(Key.get(new TypeLiteral<Supplier<DockerService>>() {
        })).get();
    }

    @After
    public void stop() throws Exception {
        docker.close();
        agent.stop();
    }

    @Test
    public void listsTheProcessesOfAContainer() {
        List<ContainerProcess> processes = dockerService.getContainerProcesses("web");

        assertEquals(List.of(new ContainerProcess("1", "0.5", "nginx: master"),
                new ContainerProcess("7", "1.5", "nginx: worker")), processes);
    }

    @Test
    public void anErrorReplyFromTheEngineIsRaised() {
        try {
            dockerService.getContainerProcesses("db");
            // Reached only if asking about a container the engine does not know raises nothing.
            fail();
        } catch (WebServiceException e) {
            // The message must carry both the HTTP status and the engine's error text, and passing
            // it as the assertion text shows it when the check fails.
            assertTrue(e.getMessage(), e.getMessage().contains("404") && e.getMessage().contains("No such container: db"));
        }
    }
}
