package com.appdynamics.eumcloud.data.rpc;

import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.google.inject.name.Named;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eum.credentials.Credentials;
import com.appdynamics.eum.platform.account.api.response.EUMAccountResponse;
import com.appdynamics.eum.platform.account.client.EUMAccountServiceClient;
import com.appdynamics.eum.rest.client.exception.ClientException;
import com.appdynamics.eumcloud.data.store.AccountStore;
import com.appdynamics.eum.util.EUMTimeUtil;
import com.google.common.base.Optional;

import org.joda.time.DateTime;

/**
 * Fetches accounts changed since the assisted time from the account service. Any failure or
 * timeout instead yields a full store read.
 */
public class EUMAccountServiceScanAccountCommand extends EUMAccountServiceCommand<Optional<EUMAccountResponse>> {
    private static final Logger logger = LoggerFactory.getLogger(EUMAccountServiceScanAccountCommand.class);
    private final AccountStore accountStore;

    @AssistedInject
    public EUMAccountServiceScanAccountCommand(EUMAccountServiceClient eumAccountServiceClient,
                                               @Named("EUMAccountServiceClientCredentials") Credentials clientCredentials,
                                               AccountStore accountStore,
                                               @Assisted DateTime lastModifiedSince) {
        super(eumAccountServiceClient, clientCredentials, lastModifiedSince);
        this.accountStore = accountStore;
    }

    /**
     * A thrown ClientException goes to getFallback instead of reaching the caller.
     */
    @Override
    public Optional<EUMAccountResponse> run() throws ClientException {
        return eumAccountServiceClient.fetchAllAccounts(clientCredentials, lastModifiedSince);
    }

    /**
     * The fallback returns every account, deleted ones included, regardless of lastModifiedSince.
     * Callers must therefore accept a full list as well as a delta. The response is stamped with
     * the current time.
     */
    @Override
    protected Optional<EUMAccountResponse> getFallback() {
        logger.info("Fallback to call DynamoDB");
        return Optional.of(new EUMAccountResponse(accountStore.findAllAccountsIncludingDeleted(), new DateTime(EUMTimeUtil.getCurrentTimeNoCache())));
    }


}
