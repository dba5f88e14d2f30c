/*
 * Checks three small helpers: the Jetty-based URL parser splitting a URL into domain, port, path
 * and anchor, the dSYM UUID builder's dashed upper-case formatting, and how a user-journey edge
 * between two nodes folds added QoS samples into its data map.
 */
package com.appdynamics.eum.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

import com.appdynamics.eum.mobile.eventsymbolicator.util.dsym.UUIDBuilder;
import com.appdynamics.eum.platform.userjourney.dto.Edge;
import com.appdynamics.eum.platform.userjourney.dto.Node;
import com.appdynamics.eum.platform.userjourney.dto.QoS;
import com.appdynamics.eum.platform.userjourney.dto.UserJourneyQoS;
import com.appdynamics.eum.urls.JettyUrlParser;
import com.appdynamics.eum.urls.PageUrl;

public class ClientHelpersTest {

    @Test
    public void pageUrlWithAnAnchorBeforeThePath() {
        // A fragment right after the port leaves the path empty, which is why the expected string
        // has two spaces between port and anchor; everything after the hash, query included, stays
        // in the anchor.
        PageUrl url = new JettyUrlParser().parse("https://a.com:8443#/home?tab=1");
        assertEquals("a.com 8443  /home?tab=1", url.getDomain() + " " + url.getPort() + " " + url.getPath() + " " + url.getAnchor());
        // When a path comes before the hash, the path stops at the hash.
        assertEquals("/cart", new JettyUrlParser().parse("http://a.com/cart#/x").getPath());
    }

    @Test
    public void dsymUuidIsGroupedEightFourFourFourTwelve() {
        UUIDBuilder bytes = new UUIDBuilder();
        for (int b = 0; b < 16; b++) {
            // b * 17 - 1 gives -1, 16, 33, 50 for the first four bytes, which print as FF, 10, 21,
            // 32, so the expected string checks both the hex form of signed bytes and the
            // 8-4-4-4-12 dash grouping.
            bytes.appendByte((byte) (b * 17 - 1));
        }
        assertEquals("FF102132-4354-6576-8798-A9BACBDCEDFE", bytes.toString());
        // The string form takes 32 lower-case hex digits and returns them upper-cased with dashes
        // in the same grouping.
        assertEquals("01234567-89AB-CDEF-0123-456789ABCDEF", new UUIDBuilder().getHumanReadableUUID("0123456789abcdef0123456789abcdef"));
    }

    @Test
    public void edgeAggregatesItsQoS() {
        Node home = Node.newBuilder().withName("home").withTime(1000).withParentPath("ENTRY").withStepNo(1).build();
        Node cart = Node.newBuilder().withName("cart").withTime(4500).withParentPath("ENTRY<->home").withStepNo(2).build();
        Edge edge = new Edge();
        edge.setFromNode(home);
        // setToNode reports true here, and the edge key in the data map is then built from the two
        // node names.
        assertTrue(edge.setToNode(cart));
        assertTrue(edge.addQoS(new QoS(UserJourneyQoS.CRASH_UNIQUE, 5, 2000)));
        // A second unique-crash sample with the same count is refused, so the unique-crash metric
        // below stays 1.
        assertFalse(edge.addQoS(new QoS(UserJourneyQoS.CRASH_UNIQUE, 5, 2100)));
        // This slow sample is stamped 999, before the home node's time of 1000, and is refused;
        // only the two later slow samples count, summing to 3.
        assertFalse(edge.addQoS(new QoS(UserJourneyQoS.SLOW, 1, 999)));
        edge.addQoS(new QoS(UserJourneyQoS.SLOW, 1, 2000));
        edge.addQoS(new QoS(UserJourneyQoS.SLOW, 2, 3000));
        edge.addQoS(new QoS(UserJourneyQoS.EURT, 40, 3000));
        edge.addQoS(new QoS(UserJourneyQoS.EURT, 60, 3000));

        Map<String, Object> data = edge.getDataMap();
        assertEquals("home<->cart", data.get(Edge.KEY));
        @SuppressWarnings("unchecked")
        Map<UserJourneyQoS, Object> metrics = (Map<UserJourneyQoS, Object>) data.get(Edge.METRICS);
        // Duration is the difference of the node times, 4500 - 1000 = 3500, returned as a long.
        assertEquals(3500L, metrics.get(UserJourneyQoS.DURATION));
        assertEquals(1L, metrics.get(UserJourneyQoS.CRASH_UNIQUE));
        assertEquals(3L, metrics.get(UserJourneyQoS.SLOW));
        // End-user response times are kept as a list of every sample rather than summed.
        assertEquals(Arrays.asList(40L, 60L), metrics.get(UserJourneyQoS.EURT));
    }
}
