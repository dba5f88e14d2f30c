/*
 * Pairs an OriginalLocation with a free-form status string; both setters return this, so a result
 * can be filled in one chained expression.
 */
package com.appdynamics.eum.browsererrorservice.sourcemap.api.dto.debug;

import java.util.Objects;

public class OriginalLocationQueryResult {

    private OriginalLocation originalLocation;

    private String status;

    public OriginalLocation getOriginalLocation() {
        return originalLocation;
    }

    public OriginalLocationQueryResult setOriginalLocation(OriginalLocation originalLocation) {
        this.originalLocation = originalLocation;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public OriginalLocationQueryResult setStatus(String status) {
        this.status = status;
        return this;
    }

    /**
     * originalLocation is compared with OriginalLocation's equals, which that class does not
     * override, so two results are equal only if they hold the same instance or both hold null;
     * status is compared by string value.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OriginalLocationQueryResult)) return false;

        OriginalLocationQueryResult that = (OriginalLocationQueryResult) o;

        return Objects.equals(originalLocation, that.originalLocation)
                && Objects.equals(status, that.status);
    }

    @Override
    public int hashCode() {
        return Objects.hash(originalLocation, status);
    }
}
