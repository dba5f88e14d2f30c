/*
 * Base of the licence types: a name and a per-unit multiplier, compared by value and by concrete
 * class.
 */
package com.appdynamics.eumcloud.data.domain;

import java.util.Objects;

/**
 * A licence type: its name and what one licence unit of it allows.
 */
public abstract class AEUMLicenseType {

    public final String name;

    public final long multiplierPerUnit;

    protected AEUMLicenseType(String name, long multiplierPerUnit) {
        this.name = name;
        this.multiplierPerUnit = multiplierPerUnit;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison keeps an EUMLicenseType and an EUMMobileLicenseType unequal even
        // when their name and multiplier match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AEUMLicenseType that = (AEUMLicenseType) o;
        return multiplierPerUnit == that.multiplierPerUnit && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, multiplierPerUnit);
    }

    @Override
    public String toString() {
        // For example, name "PRO" with multiplier 5 gives "PRO (5 multiplier per unit)".
        return name + " (" + multiplierPerUnit + " multiplier per unit)";
    }
}
