/*
 * Tests the configuration providers behind CompositeConfiguration. One is a watched source whose
 * later updates must reach the composite; the others are read-only sources that compute a value
 * from the key itself, such as a formatted date, a file's contents or a system fact. Each provider
 * is registered under a name, and every key is asked of the composite, which must return the
 * matching provider's value. Closing the composite must close a Closeable source under it.
 */
package com.appdynamics.common.util.configuration.property.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netflix.config.WatchedConfigurationSource;
import com.netflix.config.WatchedUpdateListener;
import com.netflix.config.WatchedUpdateResult;

import java.io.Closeable;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigurationSourcesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A watched source that holds its values in memory and tells its listeners of each change.
     */
    private static class MemorySource implements WatchedConfigurationSource, Closeable {
        /**
         * Current key/value pairs; every read and every notification hands out a copy, so no
         * receiver sees later changes through it.
         */
        private final Map<String, Object> values = new HashMap<>();
        /**
         * Listeners registered by the watched configuration; set() notifies them in the order they
         * were added.
         */
        private final List<WatchedUpdateListener> listeners = new ArrayList<>();
        /**
         * Set by close(); the test reads it to confirm that closing the composite reached this
         * source.
         */
        private boolean closed;

        void set(String key, Object value) {
            values.put(key, value);
            // Each change sends a full snapshot rather than a delta, so a listener can replace all
            // its values at once; with no listener yet, the value is only stored.
            listeners.forEach(l -> l.updateConfiguration(WatchedUpdateResult.createFull(new HashMap<>(values))));
        }

        @Override
        public void addUpdateListener(WatchedUpdateListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeUpdateListener(WatchedUpdateListener listener) {
            listeners.remove(listener);
        }

        @Override
        public Map<String, Object> getCurrentData() {
            return new HashMap<>(values);
        }

        @Override
        public void close() {
            closed = true;
        }
    }

    @Test
    public void compositeAnswersTheComputedKeysOfItsSources() throws Exception {
        File include = folder.newFile("included.txt");
        Files.writeString(include.toPath(), "included text\n");
        MemorySource source = new MemorySource();
        source.set("service.name", "agent");
        CompositeConfiguration composite = new CompositeConfiguration();
        composite.addConfiguration(new WatchedConfiguration(source), "watched");
        composite.addConfiguration(new CalendarConfiguration(), "calendar");
        composite.addConfiguration(new FileIncludeConfiguration(), "include");
        composite.addConfiguration(new SystemVariableConfiguration(), "system");

        // Changed after the source has joined the composite, so the next assertion checks that
        // later updates reach it.
        source.set("service.name", "machine-agent");

        assertEquals("machine-agent", composite.getString("service.name"));
        // The key carries a Joda-Time date pattern in parentheses; with yyyy the answer is the
        // current four-digit year.
        assertEquals(DateTime.now().toString("yyyy"), composite.getString("calendar.now(yyyy)"));
        // The path inside file(...) is read, and its whole content, trailing newline included, is
        // the value.
        assertEquals("included text\n", composite.getString("include.file(" + include + ")"));
        // getLong must turn the system value into a long equal to this JVM's process id.
        assertEquals(ProcessHandle.current().pid(), composite.getLong("system.process.id"));
        // The name given at registration must appear in the composite's text form.
        assertTrue(composite.toString().contains("watched"));

        composite.close();
        assertTrue(source.closed);
    }

    @Test(expected = IllegalArgumentException.class)
    public void aMissingIncludedFileFails() {
        // A path with no file behind it raises IllegalArgumentException rather than yielding a
        // null value.
        new FileIncludeConfiguration().getProperty("include.file(" + folder.getRoot() + "/missing.txt)");
    }

    @Test(expected = UnsupportedOperationException.class)
    public void computedSourcesAreReadOnly() {
        // Computed sources reject writes with UnsupportedOperationException.
        new CalendarConfiguration().setProperty("calendar.now(yyyy)", "1999");
    }
}
