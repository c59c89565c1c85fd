/*
 * Shows either the privacy policy or the terms page, read from app assets, in a WebView. The
 * "page" intent extra picks the asset and the title. The file is decoded as UTF-8 line by line,
 * the app-name placeholder is filled in, and the result is loaded as HTML data. If the asset
 * cannot be read, the error is reported and the activity finishes without loading anything. inject
 * is empty, and getThemeState hands back the application-wide component.
 */
package net.ralvivik.riffstudio.settings;

import logging.Logger;

import androidx.core.content.ContextCompat;

import androidx.databinding.DataBindingUtil;

import android.os.Bundle;

import app.di.provider.ServicesModule;

import app.ui.binding.WebViewBinding;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;
import net.ralvivik.riffstudio.infra.app.logging.ReportedException;

import base.ActivityBase;

public class WebViewActivity extends ActivityBase {

    public final ServicesModule getThemeState() {
        return RiffStudioApplication.instance.component;
    }

    @Override
    public final void inject(ServicesModule data) {

    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebViewBinding binding = (WebViewBinding)
                DataBindingUtil.setContentView(this, R.layout.activity_web_view);
        binding.webView.setBackgroundColor(
                ContextCompat.getColor(this, R.color.web_view_background_color));

        // The default 0 means a missing extra shows the privacy policy.
        int page = getIntent().getIntExtra("page", 0);
        String pageAssetName;
        int activityTitle;
        switch (page) {
            case 0: {
                activityTitle = R.string.title_activity_privacy_policy;
                pageAssetName = "privacy-policy.html";
                break;
            }
            case 1: {
                activityTitle = R.string.title_activity_terms_and_conditions;
                pageAssetName = "terms-and-conditions.html";
                break;
            }
            // Any other value throws out of onCreate, so callers must pass 0 or 1.
            default: throw new IllegalArgumentException("invalid page");
        }
        setTitle(activityTitle);

        String htmlContent = null;
        {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(
                        getAssets().open(pageAssetName), StandardCharsets.UTF_8));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) sb.append(line).append('\n');
                htmlContent = sb.toString();
                // String.replace swaps every occurrence of the placeholder, not just the first.
                htmlContent = htmlContent.replace("$$$APP_NAME$$$", getString(R.string.app_name));
            } catch (IOException e) {
                // The IOException can only come from open or readLine, before htmlContent is
                // assigned, so htmlContent is still null here.
                Logger.report(ReportedException.withCause(e, "couldn't read HTML page from assets"));
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException io) {
                        // By this point the text may already be read; a failed close is only
                        // reported and does not stop the page from loading.
                        Logger.report(ReportedException.withCause(io, "couldn't read HTML page from assets"));
                    }
                }
            }
            // A null htmlContent means the read failed, so the activity finishes and return skips
            // loadDataWithBaseURL.
            if (htmlContent == null) {
                finish();
                return;
            }
        }
        // The null base URL makes WebView use about:blank, so relative links in the asset do not
        // resolve. "UTF-8" matches the charset used to decode the file.
        binding.webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
    }
}
