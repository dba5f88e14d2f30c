/*
 * Checks that copying an EUMLicense gives terms that are equal and hash alike, yet are a separate
 * object, so changing the copy's multiplier leaves the source at 2.5.
 */
package com.appdynamics.eum.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

public class EUMLicenseTermsTest {

    @Test
    public void aCopyIsEqualAndIndependentOfItsSource() {
        EUMLicense license = new EUMLicense();
        license.terms.withUnifiedLicensePublishedAjaxConsumptionMultiplier(2.5);
        EUMLicense copy = new EUMLicense(license);
        assertNotSame(license.terms, copy.terms);
        assertEquals(license.terms, copy.terms);
        assertEquals(license.terms.hashCode(), copy.terms.hashCode());

        // If the terms object were shared, the source would read 3.0 after this call and the
        // checks below would fail.
        copy.terms.withUnifiedLicensePublishedAjaxConsumptionMultiplier(3.0);
        assertEquals(Double.valueOf(2.5), license.terms.unifiedLicensePublishedAjaxConsumptionMultiplier);
        assertNotEquals(license.terms, copy.terms);
    }
}
