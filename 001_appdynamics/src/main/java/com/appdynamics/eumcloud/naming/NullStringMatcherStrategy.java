/*
 * Matcher that accepts every input and reports that multiple key matches are possible.
 */
package com.appdynamics.eumcloud.naming;

class NullStringMatcherStrategy implements StringMatcher {

    @Override
    public boolean matches(String input) {
        return true;
    }

    @Override
    public boolean multipleKeyMatchPossible() {
        return true;
    }
}
