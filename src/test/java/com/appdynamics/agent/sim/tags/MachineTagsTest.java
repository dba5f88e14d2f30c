/*
 * Checks MachineTags from the agent's injector: tag maps from different sources merged into one
 * multimap, length limits on keys and values, and a cap per machine. A last case builds a decider
 * by hand without the "sim" feature. A fresh agent is started before each test and stopped after
 * it.
 */
package com.appdynamics.agent.sim.tags;

import static org.junit.Assert.assertEquals;

import com.appdynamics.sim.common.biz.shared.machines.AgentMonitorConfig;
import com.appdynamics.sim.common.biz.shared.machines.Features;
import com.appdynamics.voltron.test.utils.HttpUtils;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableSetMultimap;
import com.singularity.ee.agent.systemagent.SystemAgent;
import com.singularity.ee.agent.systemagent.TestAgents;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Machine tags as the machine agent stand-in's injector gives them (feature "sim", tags enabled,
 * at most 3 per machine).
 */
public class MachineTagsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SystemAgent agent;
    private MachineTags tags;

    @Before
    public void startAgent() throws Exception {
        agent = TestAgents.start(folder, HttpUtils.findFreePortOrFail());
        tags = agent.getInjector().getInstance(MachineTags.class);
    }

    @After
    public void stopAgent() {
        agent.stop();
    }

    @Test
    public void tagMapsAreMergedWithTheIntegrationPrefix() {
        tags.updateTagMap(MachineTagMapName.SERVER_MONITOR_CONFIG_TAG_MAP, ImmutableSetMultimap.of("env", "prod"));
        tags.updateTagMap(MachineTagMapName.AWS_INTEGRATION_TAG_MAP, ImmutableSetMultimap.of("region", "eu"));

        // Entries from the server monitor config keep their keys, while AWS integration entries
        // get "AWS" plus TagConstants.DELIM in front of the key.
        assertEquals(ImmutableSetMultimap.of("env", "prod", "AWS" + TagConstants.DELIM + "region", "eu"), tags.toMap());
    }

    @Test
    public void tagsOverTheLengthLimitAreDropped() {
        // A 255-character key is kept, a 256-character key is dropped, and so is a pair whose
        // value has 256 characters, so the limit is 255 for both keys and values.
        tags.updateTagMap(MachineTagMapName.SERVER_MONITOR_CONFIG_TAG_MAP, ImmutableSetMultimap.of(
                Strings.repeat("k", 255), "kept", Strings.repeat("k", 256), "dropped", "value", Strings.repeat("v", 256)));

        assertEquals(ImmutableSetMultimap.of(Strings.repeat("k", 255), "kept"), tags.toMap());
    }

    @Test
    public void tagsAreCappedPerMachine() {
        tags.updateTagMap(MachineTagMapName.SERVER_MONITOR_CONFIG_TAG_MAP,
                ImmutableSetMultimap.of("a", "1", "b", "2", "c", "3", "d", "4", "e", "5"));

        // Five pairs go in and three come out, matching the cap for this agent, and the test does
        // not check which three are kept.
        assertEquals(3, tags.toMap().size());
    }

    @Test
    public void noTagsWithoutTheSimFeature() {
        // The feature list lacks "sim" while the monitor config enables tags, so the factory
        // yields no tags, yet the decider still reports a cap of 50.
        GlobalTagsConfigsDecider decider = new GlobalTagsConfigsDecider(
                () -> new Features(List.of("other")),
                () -> new AgentMonitorConfig(true, null));
        DefaultMachineTags machineTags = new DefaultMachineTagsFactory(decider).create(
                Map.of(MachineTagMapName.SERVER_MONITOR_CONFIG_TAG_MAP, ImmutableSetMultimap.of("a", "1")));

        assertEquals(0, machineTags.toMap().size());
        assertEquals(50, decider.getMaxTagsPerMachine());
    }
}
