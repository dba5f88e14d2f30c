package com.appdynamics.synthetic;

/**
 * A day of the week on which a schedule runs.
 */
public enum SynthScheduleDayOfWeek {
    MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY
}
