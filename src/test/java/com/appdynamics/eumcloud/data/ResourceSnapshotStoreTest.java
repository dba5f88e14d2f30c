/*
 * ResourceSnapshotStore writes each snapshot to bucket "rs" or "synth-rs" depending on its type,
 * reads it back by descriptor, and also reads keys in an older layout. A
 * ResourceSnapshotWriteListener queues the location of each written blob and adds a value to a
 * "Messages Sent" metric. The queue here only records added locations in a list, and the listener
 * runs on a direct executor, so its work is visible as soon as the write returns. One test also
 * checks that a failed asynchronous write queues nothing.
 */
package com.appdynamics.eumcloud.data;

import com.appdynamics.eum.blobstore.BlobStore;
import com.appdynamics.eum.blobstore.BlobWriterWithListener;
import com.appdynamics.eum.blobstore.GZipBlobStore;
import com.appdynamics.eum.store.EUMStoreException;
import com.appdynamics.eumcloud.browserevent.dto.EUMCloudEventResTimeDescriptor;
import com.appdynamics.eumcloud.browserevent.dto.EUMCloudEventResTimeSnapshot;
import com.appdynamics.eumcloud.data.dto.ResourceSnapshotLocation;
import com.appdynamics.eumcloud.data.store.QueueService;
import com.appdynamics.eumcloud.data.store.ResourceSnapshotWriteListener;
import com.appdynamics.eumcloud.data.store.ThrottledAsyncBlobWriter;
import com.appdynamics.eumcloud.util.json.EUMJSONUtil;
import com.appdynamics.example.InMemoryBlobStore;
import com.appdynamics.sdk.NullADAppAgent;
import com.appdynamics.sdk.ReflectiveADAppAgent;
import com.appdynamics.stubs.agent.StandInAgent;
import com.google.common.util.concurrent.MoreExecutors;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class ResourceSnapshotStoreTest {

    /**
     * The attached agent is shared across tests, so counts on this metric are compared before and
     * after a write, never as absolute values.
     */
    private static final String SENT = "Ultron|Resource Snapshot Queue|Messages Sent";

    private final InMemoryBlobStore blobs = new InMemoryBlobStore(Long.MAX_VALUE);
    /**
     * A thread-safe list, because the listener may add to it from a writer thread.
     */
    private final List<ResourceSnapshotLocation> queued = new CopyOnWriteArrayList<>();
    /**
     * Only add is used by these tests. getAvailable always returns an empty list and remove does
     * nothing.
     */
    private final QueueService<ResourceSnapshotLocation> queue = new QueueService<ResourceSnapshotLocation>() {
        @Override
        public void add(ResourceSnapshotLocation location) {
            queued.add(location);
        }

        @Override
        public List<Entry<ResourceSnapshotLocation>> getAvailable() {
            return List.of();
        }

        @Override
        public void remove(Entry.Id messageId) {
        }
    };

    private ResourceSnapshotWriteListener listener() throws Exception {
        // The direct executor runs listener work on the calling thread. The agent's callback does
        // nothing.
        return new ResourceSnapshotWriteListener(queue,
                MoreExecutors.newDirectExecutorService(), true, new ReflectiveADAppAgent((m, e) -> { }));
    }

    private ResourceSnapshotStore store() throws Exception {
        return new ResourceSnapshotStore(blobs, "rs", "synth-rs", listener());
    }

    /**
     * Builds a snapshot with only its descriptor set.
     */
    private static EUMCloudEventResTimeSnapshot snapshot(EUMCloudEventResTimeDescriptor descriptor) {
        EUMCloudEventResTimeSnapshot snapshot = new EUMCloudEventResTimeSnapshot();
        snapshot.descriptor = descriptor;
        return snapshot;
    }

    @Test
    public void snapshotIsStoredReadBackAndItsLocationQueued() throws Exception {
        ResourceSnapshotStore store = store();
        // Baseline count taken before the write, so only this test's message is measured.
        int sent = StandInAgent.attached().values(SENT).size();
        EUMCloudEventResTimeDescriptor descriptor =
                store.generateResourceSnapshotDescriptor("AD-app/1", ResourceSnapshotStore.SnapshotType.RUM_SNAPSHOT);
        // Newly generated guids carry this suffix. Legacy guids such as "old guid" below do not.
        assertTrue(descriptor.guid.endsWith("-KEY-FORMAT-V2"));

        EUMCloudEventResTimeSnapshot stored = snapshot(descriptor);
        stored.setProperty("resourceTimings", List.of(Map.of("name", "app.js", "duration", 42)));
        store.addResourceSnapshot(stored);

        EUMCloudEventResTimeSnapshot read = store.getResourceSnapshot(descriptor);
        assertEquals(descriptor.guid, read.getDescriptor().guid);
        assertEquals(stored.getProperties(), read.getProperties());
        String key = blobs.getKeysByPrefix("rs", "").get(0);
        // The "/" in the app key "AD-app/1" is URL-encoded as %2F, so the key stays one path
        // segment before the guid.
        assertTrue(key.endsWith("-AD-app%2F1/" + descriptor.guid));
        // Exactly one location is queued: bucket "rs", the stored key, and a false flag.
        assertEquals(List.of(new ResourceSnapshotLocation("rs", key, false)), queued);
        assertEquals(sent + 1, StandInAgent.attached().values(SENT).size());
    }

    @Test
    public void failedAsyncWriteQueuesNoLocation() throws Exception {
        // A dynamic proxy whose every BlobStore method throws EUMStoreException.
        BlobStore failing = (BlobStore) Proxy.newProxyInstance(BlobStore.class.getClassLoader(), new Class<?>[] {BlobStore.class},
                (proxy, method, args) -> { throw new EUMStoreException("store down"); });
        Future<Void> written = new BlobWriterWithListener(new ThrottledAsyncBlobWriter(new NullADAppAgent(), failing, "w", 1, 4, 4),
                listener(), false).put("rs", "k", new byte[1], Map.of());
        // The store failure surfaces as ExecutionException from the future, and the listener
        // queues no location for it.
        assertThrows(ExecutionException.class, written::get);
        assertTrue(queued.isEmpty());
    }

    @Test
    public void syntheticSnapshotGoesToItsBucketAndLegacyKeysStillRead() throws Exception {
        ResourceSnapshotStore store = store();
        EUMCloudEventResTimeDescriptor synthetic =
                store.generateResourceSnapshotDescriptor("app", ResourceSnapshotStore.SnapshotType.SYNTH_SNAPSHOT);
        store.addResourceSnapshot(snapshot(synthetic));
        // Synthetic snapshots land only in the "synth-rs" bucket.
        assertEquals(1, blobs.getKeysByPrefix("synth-rs", "").size());
        assertEquals(synthetic.guid, store.getResourceSnapshot(synthetic).getDescriptor().guid);

        EUMCloudEventResTimeDescriptor legacy = new EUMCloudEventResTimeDescriptor("app", "old guid");
        // Legacy key layout: "resourceSnapshot/<app>/<guid>" with the space in the guid written as
        // '+'. It is stored compressed and serialized the same way, so getResourceSnapshot can
        // find it from a descriptor without the V2 suffix.
        new GZipBlobStore(blobs).put("rs", "resourceSnapshot/app/old+guid",
                EUMJSONUtil.serialize(snapshot(legacy)).getBytes(StandardCharsets.UTF_8), "RESOURCE-SNAPSHOT");
        assertEquals("old guid", store.getResourceSnapshot(legacy).getDescriptor().guid);
        // A new-format guid that was never written gives null rather than an exception.
        assertNull(store.getResourceSnapshot(new EUMCloudEventResTimeDescriptor("app", "x-KEY-FORMAT-V2")));
    }
}
