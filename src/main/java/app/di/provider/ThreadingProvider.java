/*
 * Supplies threading bindings from an AppModule: variant 0 gives a Handler posting to the main
 * thread, and any other variant gives a new cached thread pool on each call.
 */
package app.di.provider;

import android.os.Handler;
import android.os.Looper;

import binding.BindingProvider;
import app.measurement.AppModule;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadingProvider implements BindingProvider {
	public final int variant;
	public final AppModule module;

	public ThreadingProvider(AppModule appModule, int i) {
		variant = i;
		module = appModule;
	}

	@Override
	public final Object get() {
		switch(variant) {
			case 0:
				AppModule appModule = module;
				appModule.getClass();
				return new Handler(Looper.getMainLooper());
			default:
				AppModule appModule2 = module;
				appModule2.getClass();
				ExecutorService newCachedThreadPool = Executors.newCachedThreadPool();
				if (newCachedThreadPool == null) {
					throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
				}
				return newCachedThreadPool;
		}
	}
}
