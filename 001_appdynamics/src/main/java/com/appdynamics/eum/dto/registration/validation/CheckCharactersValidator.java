/*
 * Enforces CheckCharacters by testing each char of the value.
 */
package com.appdynamics.eum.dto.registration.validation;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class CheckCharactersValidator implements ConstraintValidator<CheckCharacters, String> {

    private static final String NOT_ALLOWED = "/\\?#%;";

    @Override
    public boolean isValid(String value, ConstraintValidatorContext context) {
        // "app-1" passes, "a/b" fails on the slash, and a tab fails as an ISO control character.
        return value == null || value.chars().noneMatch(c -> Character.isISOControl(c) || NOT_ALLOWED.indexOf(c) >= 0);
    }
}
