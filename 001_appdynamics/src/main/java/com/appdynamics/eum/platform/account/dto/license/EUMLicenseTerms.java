/*
 * License terms for web, mobile and unified usage: each channel has a license type, a unit count
 * and an overage flag, and the unified channel adds a maximum unit count and three consumption
 * multipliers. Fields are public and set either by Jackson or by chained with methods, each
 * assigning one field and returning this. Every field uses a reference type, so an unset one stays
 * null and the NON_NULL rule leaves it out of the written JSON, while equality treats two nulls as
 * equal.
 */
package com.appdynamics.eum.platform.account.dto.license;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Objects;

@JsonInclude( JsonInclude.Include.NON_NULL )
@JsonIgnoreProperties( ignoreUnknown = true )
public class EUMLicenseTerms {
    public static final String MEDIA_TYPE = "application/vnd.appd.eum.license.terms";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=1.0";

    /**
     * Each type field holds an EUMLicenseType object, so comparing terms also compares each type's
     * name and multiplier per unit.
     */
    public EUMLicenseType mobileLicenseType;
    public EUMLicenseType webLicenseType;
    public EUMLicenseType unifiedType;
    /**
     * Null here means the value was never set or was absent from the JSON, which is distinct from
     * zero or false; readers must check for null before unboxing, or unboxing throws
     * NullPointerException.
     */
    public Long webLicenseUnits;
    public Boolean webLicenseAllowsOverages;
    public Long mobileLicenseUnits;
    public Boolean mobileLicenseAllowsOverages;
    public Long unifiedLicenseUnits;
    public Boolean unifiedLicenseAllowsOverages;
    public Long unifiedLicenseMaxUnits;
    /**
     * The Double multipliers are compared with Double.equals, under which NaN equals NaN and 0.0
     * differs from -0.0.
     */
    public Double unifiedLicenseMobileConsumptionMultiplier;
    public Double unifiedLicenseWebConsumptionMultiplier;
    public Double unifiedLicensePublishedAjaxConsumptionMultiplier;

    public EUMLicenseTerms withMobileLicenseType( final EUMLicenseType mobileLicenseType ) {
        this.mobileLicenseType = mobileLicenseType;
        return this;
    }

    public EUMLicenseTerms withWebLicenseType( final EUMLicenseType webLicenseType ) {
        this.webLicenseType = webLicenseType;
        return this;
    }

    public EUMLicenseTerms withUnifiedType( final EUMLicenseType unifiedType ) {
        this.unifiedType = unifiedType;
        return this;
    }

    public EUMLicenseTerms withWebLicenseUnits( final Long webLicenseUnits ) {
        this.webLicenseUnits = webLicenseUnits;
        return this;
    }

    public EUMLicenseTerms withWebLicenseAllowsOverages( final Boolean webLicenseAllowsOverages ) {
        this.webLicenseAllowsOverages = webLicenseAllowsOverages;
        return this;
    }

    public EUMLicenseTerms withMobileLicenseUnits( final Long mobileLicenseUnits ) {
        this.mobileLicenseUnits = mobileLicenseUnits;
        return this;
    }

    public EUMLicenseTerms withMobileLicenseAllowsOverages( final Boolean mobileLicenseAllowsOverages ) {
        this.mobileLicenseAllowsOverages = mobileLicenseAllowsOverages;
        return this;
    }

    public EUMLicenseTerms withUnifiedLicenseUnits( final Long unifiedLicenseUnits ) {
        this.unifiedLicenseUnits = unifiedLicenseUnits;
        return this;
    }

    /**
     * The method name says AllowOverages but it writes unifiedLicenseAllowsOverages, the field
     * that JSON, equals and toString use.
     */
    public EUMLicenseTerms withUnifiedLicenseAllowOverages( final Boolean unifiedLicenseAllowOverages ) {
        this.unifiedLicenseAllowsOverages = unifiedLicenseAllowOverages;
        return this;
    }

    /**
     * Despite its parameter name this writes unifiedLicenseMaxUnits and leaves unifiedLicenseUnits
     * untouched, so both must be set separately.
     */
    public EUMLicenseTerms withUnifiedLicenseMaxUnits( final Long unifiedLicenseUnits ) {
        this.unifiedLicenseMaxUnits = unifiedLicenseUnits;
        return this;
    }

    public EUMLicenseTerms withUnifiedLicenseMobileConsumptionMultiplier( final Double unifiedLicenseMobileConsumptionMultiplier ) {
        this.unifiedLicenseMobileConsumptionMultiplier = unifiedLicenseMobileConsumptionMultiplier;
        return this;
    }

