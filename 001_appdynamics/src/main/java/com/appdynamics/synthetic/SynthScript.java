/*
 * Holds a test script's text, the format it is written in, and an optional sorted set of
 * credential placeholders. SynthSchedule refers to it through its script field and validates it in
 * cascade. It is built with chained with* methods that return the same instance. toString leaves
 * the script text out.
 */
package com.appdynamics.synthetic;

import org.hibernate.validator.constraints.NotEmpty;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Objects;

import java.util.SortedSet;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthScript {
    /**
     * The latest media type is an alias for v=1.1, so it reads
     * "application/vnd.appd.synth.script+json;v=1.1".
     */
    public static final String MEDIA_TYPE = "application/vnd.appd.synth.script";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    public static final String MEDIA_TYPE_JSON_VERSION1_0 = MEDIA_TYPE_JSON + ";v=1.0";
    public static final String MEDIA_TYPE_JSON_VERSION1_1 = MEDIA_TYPE_JSON + ";v=1.1";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON_VERSION1_1;

    /**
     * Defaults to INLINE_PYTHON_3. An explicit null fails validation.
     */
    @NotNull
    public SynthScriptContentType contentType = SynthScriptContentType.INLINE_PYTHON_3;

    @NotEmpty
    public String script;

    /**
     * Optional. Each placeholder in the set is validated in cascade, and the set's own comparator
     * fixes the element order.
     */
    @Valid
    public SortedSet<SynthCredentialPlaceholder> credentialPlaceholders;

    public SynthScript withScript(String script) {
        this.script = script;
        return this;
    }

    public SynthScript withContentType(SynthScriptContentType contentType) {
        this.contentType = contentType;
        return this;
    }

    public SynthScript withCredentialPlaceholders(SortedSet<SynthCredentialPlaceholder> credentialPlaceholders) {
        this.credentialPlaceholders = credentialPlaceholders;
        return this;
    }

    /**
     * Prints a fixed "[FILTERED]" marker in place of the script text, so the script body never
     * appears in this string.
     */
    @Override
    public String toString() {
        return "SynthScript{" +
                "contentType=" + contentType +
                ", script=[FILTERED]" +
                ", credentialPlaceholders=" + credentialPlaceholders +
                '}';
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SynthScript that = (SynthScript) o;

        // contentType is an enum and compared by identity. The text and the placeholders go
        // through null-tolerant Objects.equal.
        return contentType == that.contentType &&
                Objects.equal(script, that.script) &&
                Objects.equal(credentialPlaceholders, that.credentialPlaceholders);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
                contentType,
                script,
                credentialPlaceholders);
    }

}
