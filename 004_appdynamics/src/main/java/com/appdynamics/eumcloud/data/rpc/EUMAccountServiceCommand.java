/*
 * Hystrix base for account-service calls that also satisfies ScanCommand. HystrixCommand's own
 * execute() meets the interface: it runs run() and switches to getFallback() when run throws or
 * times out. Subclasses put the remote call in run() and a local read in getFallback(), and share
 * the client, credentials and modified-since time held here.
 */
package com.appdynamics.eumcloud.data.rpc;

import com.netflix.hystrix.HystrixCommand;
import com.netflix.hystrix.HystrixCommandGroupKey;
import com.netflix.hystrix.HystrixCommandProperties;
import com.netflix.hystrix.HystrixThreadPoolProperties;
import com.appdynamics.eum.credentials.Credentials;
import com.appdynamics.eum.platform.account.client.EUMCloudAccountServiceClient;

import org.joda.time.DateTime;

public abstract class EUMAccountServiceCommand<T> extends HystrixCommand<T> implements ScanCommand<T>{
    protected final EUMCloudAccountServiceClient eumAccountServiceClient;
    protected final Credentials clientCredentials;
    protected DateTime lastModifiedSince;

    public EUMAccountServiceCommand(EUMCloudAccountServiceClient eumAccountServiceClient,
                                    Credentials clientCredentials, DateTime lastModifiedSince) {

        // With the circuit breaker off, calls are never short-circuited: each one tries run()
        // first, waits up to 30 seconds, and uses the fallback only on failure, timeout or
        // rejection. Semaphore isolation runs run() on the caller's thread.
        super(Setter.withGroupKey(HystrixCommandGroupKey.Factory.asKey("EUMAccountServiceGroup"))
                .andThreadPoolPropertiesDefaults(HystrixThreadPoolProperties.Setter()
                    .withCoreSize(1)
                )
                .andCommandPropertiesDefaults(HystrixCommandProperties.Setter()
                        .withExecutionTimeoutInMilliseconds(30 * 1000) // 30 sec in msec
                        .withCircuitBreakerEnabled(false)
                        .withExecutionIsolationStrategy(HystrixCommandProperties.ExecutionIsolationStrategy.SEMAPHORE)
                )
        );
        this.eumAccountServiceClient = eumAccountServiceClient;
        this.clientCredentials = clientCredentials;
        this.lastModifiedSince = lastModifiedSince;
    }

    @Override
    public T run() throws Exception {
        // this is HystrixCommand api to run this command
        return execute();
    }
}
