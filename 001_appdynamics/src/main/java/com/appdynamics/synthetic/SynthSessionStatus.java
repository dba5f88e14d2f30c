/*
 * Lists the result statuses of a synthetic session. Jackson turns JSON strings into these values
 * through a lookup by exact constant name.
 */
package com.appdynamics.synthetic;

import com.appdynamics.ui.codegen.annotations.UiCodeGen;
import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.HashMap;
import java.util.Map;

@UiCodeGen
public enum SynthSessionStatus {
    OK,

    FAILED,

    WARNING,

    BROKEN,

    INTERNAL_ERROR
    ;

    /**
     * Filled once in the static block below with each constant's name, and only read after that.
     */
    private static Map<String, SynthSessionStatus> namesMap = new HashMap<String, SynthSessionStatus>();

    static
    {
        for (SynthSessionStatus e : SynthSessionStatus.values())
        {
            namesMap.put(e.name(), e);
        }
    }
    /**
     * Jackson calls this when reading JSON. An unmatched or differently cased string, or null,
     * returns null instead of throwing as valueOf would.
     */
    @JsonCreator
    public static SynthSessionStatus forValue(String value)
    {
        SynthSessionStatus ret = namesMap.get(value);
        return (ret != null) ? ret : null;
    }
}
