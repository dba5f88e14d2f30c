/*
 * Lists the standard error sub-status codes, each constant holding a fixed string such as
 * "Invalid.Query". The groups cover request validation, limits, authorization, missing accounts or
 * clusters, event types, optimistic-locking conflicts and oversized bodies, with UNKNOWN last.
 */
package com.appdynamics.analytics.shared.rest.exceptions;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter @AllArgsConstructor
public enum StandardErrorSubStatusCodes implements ErrorSubStatus {
    BULK_ERROR_BAD_REQUEST("BulkError.BadRequest"),
    INVALID_ACCOUNT_NAME("Invalid.AccountName"),
    INVALID_CLUSTER_NAME("Invalid.ClusterName"),
    INVALID_CONSTRAINT_VIOLATIONS("Invalid.ConstraintViolations"),
    INVALID_QUERY("Invalid.Query"),
    INVALID_REGEX_PATTERN("Invalid.RegexPattern"),
    MISSING_ACCOUNT_NAMES("Missing.AccountNames"),
    MISSING_BODY("MissingBody"),
    MISSING_HEADER_USER_ID("Missing.UserIdHeader"),
    MISSING_QUERY_PARAM("Missing.QueryParam"),
    UNPARSEABLE_REQUEST("UnparseableRequest"),

    LIMIT_REACHED("LimitReached"),

    AUTH_ACCOUNT("NotAuthorized.Account"),
    AUTH_EXPIRED("Auth.Expired"),
    AUTH_MALFORMED_HEADER("NotAuthorized.MalformedHeader"),
    AUTH_MISSING_HEADER("NotAuthorized.MissingHeader"),
    AUTH_QUERY("Query.Unauthorized"),
    AUTH_ROLE_FORBIDDEN("Auth.RoleForbidden"),

    ACCOUNT_NOT_FOUND("Account.NotFound"),
    CLUSTER_NOT_FOUND("Cluster.NotFound"),
    ACCOUNT_TARGET_NOT_FOUND("AccountTarget.NotFound"),

    INVALID_EVENT_TYPE("Invalid.EventType"),
    MISSING_EVENT_TYPE("Missing.EventType"),
    CONFLICT_EVENT_TYPE("Conflict.EventType"),

    CONFLICT_OPTIMISTIC_LOCKING("Conflict.OptimisticLocking"),

    REQUEST_BODY_TOO_LARGE("RequestBody.TooLarge"),

    UNKNOWN("Unknown");
    /**
     * The generated all-args constructor sets this once from each constant's argument. The Lombok
     * getter is named getSubStatusCode, so it implements the ErrorSubStatus method.
     */
    private final String subStatusCode;
}
