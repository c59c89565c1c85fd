/*
 * Shows a searchable, paged list of items and reports back to the activity that started it.
 * onCreate inflates the layout and wires the adapter, the divider and the text and button
 * listeners. It restores the last query saved in the scoped preferences into the search field. The
 * result list is built only once the audio or storage read permission is held: either at once in
 * onCreate, or after the permission dialog in onRequestPermissionsResult. When there is no pick,
 * the activity sets NO_RESULT_CODE as its result.
 */
package net.ralvivik.riffstudio.picker;

import search.QueryFilterer;

import java.util.concurrent.Executor;

import androidx.recyclerview.widget.SimpleItemAnimator;

import androidx.core.content.res.ResourcesCompat;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.GlobalScope;

import binding.BindingComponent;
import androidx.databinding.DataBindingUtil;

import app.picker.PickerAdapter;
import app.picker.PickerClickListener;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.di.provider.ServicesModule;
import app.dispatch.ActionCallback;
import app.infra.RiffPreferences;
import androidx.core.content.ContextCompat;
import app.setlist.ChangeObserver;
import app.ui.binding.RecyclerSearchBinding;
import ui.base.BaseActivity;
import app.ui.list.DividerDecoration;

import android.content.SharedPreferences;

import kotlin.jvm.functions.Function0;

import dialog.MultiModeTextWatcher;

import logging.Logger;

import androidx.core.app.ActivityCompat;

import androidx.arch.core.executor.ArchTaskExecutor;

import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;

import androidx.paging.LivePagedList;
import androidx.paging.PagedList;

public class PickerActivity extends BaseActivity {

    /**
     * Same value as Activity.RESULT_CANCELED; it is set on back press and when the read permission
     * is still missing after the request.
     */
    public static final int NO_RESULT_CODE = 0;

    /** The request code callers start the picker with. */
    public static final int REQUEST_PICK = 1;

    public RecyclerSearchBinding binding;
    public SharedPreferences preferences;
    /**
     * Stays null until the read permission is held; it then holds the paged list built for the
     * saved query.
     */
    public LiveData searchResults;
    public PickerAdapter adapter;

    public static LiveData buildSearchResults(String query) {
        // Pages of 50 items, prefetching 50 ahead, with placeholders enabled, a first load of 150
        // and no cap on how many items stay loaded.
        PagedList.Config source = new PagedList.Config(50, 50, true, 150, PagedList.Config.MAX_SIZE_UNBOUNDED);
        QueryFilterer filterer = new QueryFilterer(query, 2);

        Executor cursorSource = ArchTaskExecutor.getIOThreadExecutor();
        CoroutineDispatcher nameSource = ExecutorsKt.from(cursorSource);

        // The paging source factory runs its filtering on the architecture IO executor, wrapped as
        // a coroutine dispatcher.
        Function0 filterResults = filterer.asPagingSourceFactory(nameSource);

        Executor pathCursorSource = ArchTaskExecutor.getMainThreadExecutor();
        CoroutineDispatcher pathSource = ExecutorsKt.from(pathCursorSource);

        // No initial key and no boundary callback; list updates are delivered on the main thread
        // dispatcher and pages are fetched on the IO one; the list lives in GlobalScope, not in
        // the activity's scope.
        return new LivePagedList(GlobalScope.INSTANCE, null, source, null, filterResults, pathSource, nameSource);
    }

    @Override
    public final ServicesModule getThemeState() {
        // Hands back the application-wide component; applyThemeState below does nothing with what
        // it receives.
        return RiffStudioApplication.instance.component;
    }

    @Override
    public final void applyThemeState(ServicesModule result) {
    }

    @Override
    public final void onBackPressed() {
        setResult(NO_RESULT_CODE);
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scoped store is where LAST_SEARCH_QUERY is read from when the field is filled and
        // when the result list is built.
        preferences = ((RiffPreferences) RiffStudioApplication.instance.component.loggerProvider.get())
                .getScopedPreferences("PICKER_ACTIVITY");
        LayoutInflater inflater = LayoutInflater.from(this);
        int bindingId = RecyclerSearchBinding.sIncludes;
        // Inflated with no parent and not attached, so setContentView on the next line is what
        // puts the root into the window.
        binding = (RecyclerSearchBinding) DataBindingUtil.inflate(inflater, R.layout.activity_picker, null, false,
                BindingComponent.defaultComponent);
        setContentView(binding.getRoot());

        adapter = new PickerAdapter(this);
        adapter.listener = new ActionCallback(22, this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addItemDecoration(new DividerDecoration(
            getResources().getDimensionPixelSize(R.dimen.browser_items_padding_horizontal),
            ContextCompat.getDrawable(this, R.drawable.divider_browser),
            getResources().getDimensionPixelSize(R.dimen.picker_divider_height)));

        binding.editText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                ResourcesCompat.getDrawable(getResources(), R.drawable.ic_search, getTheme()),
                null, null, null);

        // item refresh is always going to be animation-less
        SimpleItemAnimator defaultItemAnim =
            (SimpleItemAnimator) binding.recyclerView.getItemAnimator();
        // The cast assumes the RecyclerView still holds its default animator, which is a
        // SimpleItemAnimator; with another animator type it throws ClassCastException.
        defaultItemAnim.setAddDuration(0);
        defaultItemAnim.setChangeDuration(0);
        defaultItemAnim.setMoveDuration(0);
        defaultItemAnim.setRemoveDuration(0);

        binding.leftButton.setOnClickListener(new PickerClickListener(this, 0));
        // The saved query goes in before the text watcher is added two lines down, so restoring it
        // does not fire the watcher; selectAll makes the first keystroke replace it.
        binding.editText.setText(preferences.getString("LAST_SEARCH_QUERY", ""));
        binding.editText.selectAll();
        binding.editText.addTextChangedListener(new MultiModeTextWatcher(2, this));
        binding.rightButton.setOnClickListener(new PickerClickListener(this, 1));
        // The right button is shown only when the restored query is non-empty.
        binding.rightButton.setVisibility(TextUtils.isEmpty(binding.editText.getText()) ? View.GONE : View.VISIBLE);

        // On API 33 and up the audio media permission is checked, on older versions the storage
        // one; onRequestPermissionsResult repeats this choice, so the two must stay in step.
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
        if(ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
            Logger.debug("initSearch - read permission not available, requesting");
            // No results are built on this path; they wait for onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{permission}, 7583);
        } else {
            searchResults = buildSearchResults(preferences.getString("LAST_SEARCH_QUERY", ""));
            searchResults.observe(this, new ChangeObserver(3, adapter));
        }
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // Android delivers empty arrays when the request is interrupted; the activity then stays
        // open with no results.
        if(permissions.length == 0) {
            return;
        }
        
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
        // Re-checks the permission itself instead of reading requestCode or grantResults.
        if(ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_DENIED) {
            searchResults = buildSearchResults(preferences.getString("LAST_SEARCH_QUERY", ""));
            searchResults.observe(this, new ChangeObserver(3, adapter));
        } else {
            // Closes the picker without a pick when access is still denied.
            setResult(NO_RESULT_CODE);
            finish();
        }
    }
}
