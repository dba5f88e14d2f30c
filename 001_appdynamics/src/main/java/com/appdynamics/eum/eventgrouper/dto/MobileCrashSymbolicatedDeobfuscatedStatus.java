package com.appdynamics.eum.eventgrouper.dto;

public class MobileCrashSymbolicatedDeobfuscatedStatus {

    private String crashId;
    /**
     * A boxed Boolean, so null is possible and means no value was given.
     */
    private Boolean deobfuscated;

    public MobileCrashSymbolicatedDeobfuscatedStatus() {

    }

    public MobileCrashSymbolicatedDeobfuscatedStatus(String crashId, Boolean deobfuscated) {
        this.crashId = crashId;
        this.deobfuscated = deobfuscated;
    }

    public String getCrashId() {
        return crashId;
    }

    public void setCrashId(String crashId) {
        this.crashId = crashId;
    }

    public Boolean getDeobfuscated() {
        return deobfuscated;
    }

    public void setDeobfuscated(Boolean deobfuscated) {
        this.deobfuscated = deobfuscated;
    }
}
