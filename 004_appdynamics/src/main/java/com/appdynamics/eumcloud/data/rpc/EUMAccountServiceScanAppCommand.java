package com.appdynamics.eumcloud.data.rpc;

import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.google.inject.name.Named;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eum.credentials.Credentials;
import com.appdynamics.eum.platform.account.api.response.EUMApplicationResponse;
import com.appdynamics.eum.platform.account.client.EUMAccountServiceClient;
import com.appdynamics.eum.rest.client.exception.ClientException;
import com.appdynamics.eumcloud.data.store.AppStoreV2;
import com.appdynamics.eum.util.EUMTimeUtil;
import com.google.common.base.Optional;

import org.joda.time.DateTime;

/**
 * Fetches applications changed since the assisted time from the account service. Any failure or
 * timeout instead yields a full store read.
 */
public class EUMAccountServiceScanAppCommand extends EUMAccountServiceCommand<Optional<EUMApplicationResponse>> {
    private static final Logger logger = LoggerFactory.getLogger(EUMAccountServiceScanAppCommand.class);
    private final AppStoreV2 appStore;

    @AssistedInject
    public EUMAccountServiceScanAppCommand(EUMAccountServiceClient eumAccountServiceClient,
                                           @Named("EUMAccountServiceClientCredentials") Credentials clientCredentials,
                                           AppStoreV2 appStore,
                                           @Assisted DateTime lastModifiedSince) {
        super(eumAccountServiceClient, clientCredentials, lastModifiedSince);
        this.appStore = appStore;
    }

    /**
     * A thrown ClientException goes to getFallback instead of reaching the caller.
     */
    @Override
    public Optional<EUMApplicationResponse> run() throws ClientException {
        return eumAccountServiceClient.fetchAllApps(clientCredentials, lastModifiedSince);
    }

    /**
     * The fallback returns every application, deleted ones included, regardless of
     * lastModifiedSince. Callers must therefore accept a full list as well as a delta. The
     * response is stamped with the current time.
     */
    @Override
    protected Optional<EUMApplicationResponse> getFallback() {
        logger.info("Fallback to call DynamoDB");
        return Optional.of(new EUMApplicationResponse(appStore.findAllApplicationsIncludingDeleted(), new DateTime(EUMTimeUtil.getCurrentTimeNoCache())));
    }


}
