/*
 * Assembles the Scheduler service's route strings as compile-time constants by joining the "/v1"
 * prefix with path segments. Constants carrying SynthFilterPassThrough are the full versioned
 * routes. The unannotated ones are bare segments, such as "/limit" or "/aggregate", that get no
 * prefix here.
 */
package com.appdynamics.synthetic.scheduler.api;

import com.appdynamics.eum.jaxrs.SynthFilterPassThrough;

/**
 * Endpoints for Scheduler Service
 */
public class SchedulerRestUrls {

    public static final String VERSION_1 = "/v1";

    public static final String SCHEDULE_PATH = "/schedule";
    public static final String API = "/api";
    /**
     * Evaluates to "/api/schedule", which makes API_SCHEDULE "/v1/api/schedule" alongside the
     * plain "/v1/schedule".
     */
    public static final String API_PATH = API + SCHEDULE_PATH;
    @SynthFilterPassThrough
    public static final String SCHEDULE = VERSION_1 + SCHEDULE_PATH;
    @SynthFilterPassThrough
    public static final String API_SCHEDULE = VERSION_1 + API_PATH;

    public static final String DEMAND_PATH = "/demand";
    @SynthFilterPassThrough
    public static final String DEMAND = VERSION_1 + DEMAND_PATH;
    public static final String AGGREGATE_DEMAND = "/aggregate";

    public static final String ACCOUNT_PATH = "/account";
    @SynthFilterPassThrough
    public static final String ACCOUNT = VERSION_1 + ACCOUNT_PATH;
    public static final String SCHEDULER_ACCOUNT_LIMIT_PATH = "/limit";

    public static final String SYNTH_COORDINATE_PATH = "/coordinate";
    @SynthFilterPassThrough
    public static final String SYNTH_COORDINATE = VERSION_1 + SYNTH_COORDINATE_PATH;

    public static final String SYNTH_COORDINATE_EVENT_PATH = "/event";
    @SynthFilterPassThrough
    public static final String SYNTH_COORDINATE_EVENT = VERSION_1 + SYNTH_COORDINATE_PATH + SYNTH_COORDINATE_EVENT_PATH;

    public static final String SYNTH_SENIOR_DEPLOYMENTS_PATH = "/seniorDeployments";
    @SynthFilterPassThrough
    public static final String SYNTH_SENIOR_DEPLOYMENTS = VERSION_1 + DEMAND_PATH + SYNTH_SENIOR_DEPLOYMENTS_PATH;
}
