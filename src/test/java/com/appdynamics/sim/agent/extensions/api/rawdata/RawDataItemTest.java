package com.appdynamics.sim.agent.extensions.api.rawdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

import org.junit.Test;

public class RawDataItemTest {

    @Test
    public void combineGivesTheCombinedValueWhenBothArePresent() {
        assertEquals("disk:42", RawDataItem.combine(RawDataString.of("disk"), RawDataItem.of(42), (a, b) -> a + ":" + b).get());
    }

    @Test
    public void combineJoinsTheErrorsOfBothWithoutRepeats() {
        RawDataItem<String> combined = RawDataItem.combine(RawDataString.error("no disk & timeout"),
                RawDataString.error("timeout"), (a, b) -> a + b);

        assertFalse(combined.isPresent());
        Set<String> errors = ImmutableSet.copyOf(combined.getError().split(" & "));
        assertEquals(ImmutableSet.of("no disk", "timeout"), errors);
        assertEquals("no disk & timeout".length(), combined.getError().length());
    }
}
