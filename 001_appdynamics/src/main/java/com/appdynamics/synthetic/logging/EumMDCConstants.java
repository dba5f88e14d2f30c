/*
 * Defines eight string key constants, each prefixed with "idx-", naming account, agent, app key,
 * measurement, request, schedule, task and location values; the class holds no logic.
 */
package com.appdynamics.synthetic.logging;

public class EumMDCConstants {
    public static final String ACCOUNT = "idx-account";
    public static final String AGENT_ID = "idx-agentId";
    public static final String APP_KEY = "idx-appKey";
    public static final String MEASUREMENT_ID = "idx-measurementId";
    public static final String REQUEST_ID = "idx-requestId";
    public static final String SCHEDULE_ID = "idx-scheduleId";
    public static final String TASK_ID = "idx-taskId";
    public static final String LOCATION = "idx-location";
}
