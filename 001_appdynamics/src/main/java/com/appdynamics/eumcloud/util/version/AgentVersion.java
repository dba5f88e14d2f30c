package com.appdynamics.eumcloud.util.version;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Major and minor release of an agent version string such as "4.5.2.0"; 0.0 when none is found.
 */
public class AgentVersion {
    private static final Pattern MAJOR_MINOR = Pattern.compile("([0-9]+)[-.]([0-9]+)");

    private int majorRelease;
    private int minorRelease;

    public AgentVersion(String version) {
        Matcher matcher = MAJOR_MINOR.matcher(version == null ? "" : version);
        if (matcher.find()) {
            majorRelease = Integer.parseInt(matcher.group(1));
            minorRelease = Integer.parseInt(matcher.group(2));
        }
    }

    public int getMajorRelease() {
        return majorRelease;
    }

    public int getMinorRelease() {
        return minorRelease;
    }
}
