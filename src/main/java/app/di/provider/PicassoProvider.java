package app.di.provider;

import android.content.Context;

import binding.BindingProvider;
import cache.LocalRequestHandler;
import cache.MemoryCache;
import handlers.ContextRequestHandler;
import com.squareup.picasso.LruCache;
import loader.ImageLoader;
import app.measurement.AppModule;

import com.squareup.picasso.Picasso;

/**
 * Variant 0 builds an ImageLoader; any other variant builds Picasso. Both read the
 * context and the memory cache from the injected providers on every call.
 */
public final class PicassoProvider implements BindingProvider {
    public final BindingProvider cacheProvider;
    public final BindingProvider contextProvider;
    public final int variant;
    public final AppModule module;

    public PicassoProvider(AppModule appModule, BindingProvider contextProvider, BindingProvider cacheProvider, int i) {
        variant = i;
        module = appModule;
        this.contextProvider = contextProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override // binding.BindingProvider
    public final Object get() {
        AppModule appModule = module;
        BindingProvider caches = cacheProvider;
        BindingProvider contexts = contextProvider;
        switch (this.variant) {
            case 0:
                Context context = (Context) contexts.get();
                MemoryCache memoryCache = (MemoryCache) caches.get();
                appModule.getClass();
                LruCache largeCache = memoryCache.largeCache;
                return new ImageLoader(context, largeCache);
            default:
                Context context2 = (Context) contexts.get();
                MemoryCache memoryCache2 = (MemoryCache) caches.get();
                appModule.getClass();
                // Checked before the builder, which would otherwise fail with a bare
                // NullPointerException.
                if (context2 == null) {
                    throw new IllegalArgumentException("Context must not be null.");
                }
                // The cache is fetched earlier but validated only here, before the builder that
                // shares it with the dispatcher.
                if (memoryCache2 == null) {
                    throw new IllegalArgumentException("Memory cache must not be null.");
                }
                // Picasso.Builder.build() picks the downloader (OkHttp when on the classpath, with
                // its "picasso-cache" disk cache under the app cache directory), a fixed three-thread
                // executor, the stats and the dispatcher; the two request handlers come first.
                return new Picasso.Builder(context2)
                        .addRequestHandler(new LocalRequestHandler(context2))
                        .addRequestHandler(new ContextRequestHandler(context2, 0))
                        .memoryCache(memoryCache2)
                        .build();
        }
    }
}
