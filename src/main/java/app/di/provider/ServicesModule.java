/*
 * Builds the app's dependency graph in the constructor as a set of provider objects that all later
 * reads go through. Each binding is created from the providers it depends on, so construction runs
 * from the application context outward to composites such as the export notifier. Every field
 * holds a CachedProvider.wrap result. The alias fields point at those same objects, so an alias
 * always returns whatever its source provider returns. The helper methods at the end read bindings
 * to assemble objects that are not themselves bindings.
 */
package app.di.provider;

import android.content.Context;

import analytics.Analytics;
import app.config.RemoteConfig;
import app.export.ExportProgressNotifier;
import app.infra.AppInfoProvider;
import app.infra.EventBusWrapper;
import app.rating.RateManager;
import app.setlist2.SetlistDbManager;
import app.setlist2.SetlistRealm;
import importer.ImportPresenter;
import java.util.concurrent.ExecutorService;

import adapters.ProviderAdapter;
import adapters.QuadProvider;
import binding.BindingProvider;
import binding.CachedProvider;
import com.squareup.picasso.Picasso;
import contextual.ContextBoundProvider;
import data.DataSourceProvider;
import app.infra.MediaInfoReader;
import app.infra.RiffPreferences;
import media.library.EmbeddedArtReader;
import app.measurement.AppModule;
import preferences.PreferenceStore;
import storage.StoragePermissions;
import app.waveform.WaveformConstants;
import wiring.CombinedProvider;

public final class ServicesModule {
	public final BindingProvider cacheHelperProvider;
	public final BindingProvider<PreferenceStore> cacheStoreProvider;
	public final BindingProvider clockProvider;
	public final BindingProvider<Context> contextProvider;
	public final BindingProvider<SetlistDbManager> dataProvider;
	public final BindingProvider diskCacheProvider;
	public final BindingProvider eventProvider;
	public final BindingProvider<ExecutorService> executorProvider;
	public final BindingProvider<EventBusWrapper> fileProvider;
	public final BindingProvider handlerProvider;
	public final BindingProvider imageLoaderProvider;
	public final BindingProvider loggerProvider;
	public final BindingProvider memoryCacheProvider;
	public final BindingProvider networkProvider;
	public final BindingProvider<RateManager> pathProvider;
	public final BindingProvider picassoProvider;
	public final BindingProvider<AppInfoProvider> preferencesProvider;
	public final BindingProvider sessionProvider;
	public final BindingProvider<Analytics> settingsProvider;
	public final BindingProvider<RemoteConfig> storageProvider;
	public final BindingProvider<ExportProgressNotifier> transferProvider;
	public final BindingProvider workerProvider;

	// The names the screens and services read the same bindings by.
	public final BindingProvider analytics;
	public final BindingProvider analyticsProvider;
	public final BindingProvider viewController;
	public final BindingProvider eventBusProvider;
	public final BindingProvider createLastAudioFile;
	public final BindingProvider remoteConfig;
	public final BindingProvider remoteConfigProvider;
	public final BindingProvider flagsProvider;
	public final BindingProvider appInfo;
	public final BindingProvider androidAppInfo;
	public final BindingProvider packageInfoHolderProvider;
	public final BindingProvider rateManager;
	public final BindingProvider rateManagerProvider;
	public final BindingProvider providesSleepTimerPresenter;
	public final BindingProvider preferenceStore;
	public final BindingProvider preferenceStoreProvider;
	public final BindingProvider audioSettings;
	public final BindingProvider audioSettingsProvider;
	public final BindingProvider setlistDbManagerProvider;
	public final BindingProvider exportState;
	public final BindingProvider exportNotifier;
	public final BindingProvider diskCache;
	public final BindingProvider logTree;
	/** The demo song's installer (ImportPresenter). */
	public final BindingProvider installerProvider;

