/*
 * Supplies two app-wide bindings from an AppModule, with the variant fixed at construction
 * choosing which one get() builds. ServicesModule wraps variant 0 as its context binding and
 * variant 1 as its event binding.
 */
package app.di.provider;

import binding.BindingProvider;
import org.greenrobot.eventbus.EventBus;
import app.measurement.AppModule;

import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;

/**
 * Variant 0 returns the module's application; any other variant returns a new EventBus on each
 * call.
 */
public final class AppProvider implements BindingProvider {
    public final int variant;
    public final AppModule module;

    public AppProvider(AppModule appModule, int i) {
        this.variant = i;
        this.module = appModule;
    }

    @Override // binding.BindingProvider
    public final Object get() {
        switch (this.variant) {
            case 0:
                RiffStudioApplication riffStudioApplication = (RiffStudioApplication) this.module.application;
                // A module whose application is unset fails here, instead of handing null to the
                // bindings that cast it to Context.
                if (riffStudioApplication == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                }
                return riffStudioApplication;
            default:
                // getClass() serves only as a null check, so a null module throws
                // NullPointerException before any EventBus is made.
                this.module.getClass();
                return new EventBus();
        }
    }
}
