/*
 * Checks that raw data items are present and merges two items' error texts into one string,
 * splitting each on a shared separator so that a message repeated across the items appears once.
 */
package com.appdynamics.sim.agent.extensions.api.rawdata;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import lombok.NonNull;

import org.apache.commons.lang.StringUtils;

public class RawDataErrorHandler {

    private static final String ERROR_SPLITTER = " & ";

    /**
     * Stops at the first absent item; passing no items gives true.
     */
    boolean isValidInput(@NonNull RawDataItem<?>... items) {
        for (RawDataItem<?> item : items) {
            if (!item.isPresent()) {
                return false;
            }
        }
        return true;
    }

    String aggregateErrorStrings(RawDataItem<?> first, RawDataItem<?> second) {

        // A HashSet drops repeats but keeps no order, so the joined messages may come out in any
        // order.
        Set<String> errorMessages = new HashSet<>();

        addErrorsToSet(first, errorMessages);
        addErrorsToSet(second, errorMessages);

        StringBuilder sb = new StringBuilder();
        Iterator<String> errorMessageIt = errorMessages.iterator();

        while (errorMessageIt.hasNext()) {
            sb.append(errorMessageIt.next());
            // Errors "a" and "b" give "a & b", and no errors give "".
            if (errorMessageIt.hasNext()) sb.append(ERROR_SPLITTER);
        }

        return sb.toString();
    }

    private void addErrorsToSet(RawDataItem<?> item, Set<String> errorMessages) {
        String itemErrorMessage = item.getError();

        if (StringUtils.isBlank(itemErrorMessage)) {
            return;
        }

        // An item's error may already be an aggregate; split it so duplicates collapse in the set
        String[] individualErrors = itemErrorMessage.split(ERROR_SPLITTER);
        for (String error : individualErrors) {
            // Trimming merges parts that differ only by surrounding spaces.
            errorMessages.add(error.trim());
        }
    }

}
