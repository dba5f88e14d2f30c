/*
 * Server-only JAX-RS feature that wires multipart form-data parameter injection. It registers
 * FormDataParamValueFactoryProvider, plus an HK2 binder that makes the provider's nested
 * InjectionResolver the singleton resolver for FormDataParam-annotated injection points.
 */
package com.appdynamics.eum.client.deps.org.glassfish.jersey.media.multipart.internal;

import javax.inject.Singleton;
import javax.ws.rs.ConstrainedTo;
import javax.ws.rs.RuntimeType;
import javax.ws.rs.core.Feature;
import javax.ws.rs.core.FeatureContext;
import org.glassfish.hk2.api.InjectionResolver;
import org.glassfish.hk2.api.TypeLiteral;
import org.glassfish.hk2.utilities.binding.AbstractBinder;
import org.glassfish.jersey.media.multipart.FormDataParam;

/**
 * Feature that registers {@link FormDataParamValueFactoryProvider data param value factory provider}.
 */
@ConstrainedTo(RuntimeType.SERVER)
public final class FormDataParamInjectionFeature implements Feature {

    @Override
    public boolean configure(FeatureContext context) {
        context.register(FormDataParamValueFactoryProvider.class);

        context.register(new AbstractBinder() {
            @Override
            protected void configure() {
                bind(FormDataParamValueFactoryProvider.InjectionResolver.class).to(
                        new TypeLiteral<InjectionResolver<FormDataParam>>() {
                        }).in(Singleton.class);
            }
        });

        // Returning true reports to the runtime that the feature was enabled.
        return true;
    }
}
