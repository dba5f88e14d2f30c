package com.appdynamics.eumcloud.data.validation;

/**
 * JS-error publishing is switched on or off: the value must be "true" or "false".
 */
public class JsErrorPublishingValidator implements JsonAwareContextValidator {

    @Override
    public boolean validate(String jsonValue) {
        return "true".equalsIgnoreCase(jsonValue) || "false".equalsIgnoreCase(jsonValue);
    }
}