	public ServicesModule(AppModule appModule) {
		// AppProvider variant 0 yields the application, which serves as the Context that every
		// other binding reads.
		contextProvider = CachedProvider.wrap(new AppProvider(appModule, 0));
		// Variant 1 is a cached thread pool; variant 0 on the next line is a Handler on the main
		// looper.
		executorProvider = CachedProvider.wrap(new ThreadingProvider(appModule, 1));
		handlerProvider = CachedProvider.wrap(new ThreadingProvider(appModule, 0));
		// Variant 0 sizes a MemoryCache from the heap limit. Both image bindings below take this
		// same provider, so they read the caches it returns.
		memoryCacheProvider = CachedProvider.wrap(new CacheSizeProvider(appModule, contextProvider, 0));
		// Picasso variant 1 installs the whole MemoryCache, while the ImageLoader of variant 0
		// gets only its large cache.
		picassoProvider = CachedProvider.wrap(new PicassoProvider(appModule, contextProvider, memoryCacheProvider, 1));
		imageLoaderProvider = CachedProvider.wrap(new PicassoProvider(appModule, contextProvider, memoryCacheProvider, 0));
		loggerProvider = CachedProvider.wrap(new ContextBoundProvider(contextProvider, 8));
		// Variant 1 of the same class builds a BackgroundInitializer, not a cache.
		diskCacheProvider = CachedProvider.wrap(new CacheSizeProvider(appModule, contextProvider, 1));
		settingsProvider = CachedProvider.wrap(new ContextBoundProvider(contextProvider, 0));
		fileProvider = CachedProvider.wrap(MediaInfoReader.lookup);
		// Kept local because it feeds only pathProvider, where it is combined with
		// settingsProvider through an adapter.
		BindingProvider provider = CachedProvider.wrap(new ContextBoundProvider(contextProvider, 3));
		ProviderAdapter settingsAdapter = new ProviderAdapter(settingsProvider, 1);
		pathProvider = CachedProvider.wrap(new CombinedProvider(provider, settingsAdapter, 3));
		preferencesProvider = CachedProvider.wrap(new ContextBoundProvider(contextProvider, 7));
		cacheStoreProvider = CachedProvider.wrap(new CombinedProvider(contextProvider, preferencesProvider, 4));
		cacheHelperProvider = CachedProvider.wrap(new CombinedProvider(cacheStoreProvider, fileProvider, 5));
		BindingProvider contextSource = contextProvider;
		// Unlike the other inputs, this one is not wrapped; it is built here and passed straight
		// into the QuadProvider.
		ContextBoundProvider transferSource = new ContextBoundProvider(contextSource, 6);
		transferProvider = CachedProvider.wrap(new QuadProvider(contextSource, pathProvider, cacheHelperProvider, transferSource, 2));
		networkProvider = CachedProvider.wrap(new ContextBoundProvider(contextProvider, 5));
		clockProvider = CachedProvider.wrap(WaveformConstants.sharedPool);
		// The data source takes the context, network and clock bindings, so all three must be
		// assigned before this line.
		dataProvider = CachedProvider.wrap(new DataSourceProvider(contextProvider, networkProvider, clockProvider));
		storageProvider = CachedProvider.wrap(new CombinedProvider(contextProvider, settingsProvider, 0));
		workerProvider = CachedProvider.wrap(new ContextBoundProvider(loggerProvider, 4));
		sessionProvider = CachedProvider.wrap(new CombinedProvider(contextProvider, fileProvider, 2));
		// AppProvider variant 1 makes a new EventBus on each raw call, so how many exist depends
		// on the wrap.
		eventProvider = CachedProvider.wrap(new AppProvider(appModule, 1));

		// Chained assignments give several names to one provider object, so each alias returns
		// exactly what its source binding returns.
		analytics = analyticsProvider = viewController = settingsProvider;
		eventBusProvider = createLastAudioFile = fileProvider;
		remoteConfig = remoteConfigProvider = flagsProvider = storageProvider;
		appInfo = androidAppInfo = packageInfoHolderProvider = preferencesProvider;
		rateManager = rateManagerProvider = providesSleepTimerPresenter = pathProvider;
		preferenceStore = preferenceStoreProvider = cacheStoreProvider;
		audioSettings = audioSettingsProvider = sessionProvider;
		setlistDbManagerProvider = dataProvider;
		exportState = cacheHelperProvider;
		exportNotifier = transferProvider;
		diskCache = diskCacheProvider;
		logTree = workerProvider;
		// The lambda reads the context and executor bindings only when it runs, not at
		// construction, and gives each presenter it makes a new SetlistRealm.
		installerProvider = CachedProvider.wrap(() -> new ImportPresenter(contextProvider.get(), new SetlistRealm(), executorProvider.get()));
	}

	public final StoragePermissions createBackupRestoreHelper() {
		// Builds a new StoragePermissions on each call and fills its fields directly, including a
		// reference back to this module.
		Context context = (Context) contextProvider.get();
		StoragePermissions storagePermissions = new StoragePermissions();
		storagePermissions.context = context;
		storagePermissions.servicesModule = this;
		// The logger binding is cast to RiffPreferences here, and the preferences are scoped under
		// the name BackupRestoreHelper.
		storagePermissions.preferences = ((RiffPreferences) loggerProvider.get()).getScopedPreferences("BackupRestoreHelper");
		return storagePermissions;
	}

	public final EmbeddedArtReader createTransferHelper() {
		// Each call makes a new reader bound to the application context.
		return new EmbeddedArtReader((Context) contextProvider.get());
	}

	/** The app's Picasso, by the name the views read it. */
	public final Picasso imageLoader() {
		return createPicasso();
	}

	public final Picasso createPicasso() {
		// The cast relies on picassoProvider wrapping PicassoProvider variant 1, which returns a
		// Picasso.
		return (Picasso) picassoProvider.get();
	}

	public final PreferenceStore createCacheStore() {
		return (PreferenceStore) cacheStoreProvider.get();
	}
}
