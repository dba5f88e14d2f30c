/*
 * A named license type with a whole-number multiplier per unit, filled by Jackson or by the
 * chaining with methods.
 */
package com.appdynamics.eum.platform.account.dto.license;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMLicenseType {
    public static final String MEDIA_TYPE = "application/vnd.appd.eum.license.type";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=1.0";

    public String name;
    public long multiplierPerUnit;

    public EUMLicenseType withName( final String name ) {
        this.name = name;
        return this;
    }

    public EUMLicenseType withMultiplierPerUnit( final long multiplierPerUnit ) {
        this.multiplierPerUnit = multiplierPerUnit;
        return this;
    }

    @Override
    public boolean equals( final Object o ) {
        if ( this == o ) return true;
        if ( o == null || getClass() != o.getClass() ) return false;
        final EUMLicenseType that = (EUMLicenseType) o;
        return multiplierPerUnit == that.multiplierPerUnit &&
               Objects.equals( name, that.name );
    }

    @Override
    public int hashCode() {
        // A hand-rolled hash that agrees with equals: the name's hash, or 0 for null, times 31,
        // plus the long folded to an int by XOR of its high and low halves; for example a null
        // name and multiplier 5 give 0*31 + (5 ^ 0) = 5.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (int) ( multiplierPerUnit ^ ( multiplierPerUnit >>> 32 ) );
        return result;
    }

    @Override
    public String toString() {
        // For example name web with multiplier 3 prints as web (3 multiplier per unit), and a null
        // name prints as null.
        return name + " (" + multiplierPerUnit + " multiplier per unit)";
    }

}
