package com.appdynamics.eumcloud.util;

import com.appdynamics.eumcloud.data.RedactionMapping;
import com.appdynamics.eumcloud.data.store.AppConfigSHA1Digest;
import com.appdynamics.eumcloud.util.version.ControllerVersion;
import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ModelUtilitiesTest {

    @Test
    public void controllerVersions() {
        ControllerVersion version = new ControllerVersion("controller-4.5.12.3-b1", "Large profile");
        assertEquals("4.5.12", version.toString());
        assertEquals(ControllerVersion.Size.LARGE, version.getSize());
        assertTrue(version.isGreaterThanEquals(new ControllerVersion(4, 5, 12)));
        assertFalse(version.isGreaterThanEquals(new ControllerVersion(4, 6, 0)));
        assertTrue(version.isCompatibleWithAgentVersion("4.5.2.0"));
        assertFalse(version.isCompatibleWithAgentVersion("4.6.0"));
        assertTrue(new ControllerVersion("not a version", null).isZero());
    }

    @Test
    public void treeDictionary() {
        EUMTreeDictionary<Integer> dictionary = new EUMTreeDictionary<>();
        dictionary.addWord("ab", 1);
        dictionary.addWord("abcd", 2);
        assertEquals(Integer.valueOf(2), dictionary.find("abcd"));
        assertNull(dictionary.find("abc"));
        assertEquals(Integer.valueOf(1), dictionary.findLongestWordContainedBy("abcx"));
        assertEquals(Integer.valueOf(2), dictionary.findLongestWordIgnoreCaseContainedBy("ABCDE"));
        assertEquals(Integer.valueOf(1), dictionary.findIgnoreCase("AB"));
    }

    @Test
    public void hashesAndRedaction() {
        assertEquals("ba7816", S3FriendlyHash.getHashKey("abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", new AppConfigSHA1Digest().digest("abc"));
        RedactionMapping mapping = new RedactionMapping(Collections.singletonMap("real", "r***"));
        assertEquals("r***", mapping.findRedactedLicenseKey("real").get());
        assertFalse(mapping.findRedactedLicenseKey("other").isPresent());
    }
}
