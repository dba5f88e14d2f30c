/*
 * Builds a JSON-aware context from an argument array after checking that the array is long enough.
 * The element at index 0 is always skipped.
 */
package com.appdynamics.eumcloud.util;

import com.appdynamics.eumcloud.data.dto.JsonAwareContext;

public class JsonAwareContextParserUtil {

    public static JsonAwareContext parseContext(final String[] contextArguments, final boolean isFlagAware) throws JsonAwareContextParserException {
        validateArguments(contextArguments, isFlagAware);
        final JsonAwareContext jsonAwareContext;
        // With the flag set, elements 1 to 3 are used and at least four elements are required;
        // otherwise elements 1 and 2 are used and at least three are required. Extra elements are
        // ignored, and a null or short array throws the checked parser exception.
        if (isFlagAware)
            jsonAwareContext = new JsonAwareContext(contextArguments[1], contextArguments[2], contextArguments[3]);
        else
            jsonAwareContext = new JsonAwareContext(contextArguments[1], contextArguments[2]);

        return jsonAwareContext;
    }

    private static void validateArguments(final String[] contextArguments, final boolean isFlagAware) throws JsonAwareContextParserException {
        if (isFlagAware) {
            if (contextArguments == null || contextArguments.length < 4)
                throw new JsonAwareContextParserException("Invalid number of arguments passed");
        } else {
            if (contextArguments == null || contextArguments.length < 3)
                throw new JsonAwareContextParserException("Invalid number of arguments passed");
        }
    }
}
