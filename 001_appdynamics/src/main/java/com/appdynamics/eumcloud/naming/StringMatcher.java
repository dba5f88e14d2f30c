/*
 * Contract for string matchers; NULL is a shared instance matching any input.
 */
package com.appdynamics.eumcloud.naming;

public interface StringMatcher {

    static final StringMatcher NULL = new NullStringMatcherStrategy();

    boolean matches(String input);
    boolean multipleKeyMatchPossible();
}
