/*
 * Holds one script object, set either through the bean setter or through the chainable withScript,
 * which returns this same instance.
 */
package com.appdynamics.eumcloud.synthetic;

import com.appdynamics.ui.codegen.annotations.UiCodeGen;

@UiCodeGen
public class EUMCloudSynthAPIMetadata {
    private EUMCloudSynthScript script;

    public EUMCloudSynthScript getScript() {
        return script;
    }

    public void setScript(EUMCloudSynthScript script) {
        this.script = script;
    }

    public EUMCloudSynthAPIMetadata withScript(EUMCloudSynthScript script) {
        this.script = script;
        return this;
    }
}
