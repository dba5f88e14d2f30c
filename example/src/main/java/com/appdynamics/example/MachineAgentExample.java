package com.appdynamics.example;

import com.appdynamics.agent.sim.docker.DockerEngine;
import com.appdynamics.agent.sim.docker.DockerService;
import com.appdynamics.agent.sim.tags.MachineTagMapName;
import com.appdynamics.agent.sim.tags.MachineTags;
import com.appdynamics.sim.agent.extensions.api.machines.MachineProperties;
import com.appdynamics.stubs.docker.DockerEngineServer;
import com.appdynamics.stubs.docker.DockerEngineServer.ContainerProcess;
import com.google.common.base.Supplier;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.singularity.ee.agent.systemagent.SystemAgent;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

/**
 * Starts the machine agent stand-in from its settings file (first argument, default
 * example/machine-agent.json), prints the machine properties (CPU counts among them) and tags, and
 * the processes of a container that the Docker engine stand-in holds, at the agent's Docker URL.
 * Its HTTP listener serves on the port of "agentServerConfig" until Enter is pressed; then the
 * metrics and events it received are printed.
 */
public class MachineAgentExample {
    public static void main(String[] args) throws Exception {
        File settings = new File(args.length > 0 ? args[0] : "example/machine-agent.json");
        SystemAgent agent = SystemAgent.start(settings);
        Injector injector = agent.getInjector();

        // Copied into a TreeMap so the properties print sorted by name.
        Map<String, String> properties = new TreeMap<>(injector.getInstance(MachineProperties.class).toMap());
        System.out.println("Machine properties:");
        properties.forEach((name, value) -> System.out.println("  " + name + " = " + value));
        // A property that is absent prints as "null".
        System.out.println("CPU counts: vCPU " + properties.get("vCPU") + ", logical "
                + properties.get("Processor|Logical Core Count") + ", physical "
                + properties.get("Processor|Physical Core Count"));

        MachineTags tags = injector.getInstance(MachineTags.class);
        // Fills two tag maps under different names before the tags are printed.
        tags.updateTagMap(MachineTagMapName.SERVER_MONITOR_CONFIG_TAG_MAP, ImmutableSetMultimap.of("env", "example"));
        tags.updateTagMap(MachineTagMapName.AWS_INTEGRATION_TAG_MAP, ImmutableSetMultimap.of("region", "local"));
        // NUL characters in the printed text are shown as '|'.
        System.out.println("Machine tags: " + tags.toMap().toString().replace('\0', '|'));

        String dockerUrl = injector.getInstance(Key.get(new TypeLiteral<Supplier<String>>() {
        }, DockerEngine.class)).get();
        File socket = new File(dockerUrl.substring("unix://".length()));
        socket.delete();
        try (DockerEngineServer docker = DockerEngineServer.start(socket)) {
            docker.addContainer("web", new ContainerProcess("1", "root", "0.5", "nginx: master process"),
                    new ContainerProcess("7", "www-data", "1.2", "nginx: worker process"));
            DockerService dockerService = injector.getInstance(Key.get(new TypeLiteral<Supplier<DockerService>>() {
            })).get();
            System.out.println("Processes of container web (" + dockerUrl + "):");
            dockerService.getContainerProcesses("web").forEach(process -> System.out.println(
                    "  " + process.getPid() + " " + process.getPctCpu() + "% " + process.getCommand()));
        }

        System.out.println("Machine agent listening as configured in " + settings + "; press Enter to stop.");
        // Blocks until a byte arrives on standard input; the listener keeps serving meanwhile.
        System.in.read();
        agent.stop();
        System.out.println("Reported metrics: " + agent.getServices().getMetrics());
        System.out.println("Reported events: " + agent.getServices().getEvents());
    }
}
