package com.appdynamics.eum.dto.registration.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The annotated name may be used as one segment of a URL path and as a header value: it holds no
 * control character and none of / \ ? # % ; (null is left to @NotNull).
 */
@Constraint(validatedBy = CheckCharactersValidator.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CheckCharacters {
    String message() default "contains a character that is not allowed";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
