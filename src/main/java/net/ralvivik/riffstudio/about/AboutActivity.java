/*
 * Shows the about screen. After the services module supplies analytics and package info, onCreate
 * binds the layout, puts the app's version name into the label, sets a themed background and turns
 * on the Up button. Leaving through finish plays a slide-down transition.
 */
package net.ralvivik.riffstudio.about;

import base.ActivityBase;

import app.di.provider.ServicesModule;

import androidx.core.content.res.ResourcesCompat;

import binding.BindingComponent;

import android.content.res.Resources;
import android.os.Bundle;

import app.ui.binding.OverlayBinding;

import app.infra.AppInfoProvider;

import net.ralvivik.riffstudio.R;

public class AboutActivity extends ActivityBase {

	public AppInfoProvider packageInfoHolder;

	/**
	 * Hands off to inject, so both injection entry points fill the same two fields. onCreate reads
	 * packageInfoHolder and onResume reads analytics, so injection has to run before either.
	 */
	@Override public final void injectDependencies(ServicesModule serviceLocator) {
		inject(serviceLocator);
	}

	@Override public final void inject(ServicesModule serviceLocator) {
		this.analytics = (analytics.Analytics) serviceLocator.analyticsProvider.get();
		this.packageInfoHolder = (AppInfoProvider) serviceLocator.packageInfoHolderProvider.get();
	}

	@Override public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		OverlayBinding binding = BindingComponent.bindContentView(this, R.layout.activity_about);

		@SuppressWarnings("UnnecessaryLocalVariable")
		Resources resources = this.getResources();

		int versionStringId = R.string.about_section_title;
		// The version name is the format argument of the about_section_title string, so the label
		// shows the resource text with the installed versionName filled in.
		String versionString = getString(versionStringId, packageInfoHolder.packageInfo.versionName);
		binding.mLabel.setText(versionString);

		var backgroundDrawable = ResourcesCompat.getDrawable(resources, R.drawable.background, this.getTheme());
		binding.mContainer.setBackground(backgroundDrawable);

		this.setTitle(R.string.title_activity_about);
		final var actBar = this.getSupportActionBar();
		if (actBar != null) {
			actBar.setDisplayHomeAsUpEnabled(true);
			actBar.show();
		}
	}

	@Override
	public final void onResume() {
		this.analytics.trackScreen(this, "about");
		super.onResume();
	}

	@Override public final boolean onSupportNavigateUp() {
		this.finish();
		return true;
	}

	@Override public final void finish() {
		super.finish();
		// Runs after super.finish so the slide-down pair replaces the default exit animation;
		// onSupportNavigateUp reaches it through finish as well.
		overridePendingTransition(R.anim.slide_down_enter, R.anim.slide_down_exit);
	}
}
