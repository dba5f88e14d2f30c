/*
 * Accepts any JSON value that is non-blank; null, empty or whitespace-only strings are rejected.
 */
package com.appdynamics.eumcloud.data.validation;

import org.apache.commons.lang.StringUtils;

public class DefaultJsonAwareContextValidator implements JsonAwareContextValidator {
    @Override
    public boolean validate(String jsonValue) {
        if(StringUtils.isBlank(jsonValue)){
            return false;
        }
        return true;
    }
}
