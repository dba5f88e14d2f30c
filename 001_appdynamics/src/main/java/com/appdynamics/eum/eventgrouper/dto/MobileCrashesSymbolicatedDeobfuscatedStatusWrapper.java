package com.appdynamics.eum.eventgrouper.dto;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * Wraps a list of crash status entries so bean validation can check its size.
 */
public class MobileCrashesSymbolicatedDeobfuscatedStatusWrapper {

    /**
     * When validated, the list must be non-null and hold from 1 to 600 entries; a list of 601
     * entries fails.
     */
    @Size(min = 1,max = 600, message = "crashes size must be between 1 and 600")
    @NotNull(message = "crash list must not be empty")
    private List<MobileCrashSymbolicatedDeobfuscatedStatus> crashes;

    public MobileCrashesSymbolicatedDeobfuscatedStatusWrapper() {
        // Starts empty, so an unfilled instance fails the minimum size of 1.
        crashes = new ArrayList<>();
    }

    public MobileCrashesSymbolicatedDeobfuscatedStatusWrapper(List<MobileCrashSymbolicatedDeobfuscatedStatus> crashes) {
        this.crashes = crashes;
    }

    public List<MobileCrashSymbolicatedDeobfuscatedStatus> getCrashes() {
        return crashes;
    }

    public void setCrashes(List<MobileCrashSymbolicatedDeobfuscatedStatus> crashes) {
        this.crashes = crashes;
    }
}
