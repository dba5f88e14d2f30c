package com.appdynamics.example;

import com.singularity.ee.agent.systemagent.SystemAgent;

import java.io.File;

/**
 * Starts the machine agent stand-in from its settings file (first argument, default
 * example/machine-agent.json): its HTTP listener serves on the port of "agentServerConfig" until
 * Enter is pressed, and each metric or event it receives is logged.
 */
public class MachineAgentExample {
    public static void main(String[] args) throws Exception {
        File settings = new File(args.length > 0 ? args[0] : "example/machine-agent.json");
        SystemAgent agent = SystemAgent.start(settings);
        System.out.println("Machine agent listening as configured in " + settings + "; press Enter to stop.");
        System.in.read();
        agent.stop();
        System.out.println("Reported metrics: " + agent.getServices().getMetrics());
        System.out.println("Reported events: " + agent.getServices().getEvents());
    }
}
