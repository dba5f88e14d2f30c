/*
 * Checks that AccountInfoReporter and AEUMInstrumentedCallable send values to the agent attached
 * to the JVM. Values accumulate across tests, so each check compares counts before and after a
 * single call. call must run callTask, return its result and record one ExecTime value under a
 * name built from the subclass's simple name.
 */
package com.appdynamics.eumcloud.instrument;

import com.appdynamics.stubs.agent.StandInAgent;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ADAgentHandleTest {

    @Test
    public void reportsReachTheAgentOfTheJvm() throws Exception {
        StandInAgent agent = StandInAgent.attached();
        int collected = agent.values("GC'ed accounts").size();
        new AccountInfoReporter().reportAccountGarbageCollected("acme");
        assertEquals(collected + 1, agent.values("GC'ed accounts").size());

        AEUMInstrumentedCallable<String> task = new AEUMInstrumentedCallable<String>() {
            @Override
            protected String callTask() {
                return "done";
            }
        };
        int timed = agent.values("EUM Tasks|" + task.getClass().getSimpleName() + "|ExecTime(ms)").size();
        assertEquals("done", task.call());
        assertEquals(timed + 1, agent.values("EUM Tasks|" + task.getClass().getSimpleName() + "|ExecTime(ms)").size());
    }
}
