/*
 * Builds either a MemoryCache sized from the process heap limit or a BackgroundInitializer, chosen
 * by variant, and pulls a Context from the injected provider on each call. Variant 0 reads the
 * per-app memory class, and switches to the large one when the app asks for a large heap. It then
 * splits 30% of that between two caches at roughly two to one.
 */
package app.di.provider;

import android.app.ActivityManager;
import android.content.Context;

import binding.BindingProvider;
import cache.MemoryCache;
import app.infra.BackgroundInitializer;
import logging.Logger;
import app.measurement.AppModule;

public final class CacheSizeProvider implements BindingProvider {

    public final BindingProvider contextProvider;
    public final int variant;
    public final AppModule module;

    public CacheSizeProvider(AppModule appModule, BindingProvider contextProvider, int i) {
        variant = i;
        module = appModule;
        this.contextProvider = contextProvider;
    }

    @Override // binding.BindingProvider
    public final Object get() {
        AppModule appModule = module;
        BindingProvider contexts = contextProvider;
        switch (variant) {
            case 0:
                Context context = (Context) contexts.get();
                appModule.getClass();
                ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
                int memoryClass = activityManager.getMemoryClass();
                // 1048576 is ApplicationInfo.FLAG_LARGE_HEAP
                if ((context.getApplicationInfo().flags & 1048576) != 0) {
                    memoryClass = activityManager.getLargeMemoryClass();
                }
                // The memory class is in megabytes, and multiplying as a long then casting gives
                // bytes: 256 MB gives 268435456, which fits in an int for memory classes up to
                // 2047.
                int i = (int) (memoryClass * 1048576L);
                // Trace for 256 MB: 30% is about 80530636 bytes. Of that, 0.666 gives about 53.6
                // million (logged as 51 MB) for the first size and 0.333 about 26.8 million
                // (logged as 25 MB) for the second, and the fractions leave a sliver unused.
                float f = (int) (i * 0.3f);
                int i2 = (int) (0.666f * f);
                int i3 = (int) (f * 0.333f);
                Logger.debug("Setting up Picasso with a small-bitmap-cache-size of %dMB & large-bitmap-cache-size of %dMB -- vmMemClassMB = %dMB", Integer.valueOf(i2 / 1048576), Integer.valueOf(i3 / 1048576), Integer.valueOf(i / 1048576));
                return new MemoryCache(context, i2, i3);
            default:
                Context context2 = (Context) contexts.get();
                // Same null check on the module as in variant 0; no memory figures are needed
                // here.
                appModule.getClass();
                return new BackgroundInitializer(context2);
        }
    }
}
