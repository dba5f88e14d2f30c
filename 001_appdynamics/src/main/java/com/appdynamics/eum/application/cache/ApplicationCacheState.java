package com.appdynamics.eum.application.cache;

import com.appdynamics.eum.platform.account.dto.EUMApplication;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

// Helper for ApplicationCache.

// This object should be treated as @Immutable. Because ApplicationCacheState
// effectively represents a point-in-time snapshot of application data, thread
// safety is achieved by atomically swapping in new ApplicationCacheState
// objects (through ApplicationCacheState.Builder) to ensure that readers
// will never see a part-updated snapshot of application data.
class ApplicationCacheState {

    final Map<String, EUMApplication> applicationsByAppKey;
    final Map<String, List<EUMApplication>> applicationsByAccount;
    final DateTime lastRefreshDate;

    private ApplicationCacheState(
            Map<String, EUMApplication> applicationsByAppKey,
            Map<String, List<EUMApplication>> applicationsByAccount,
            DateTime lastRefreshDate) {
        this.applicationsByAppKey = applicationsByAppKey;
        this.applicationsByAccount = applicationsByAccount;
        this.lastRefreshDate = lastRefreshDate;
    }

    static ApplicationCacheState empty() {
        return new ApplicationCacheState(
                Collections.emptyMap(),
                Collections.emptyMap(),
                new DateTime(0).toDateTime(DateTimeZone.UTC));
    }

    static class Builder {
        private Map<String, EUMApplication> applicationsByAppKey = new HashMap<>();
        private Map<String, List<EUMApplication>> applicationsByAccount = new HashMap<>();
        private DateTime lastRefreshDate;

        Builder(DateTime lastRefreshDate) {
            this.lastRefreshDate = lastRefreshDate;
        }

        void addApplication(EUMApplication application) {
            applicationsByAppKey.put(application.applicationKey, application);
            applicationsByAccount.computeIfAbsent(application.accountName,
                    (account) -> new LinkedList<>()).add(application);
        }

        ApplicationCacheState build() {
            return new ApplicationCacheState(
                    Collections.unmodifiableMap(applicationsByAppKey),
                    Collections.unmodifiableMap(applicationsByAccount),
                    lastRefreshDate
            );
        }
    }
}
