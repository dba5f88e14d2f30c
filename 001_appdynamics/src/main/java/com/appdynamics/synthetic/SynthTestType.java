package com.appdynamics.synthetic;

/**
 * Test type of a synthetic job.
 */
public enum SynthTestType {
    /**
     * Kinds of synthetic job. Renaming a constant changes its name() value, which is what any text
     * form of the type uses.
     */
    ALL_BROWSERS,
    CHROME,
    API
}
