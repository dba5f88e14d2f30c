/*
 * Lists the formats a SynthScript's script text can be written in.
 */
package com.appdynamics.synthetic;

public enum SynthScriptContentType {
    INLINE_PYTHON,
    INLINE_PYTHON_3,
    JAVASCRIPT
}
