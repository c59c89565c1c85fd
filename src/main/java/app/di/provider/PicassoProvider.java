package app.di.provider;

import android.content.Context;

import binding.BindingProvider;
import cache.LocalRequestHandler;
import cache.MemoryCache;
import handlers.ContextRequestHandler;
import imaging.DiskCacheUtils;
import imaging.HoverPositionListener;
import imaging.ImageDispatcher;
import imaging.ImageDownloader;
import imaging.ImageExecutorService;
import imaging.ImagePipeline;
import imaging.ImageStats;
import imaging.ImageThreadFactory;
import imaging.OkHttpImageDownloader;
import imaging.UrlConnectionImageDownloader;
import inject.ValueProvider;
import loader.ImageLoader;
import app.measurement.AppModule;

import com.google.android.gms.internal.measurement.W_2;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Variant 0 builds an ImageLoader; any other variant assembles the image pipeline. Both read the
 * context and the memory cache from the injected providers on every call.
 */
public final class PicassoProvider implements BindingProvider {
    public final ValueProvider cacheProvider;
    public final ValueProvider contextProvider;
    public final int variant;
    public final AppModule module;

    public PicassoProvider(AppModule appModule, ValueProvider contextProvider, ValueProvider cacheProvider, int i) {
        variant = i;
        module = appModule;
        this.contextProvider = contextProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override // binding.BindingProvider
    public final Object get() {
        AppModule appModule = module;
        ValueProvider caches = cacheProvider;
        ValueProvider contexts = contextProvider;
        switch (this.variant) {
            case 0:
                Context context = (Context) contexts.get();
                MemoryCache memoryCache = (MemoryCache) caches.get();
                appModule.getClass();
                HoverPositionListener hoverPositionListener = memoryCache.hoverPositionListener;
                return new ImageLoader(context, hoverPositionListener);
            default:
                Context context2 = (Context) contexts.get();
                MemoryCache memoryCache2 = (MemoryCache) caches.get();
                appModule.getClass();
                // Checked before getApplicationContext(), which would otherwise fail with a bare
                // NullPointerException.
                if (context2 == null) {
                    throw new IllegalArgumentException("Context must not be null.");
                }
                Context applicationContext = context2.getApplicationContext();
                LocalRequestHandler localHandler = new LocalRequestHandler(context2);
                ArrayList arrayList = new ArrayList();
                if (arrayList.contains(localHandler)) {
                    throw new IllegalStateException("RequestHandler already registered.");
                }
                arrayList.add(localHandler);
                ContextRequestHandler contextHandler = new ContextRequestHandler(context2, 0);
                if (arrayList.contains(contextHandler)) {
                    throw new IllegalStateException("RequestHandler already registered.");
                }
                arrayList.add(contextHandler);
                // The cache is fetched earlier but validated only here, before the downloader and
                // dispatcher that share it.
                if (memoryCache2 == null) {
                    throw new IllegalArgumentException("Memory cache must not be null.");
                }
                // Uses the OkHttp downloader when OkHttp is on the classpath.
                ImageDownloader downloader;
                try {
                    Class.forName("com.squareup.okhttp.OkHttpClient");
                    // The disk cache lives in "picasso-cache" under the app cache directory; its
                    // size is computed from that directory after it is created.
                    File file = new File(applicationContext.getApplicationContext().getCacheDir(), "picasso-cache");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    downloader = new OkHttpImageDownloader(file, DiskCacheUtils.calculateDiskCacheSize(file));
                } catch (ClassNotFoundException unused) {
                    // Without OkHttp this falls back to UrlConnectionImageDownloader, and no cache
                    // directory is created here.
                    downloader = new UrlConnectionImageDownloader(applicationContext);
                }
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                PriorityBlockingQueue priorityBlockingQueue = new PriorityBlockingQueue();
                ImageThreadFactory threadFactory = new ImageThreadFactory();
                // A fixed three threads, since core equals max and keep-alive is zero. The
                // priority queue orders waiting tasks, so every submitted task must be Comparable.
                ImageExecutorService executorService = new ImageExecutorService(3, 3, 0L, timeUnit, priorityBlockingQueue, threadFactory);
                // Stats, dispatcher and pipeline all receive the same memory cache instance.
                ImageStats stats = new ImageStats(memoryCache2);
                W_2 mainHandler = ImagePipeline.MAIN_HANDLER;
                return new ImagePipeline(applicationContext, new ImageDispatcher(applicationContext, executorService, mainHandler, downloader, memoryCache2, stats), memoryCache2, arrayList, stats);
        }
    }
}