    public EUMLicenseTerms withUnifiedLicenseWebConsumptionMultiplier( final Double unifiedLicenseWebConsumptionMultiplier ) {
        this.unifiedLicenseWebConsumptionMultiplier = unifiedLicenseWebConsumptionMultiplier;
        return this;
    }

    /**
     * Sets the published Ajax multiplier; like the other with methods it does no range check, so
     * negative or NaN values are stored as given.
     */
    public EUMLicenseTerms withUnifiedLicensePublishedAjaxConsumptionMultipler( final Double unifiedLicensePublishedAjaxConsumptionMultiplier ) {
        this.unifiedLicensePublishedAjaxConsumptionMultiplier = unifiedLicensePublishedAjaxConsumptionMultiplier;
        return this;
    }

    /**
     * Compares all 13 fields in declaration order with Objects.equals, so null matches only null;
     * hashCode below feeds the same 13 values in the same order to Objects.hash, keeping the two
     * consistent.
     */
    @Override
    public boolean equals( final Object o ) {
        if ( this == o ) return true;
        if ( o == null || getClass() != o.getClass() ) return false;
        final EUMLicenseTerms terms = (EUMLicenseTerms) o;
        return Objects.equals( mobileLicenseType, terms.mobileLicenseType ) &&
                Objects.equals( webLicenseType, terms.webLicenseType ) &&
                Objects.equals( unifiedType, terms.unifiedType ) &&
                Objects.equals( webLicenseUnits, terms.webLicenseUnits ) &&
                Objects.equals( webLicenseAllowsOverages, terms.webLicenseAllowsOverages ) &&
                Objects.equals( mobileLicenseUnits, terms.mobileLicenseUnits ) &&
                Objects.equals( mobileLicenseAllowsOverages, terms.mobileLicenseAllowsOverages ) &&
                Objects.equals( unifiedLicenseUnits, terms.unifiedLicenseUnits ) &&
                Objects.equals( unifiedLicenseAllowsOverages, terms.unifiedLicenseAllowsOverages ) &&
                Objects.equals( unifiedLicenseMaxUnits, terms.unifiedLicenseMaxUnits ) &&
                Objects.equals( unifiedLicenseMobileConsumptionMultiplier, terms.unifiedLicenseMobileConsumptionMultiplier ) &&
                Objects.equals( unifiedLicenseWebConsumptionMultiplier, terms.unifiedLicenseWebConsumptionMultiplier ) &&
                Objects.equals( unifiedLicensePublishedAjaxConsumptionMultiplier, terms.unifiedLicensePublishedAjaxConsumptionMultiplier );
    }

    @Override
    public int hashCode() {
        return Objects.hash( mobileLicenseType, webLicenseType, unifiedType, webLicenseUnits, webLicenseAllowsOverages, mobileLicenseUnits, mobileLicenseAllowsOverages, unifiedLicenseUnits, unifiedLicenseAllowsOverages, unifiedLicenseMaxUnits, unifiedLicenseMobileConsumptionMultiplier, unifiedLicenseWebConsumptionMultiplier, unifiedLicensePublishedAjaxConsumptionMultiplier );
    }

    /**
     * Lists all 13 fields and prints null for unset ones, for example webLicenseUnits=null when
     * only the mobile terms were filled.
     */
    @Override
    public String toString() {
        return "EUMLicenseTerms{" +
               "mobileLicenseType=" + mobileLicenseType +
               ", webLicenseType=" + webLicenseType +
               ", unifiedType=" + unifiedType +
               ", webLicenseUnits=" + webLicenseUnits +
               ", webLicenseAllowsOverages=" + webLicenseAllowsOverages +
               ", mobileLicenseUnits=" + mobileLicenseUnits +
               ", mobileLicenseAllowsOverages=" + mobileLicenseAllowsOverages +
               ", unifiedLicenseUnits=" + unifiedLicenseUnits +
               ", unifiedLicenseAllowsOverages=" + unifiedLicenseAllowsOverages +
               ", unifiedLicenseMaxUnits=" + unifiedLicenseMaxUnits +
               ", unifiedLicenseMobileConsumptionMultiplier=" + unifiedLicenseMobileConsumptionMultiplier +
               ", unifiedLicenseWebConsumptionMultiplier=" + unifiedLicenseWebConsumptionMultiplier +
               ", unifiedLicensePublishedAjaxConsumptionMultiplier=" + unifiedLicensePublishedAjaxConsumptionMultiplier +
               '}';
    }

}
