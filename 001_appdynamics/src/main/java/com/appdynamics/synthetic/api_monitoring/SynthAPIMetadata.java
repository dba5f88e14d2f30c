/*
 * Wraps an API-monitoring job's script for JSON. A null script is left out when written, unknown
 * input properties are ignored, and Valid makes validation descend into the script. The empty
 * constructor lets Jackson build an instance before setting the field.
 */
package com.appdynamics.synthetic.api_monitoring;

import com.appdynamics.synthetic.SynthScript;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import javax.validation.Valid;

/**
 * Metadata for API monitoring.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SynthAPIMetadata {

    @Valid
    public SynthScript script;

    public SynthAPIMetadata(SynthScript script) {
        this.script = script;
    }

    public SynthAPIMetadata() { }

    @Override
    public String toString() {
        return "SynthAPIMetadata{" +
                "script=" + script +
                '}';
    }
}
