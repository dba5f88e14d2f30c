package com.appdynamics.eumcloud.util.version;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ControllerVersion {
    private static final String RELUCTANT_WILDCARD = ".*?";
    private static final String VERSION_SEGMENT = "[0-9]+";
    private static final String VERSION_DELIMITER = "[-.]";
    private static final String GREEDY_WILDCARD = ".*";
    private static final String ONE_OR_NONE_QUALIFIER = "?";

    private static final String VERSION_REGEX =
            //Reluctantly match any characters to allow the version constraint to occur at the end of the string
            RELUCTANT_WILDCARD +
                    //Grab the major release segment
                    "(" + VERSION_SEGMENT + ")" + VERSION_DELIMITER +
                    //Grab the minor release segment
                    "(" + VERSION_SEGMENT + ")" + VERSION_DELIMITER +
                    //Grab the patch release segment
                    "(" + VERSION_SEGMENT + ")" +
                    //Match optional hotfix which consists of a delimiter and an additional segment
                    "(" + VERSION_DELIMITER + VERSION_SEGMENT + ")" + ONE_OR_NONE_QUALIFIER +
                    //Greedily match anything that follows
                    GREEDY_WILDCARD;

    private static final Pattern CONTROLLER_VER_PATTERN = Pattern.compile(VERSION_REGEX);

    /**
     * Size of the controller
     */
    public enum Size {
        HUGE,
        LARGE,
        MEDIUM,
        SMALL
    }

    /**
     * Segments stay 0 and size SMALL when the strings are null, empty or do not match.
     */
    int major = 0;

    int minor = 0;

    int patch = 0;

    int hotfix = 0;

    Size size = Size.SMALL;

    /**
     * Initialize version and size from their strings
     */
    public ControllerVersion(String controllerVersion, String controllerSize) {
        setVersionSegments(controllerVersion);
        setControllerSize(controllerSize);
    }

    /**
     * Sets the major, minor, patch, and hotfix segments based on the given version string.
     */
    private void setVersionSegments(String controllerVersion) {
        //ensures we've got a non-null, non-empty value
        if (controllerVersion == null || controllerVersion.length() == 0) {
            return;
        }

        Matcher matcher = CONTROLLER_VER_PATTERN.matcher(controllerVersion);
        //Skip if the version string doesn't supply major, minor, and patch components that match the above pattern.
        //Assumes major, minor, and patch versions = 0 for now...
        if (!matcher.matches()) {
            return;
        }

        // parseInt throws NumberFormatException for a segment beyond int range, such as
        // "99999999999"; it propagates out of the constructor.
        major = getVersionSegment(matcher.group(1));
        minor = getVersionSegment(matcher.group(2));
        patch = getVersionSegment(matcher.group(3));

        //Hotfix is optional
        String hotfixString = matcher.group(4);
        //Remember, any unmatched group will take the value null
        if (hotfixString != null && hotfixString.length() > 1) {
            //drop the first character as it will be the delimiter
            hotfix = getVersionSegment(hotfixString.substring(1));
        }
    }

    private void setControllerSize(String controllerSize) {
        if (controllerSize == null) {
            return;
        }

        controllerSize = controllerSize.toLowerCase();

        // Order matters: a value containing both "medium" and "large" gives MEDIUM. Anything
        // unrecognised, including empty, gives SMALL.
        if (controllerSize.contains("medium")) {
            size = ControllerVersion.Size.MEDIUM;
        } else if (controllerSize.contains("large")) {
            size = ControllerVersion.Size.LARGE;
        } else if (controllerSize.contains("huge")) {
            size = ControllerVersion.Size.HUGE;
        } else {
            size = ControllerVersion.Size.SMALL;
        }
    }

    /**
     * Returns 0 for null or empty; otherwise parseInt, which throws on non-digits.
     */
    public int getVersionSegment(String version) {
        if (version == null || version.length() == 0) {
            return 0;
        }

        return Integer.parseInt(version);
    }

    /**
     * Instantiate version
     */
    public ControllerVersion(int major, int minor, int patch) {
        // hotfix stays 0 and size stays SMALL here.
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    public boolean isGreaterThanEquals(ControllerVersion otherVersion) {
        // Compares major, minor and patch only; hotfix and size are ignored. 4.5.12 vs 4.5.12 is
        // true; 4.4.99 vs 4.5.0 is false.
        return (this.major > otherVersion.major ||
                (this.major == otherVersion.major && this.minor > otherVersion.minor) ||
                (this.major == otherVersion.major && this.minor == otherVersion.minor &&
                        this.patch >= otherVersion.patch));
    }

    /**
     * Version 0.0.0
     */
    public boolean isZero() {
        return this.major == 0 && this.minor == 0 && this.patch == 0;
    }

    public boolean isEquals(ControllerVersion otherVersion) {
        // Ignores hotfix and size, unlike equals.
        return (this.major == otherVersion.major &&
                this.minor == otherVersion.minor && this.patch == otherVersion.patch);
    }

    /**
     * isVersionCompatibile check on agent version
     *
     * @param version agent version string.
     * @return true if compatible for the agent
     */
    public boolean isCompatibleWithAgentVersion(String version) {
        AgentVersion matcher = new AgentVersion(version);
        return isCompatibleWithAgentVersion(matcher);
    }

    /**
     * isVersionCompatibile check on agent version
     *
     * @return true if compatible for the agent version
     */
    public boolean isCompatibleWithAgentVersion(AgentVersion matcher) {
        // Only major and minor count: controller 4.5.0 accepts agents 4.5.x and 4.4.x but not
        // 4.6.0 or 5.0.0.
        return (this.major > matcher.getMajorRelease()) ||
                (this.major == matcher.getMajorRelease() &&
                        this.minor >= matcher.getMinorRelease());
    }

    public Size getSize() {
        return size;
    }

    @Override
    public String toString() {
        // Omits hotfix and size, so equal strings do not imply equals.
        return major + "." + minor + "." + patch;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ControllerVersion that = (ControllerVersion) o;

        if (major != that.major) {
            return false;
        }
        if (minor != that.minor) {
            return false;
        }
        if (patch != that.patch) {
            return false;
        }
        // hotfix and size take part here and in hashCode, unlike isEquals and isGreaterThanEquals.
        if (hotfix != that.hotfix) {
            return false;
        }
        return size == that.size;

    }

    @Override
    public int hashCode() {
        int result = major;
        result = 31 * result + minor;
        result = 31 * result + patch;
        result = 31 * result + hotfix;
        result = 31 * result + (size != null ? size.hashCode() : 0);
        return result;
    }
}
