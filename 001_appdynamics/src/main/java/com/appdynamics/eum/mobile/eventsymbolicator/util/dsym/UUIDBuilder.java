/*
 * Builds an uppercase hex identifier in the dashed 8-4-4-4-12 layout inside one reusable buffer.
 * appendByte feeds two hex digits through appendHexCharacter, which adds a dash as soon as the
 * buffer reaches length 8, 13, 18 or 23. getHumanReadableUUID uppercases input that already has
 * dashes there; otherwise it clears the buffer and re-feeds the input one character at a time.
 */
package com.appdynamics.eum.mobile.eventsymbolicator.util.dsym;

import org.apache.commons.lang.StringUtils;

import java.util.HashSet;
import java.util.Set;

public class UUIDBuilder {
    private final StringBuilder uuid = new StringBuilder();
    /**
     * Buffer lengths that trigger a dash. With 32 hex digits the result is 36 characters long.
     */
    private static final Set<Integer> SEPARATOR_INTERVALS = new HashSet<>();

    static {
        SEPARATOR_INTERVALS.add(8);
        SEPARATOR_INTERVALS.add(13);
        SEPARATOR_INTERVALS.add(18);
        SEPARATOR_INTERVALS.add(23);
    }

    public UUIDBuilder appendByte(byte b) {
        // Two uppercase hex digits per byte, so a byte of 10 becomes "0A".
        final String chars = String.format("%02X", b);

        appendHexCharacter(chars.charAt(0));
        appendHexCharacter(chars.charAt(1));

        return this;
    }

    public UUIDBuilder appendHexCharacter(char c) {
        uuid.append(c);

        // Example: the eighth digit makes the length 8, so a dash follows and the length becomes
        // 9. Four more digits reach 13, which adds the next dash.
        if (SEPARATOR_INTERVALS.contains(uuid.length())) {
            uuid.append('-');
        }

        return this;
    }

    public String getHumanReadableUUID(String inputString) {
        if (StringUtils.isEmpty(inputString)) {
            return inputString;
        } else {
            if (stringInUUIDFormat(inputString)) {
                return inputString.toUpperCase();
            } else {
                // The buffer is shared across calls, so earlier content must go before the input
                // is re-fed.
                if (uuid.length() > 0) {
                    uuid.delete(0, uuid.length());
                }

                for (int i = 0; i < inputString.length(); i++) {
                    appendHexCharacter(Character.toUpperCase(inputString.charAt(i)));
                }

                return toString();
            }
        }
    }

    /**
     * Only positions inside the string are checked, so a string of eight characters or fewer
     * always passes and is just uppercased.
     */
    private boolean stringInUUIDFormat(String inputString) {
        for (int i : SEPARATOR_INTERVALS) {
            if (i < inputString.length()) {
                if (inputString.charAt(i) != '-') {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return uuid.toString();
    }

}
