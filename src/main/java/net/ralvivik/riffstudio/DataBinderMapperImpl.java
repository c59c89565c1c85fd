/*
 * Turns an integer layoutId and an inflated root view into the matching ViewDataBinding for the
 * app's data-bound layouts. A static block fills layoutIds with 43 entries, each mapping an
 * incoming layoutId to a case number from 1 to 43. getDataBinder looks up that number, checks that
 * the root's tag names the expected layout, and builds the binding class for it. Seventeen cases
 * first collect tagged child views with ViewDataBinding.mapBindings, pass them to the constructor,
 * set every dirty bit, attach the binding to the root and call invalidateAll; the rest pass only
 * the root to a constructor. The View[] overload handles only the eleven layouts whose bindings
 * accept several roots, and collectDependencies adds the data binding library's base-adapters
 * mapper.
 */
package net.ralvivik.riffstudio;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.SlowViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import net.ralvivik.riffstudio.main.detail.ui.EmptySetlistStateView;
import net.ralvivik.riffstudio.rate.RiffRatingBar;

import app.ui.binding.CheckmarkItemBinding;
import app.ui.binding.PlayerPanelBinding;
import app.ui.binding.EditSongBinding;
import app.ui.binding.FrameBinding;
import app.ui.binding.FrameContentBinding;
import app.ui.binding.FrameContentBinding2;
import app.ui.binding.HoverControlsBinding;
import app.ui.binding.HoverPlayerControlsBinding;
import app.ui.binding.ButtonPanelBinding;
import app.ui.binding.BaseButtonBinding;
import app.ui.binding.DualLinearStatsContentBinding;
import app.ui.binding.DualStatsContentBinding;
import app.ui.binding.ExportControlsBindingImpl;
import app.ui.binding.ImageRowContentBinding;
import app.ui.binding.ImageTextItemBinding;
import app.ui.binding.MagicSelectorBinding;
import app.ui.binding.MainScreenBinding;
import app.ui.binding.PhoneFrameBinding;
import app.ui.binding.PlainViewBinding;
import app.ui.binding.PlainViewBindingImpl;
import app.ui.binding.PlaybackInfoBinding;
import app.ui.binding.PlayerControlsBinding;
import app.ui.binding.PlayerControlsBinding3;
import app.ui.binding.PlayerSpeedPitchBinding;
import app.ui.binding.QuadItemBinding;
import app.ui.binding.RatingBarItemBinding;
import app.ui.binding.RatingDialogBinding2;
import app.ui.binding.RecyclerItemBinding;
import app.ui.binding.ScrollPanelBinding;
import app.ui.binding.SearchFieldBinding;
import app.ui.binding.SearchListBinding;
import app.ui.binding.SetlistBinding;
import app.ui.binding.SetlistSongItemBinding;
import app.ui.binding.SingleLinearBinding;
import app.ui.binding.SpinnerRowBinding;
import app.ui.binding.TabPagerFragmentBinding;
import app.ui.binding.TitleSubtitleBinding;
import app.ui.binding.ValueInputBindingImpl;
import app.ui.binding.ValueLabelBinding;
import app.ui.binding.ValueSelectorBindingImpl;
import app.ui.binding.WaveformBinding2;
import app.ui.binding.WebPageBinding;
import app.ui.binding.WorkspaceBinding;

/**
 * Every lookup starts in layoutIds, so supporting another layout takes a new constant, a put in
 * the static block and a case in each getDataBinder overload that should build it; leaving out the
 * put makes both overloads return null for that layout without any error.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
   /**
    * The case numbers run from 1 to 43 with no gaps, in alphabetical order of the constant names.
    * They are both the values stored in layoutIds and the switch labels, so each must be unique
    * and greater than zero: 0 is what SparseIntArray.get returns for a missing key, and
    * getDataBinder treats 0 or less as "not a known layout".
    */
   private static final int LAYOUT_ACTIVITYABOUT = 1;
   private static final int LAYOUT_ACTIVITYFEATURESHOWCASE = 2;
   private static final int LAYOUT_ACTIVITYPICKER = 3;
   private static final int LAYOUT_ACTIVITYRIFFSTUDIO = 4;
   private static final int LAYOUT_ACTIVITYWEBVIEW = 5;
   private static final int LAYOUT_DIALOGCREATESETLIST = 6;
   private static final int LAYOUT_DIALOGINPUTSTRING = 7;
   private static final int LAYOUT_DIALOGMOVESONGS = 8;
   private static final int LAYOUT_DIALOGPROFEATURES = 9;
   private static final int LAYOUT_DIALOGRENAMEBOOKMARK = 10;
   private static final int LAYOUT_DIALOGWHATSNEW = 11;
   private static final int LAYOUT_FRAGMENTDIALOGEXPORT = 12;
   private static final int LAYOUT_FRAGMENTDIALOGVALUESELECTOR = 13;
   private static final int LAYOUT_FRAGMENTEDITSONG = 14;
   private static final int LAYOUT_FRAGMENTMASTER = 15;
   private static final int LAYOUT_FRAGMENTPLAYER = 16;
   private static final int LAYOUT_FRAGMENTSETLIST = 17;
   private static final int LAYOUT_ITEMFEATURE = 18;
   private static final int LAYOUT_ITEMMASTERFOOTER = 19;
   private static final int LAYOUT_ITEMRESULT = 20;
   private static final int LAYOUT_ITEMSETLIST = 21;
   private static final int LAYOUT_ITEMSETLISTFOOTER = 22;
   private static final int LAYOUT_ITEMSONG = 23;
   private static final int LAYOUT_LAYOUTBREADCRUMBSHEADER = 24;
   private static final int LAYOUT_LAYOUTEXTENDEDPLAYERCONTROLSPAGE1 = 25;
   private static final int LAYOUT_LAYOUTEXTENDEDPLAYERCONTROLSPAGE2 = 26;
   private static final int LAYOUT_LAYOUTEXTENDEDPLAYERCONTROLSPAGE3 = 27;
   private static final int LAYOUT_LAYOUTFEATURESHOWCASEPAGE = 28;
   private static final int LAYOUT_LAYOUTHOVERPLAYER = 29;
   private static final int LAYOUT_LAYOUTPARAMSDISPLAY = 30;
   private static final int LAYOUT_LAYOUTPLAYERCONTROLS = 31;
   private static final int LAYOUT_LAYOUTRTARATINGDIALOG = 32;
   private static final int LAYOUT_LAYOUTRTAREQUESTDIALOG = 33;
   private static final int LAYOUT_VIEWCOLLAPSEDMETADATADISPLAY = 34;
   private static final int LAYOUT_VIEWEMPTYSETLISTSTATE = 35;
   private static final int LAYOUT_VIEWEXPANDEDMETADATADISPLAY = 36;
   private static final int LAYOUT_VIEWICONLAYOUT = 37;
   private static final int LAYOUT_VIEWPLAYERBACKGROUND = 38;
   private static final int LAYOUT_VIEWQUICKSELECTOR = 39;
   private static final int LAYOUT_VIEWRIFFRATINGBAR = 40;
   private static final int LAYOUT_VIEWTIMEINDICATORBAR = 41;
   private static final int LAYOUT_VIEWWAVEFORMWORKSPACE = 42;
   private static final int LAYOUT_VIEWWORKSPACEPAGER = 43;
   /**
    * The initial capacity of 43 equals the number of put calls in the static block below. Because
    * this initializer appears above that block in the class text, it runs first when the class
    * loads, so the block always finds a ready array to fill.
    */
   public static final SparseIntArray layoutIds = new SparseIntArray(43);

   @Override
   public final List<DataBinderMapper> collectDependencies() {
      // Exactly one dependency is returned: the base-adapters DataBinderMapperImpl from the data
      // binding library, so the framework can consult that mapper alongside this one. A new list
      // and a new instance are created on every call.
      ArrayList<DataBinderMapper> mappers = new ArrayList<>(1);
      mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      return mappers;
   }

   /**
    * Builds the binding for a layout inflated into a single root view. Example: layoutId
    * 2131558463 looks up to 17, so the LAYOUT_FRAGMENTSETLIST branch runs. It needs the tag to
    * equal "layout/fragment_setlist_0", maps 3 slots and returns a SetlistBinding. If the layout
    * is known but the tag is wrong, the call throws IllegalArgumentException with the layout name
    * and the tag it received.
    */
   @Override
   public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      // Find corresponding layout
      int localizedLayoutId = layoutIds.get(layoutId);
      // SparseIntArray.get returns 0 for a key that was never put, so any layoutId missing from
      // the static block ends here with null, before the view is even looked at.
      if (localizedLayoutId <= 0) return null;
      // The tag is read only after the layout is known to be handled, so a view without a tag and
      // an unknown layoutId together give null, not the RuntimeException below.
      Object tag = view.getTag();
      if (tag == null) throw new RuntimeException("view must have a tag");

      // Each case either assigns binding and breaks or throws, and the default returns. That keeps
      // binding definitely assigned at the final return.
      ViewDataBinding binding;
      switch (localizedLayoutId) {
         case LAYOUT_ACTIVITYABOUT: {
            // The literal is the receiver of equals, so a tag that is not a String, or a String
            // naming a different layout, simply fails the match and reaches the throw at the end
            // of this case.
            if ("layout/activity_about_0".equals(tag)) {
               // Nine slots are filled from the hierarchy under view. FrameContentBinding.sViewIds
               // assigns child view ids to slot positions, and the null argument means this layout
               // has no included layouts. Only slots 6 and 7 reach the constructor.
               Object[] bindings = ViewDataBinding.mapBindings(component, view, 9, null, FrameContentBinding.sViewIds);
               // unused views are still cast to check their types
               ConstraintLayout contentLayout = (ConstraintLayout) bindings[1];
               Guideline guideline1 = (Guideline) bindings[3];
               Guideline guideline2 = (Guideline) bindings[4];
               Guideline guideline3 = (Guideline) bindings[5];
               TextView textView = (TextView) bindings[8];
               Guideline guideline4 = (Guideline) bindings[2];
               FrameContentBinding aboutBinding = new FrameContentBinding(component, view, (FrameLayout) bindings[6], (TextView) bindings[7]);
               // -1L sets all 64 bits of the dirty mask, so the first binding pass treats every
               // bound expression as changed and writes each one, not just the ones that change
               // later.
               aboutBinding.mDirtyFlags = -1L;
               ((ScrollView) bindings[0]).setTag(null);
               // The constructor and the flag setup happen before setRootTag and invalidateAll.
               // That way the binding is complete when it is attached to view and when the first
               // rebind is requested.
               aboutBinding.setRootTag(view);
               aboutBinding.invalidateAll();
               binding = aboutBinding;
               break;
            }
            throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
         }
         case LAYOUT_ACTIVITYFEATURESHOWCASE: {
            if ("layout/activity_feature_showcase_0".equals(tag)) {
               // Eight slots are mapped, and the constructor takes six of them in its own order:
               // 1, 6, 5, 7, 4, 3. That order must match TabPagerFragmentBinding's parameter list.
               // Slot 2 is only cast.
               Object[] bindings = ViewDataBinding.mapBindings(component, view, 8, null, TabPagerFragmentBinding.sViewsWithIds);
               ConstraintLayout contentLayout = (ConstraintLayout) bindings[2];
               TabPagerFragmentBinding showcaseBinding = new TabPagerFragmentBinding(component, view, (ImageView) bindings[1], (ImageButton) bindings[6], (ImageButton) bindings[5],
                       (Button) bindings[7], (SlowViewPager) bindings[4], (TabLayout) bindings[3]);
               showcaseBinding.mDirtyFlags = -1L;
               ((FrameLayout) bindings[0]).setTag(null);
               showcaseBinding.setRootTag(view);
               showcaseBinding.invalidateAll();
               binding = showcaseBinding;
               break;
            }
            throw new IllegalArgumentException("The tag for activity_feature_showcase is invalid. Received: " + tag);
         }
         case LAYOUT_ACTIVITYPICKER: {
            if ("layout/activity_picker_0".equals(tag)) {
               // The constructor gets slots 2, 4, 5 and 3 in that order. Swapping the two
               // ImageButton slots would still compile and cast cleanly but would wire the buttons
               // the wrong way round.
               Object[] bindings = ViewDataBinding.mapBindings(component, view, 6, null, SearchListBinding.viewIdIndexes);
               FrameLayout frameLayout = (FrameLayout) bindings[1];
               SearchListBinding pickerBinding = new SearchListBinding(component, view, (ImageButton) bindings[2], (ImageButton) bindings[4], (RecyclerView) bindings[5],
                       (EditText) bindings[3]);
               pickerBinding.dirtyFlags = -1L;
               ((LinearLayout) bindings[0]).setTag(null);
               pickerBinding.setRootTag(view);
               pickerBinding.invalidateAll();
               binding = pickerBinding;
               break;
            }
            throw new IllegalArgumentException("The tag for activity_picker is invalid. Received: " + tag);
         }
         case LAYOUT_ACTIVITYRIFFSTUDIO: {
            if ("layout/activity_riff_studio_0".equals(tag)) {
               // This is the only case here that passes includedLayouts. That lets mapBindings put
               // the BaseButtonBinding of an included layout into slot 4 instead of a plain view;
               // the array has ten slots in all.
               Object[] bindings = ViewDataBinding.mapBindings(component, view, 10, MainScreenBinding.includedLayouts, MainScreenBinding.viewIdIndexes);
               MainScreenBinding mainBinding = new MainScreenBinding(component, view, (CoordinatorLayout) bindings[6], (View) bindings[8], (FrameLayout) bindings[9],
                       (BaseButtonBinding) bindings[4], (View) bindings[3], (FrameLayout) bindings[0], (View) bindings[5], (Toolbar) bindings[7], (FrameLayout) bindings[2]);
               mainBinding.dirtyFlags = -1L;
               // setContainedBinding is called only when the constructor stored a non-null
               // breadcrumbHeader, so a null slot is never handed to it.
               ViewDataBinding includedBinding = mainBinding.breadcrumbHeader;
               if (includedBinding != null) {
                  mainBinding.setContainedBinding(includedBinding);
               }
               ((ConstraintLayout) bindings[1]).setTag(null);
               // Besides slot 1, the tags on the rootFrame and mainContent fields set by the
               // constructor are cleared too, before the binding is attached to view.
               mainBinding.rootFrame.setTag(null);
               mainBinding.mainContent.setTag(null);
               mainBinding.setRootTag(view);
               mainBinding.invalidateAll();
               binding = mainBinding;
               break;
            }
            throw new IllegalArgumentException("The tag for activity_riff_studio is invalid. Received: " + tag);
         }
         case LAYOUT_ACTIVITYWEBVIEW: {
            if ("layout/activity_web_view_0".equals(tag)) {
               // Two slots: a FrameLayout at 0 that is only cast and untagged, and the WebView at
               // 1, which is the only view passed to the constructor.
               Object[] bindings = ViewDataBinding.mapBindings(component, view, 2, null, WebPageBinding.viewIdIndexes);
               WebPageBinding webBinding = new WebPageBinding(component, view, (WebView) bindings[1]);
               webBinding.dirtyFlags = -1L;
               ((FrameLayout) bindings[0]).setTag(null);
               webBinding.setRootTag(view);
               webBinding.invalidateAll();
               binding = webBinding;
               break;
            }
            throw new IllegalArgumentException("The tag for activity_web_view is invalid. Received: " + tag);
         }
         case LAYOUT_DIALOGCREATESETLIST: {
            if ("layout/dialog_create_setlist_0".equals(tag)) {
               // This follows the same two-slot pattern as the web page case, with an EditText in
               // slot 1 passed to SearchFieldBinding.
               Object[] bindings = ViewDataBinding.mapBindings(component, view, 2, null, SearchFieldBinding.viewIdIndexes);
               SearchFieldBinding createBinding = new SearchFieldBinding(component, view, (EditText) bindings[1]);
               createBinding.dirtyFlags = -1L;
               ((FrameLayout) bindings[0]).setTag(null);
               createBinding.setRootTag(view);
               createBinding.invalidateAll();
               binding = createBinding;
               break;
            }
            throw new IllegalArgumentException("The tag for dialog_create_setlist is invalid. Received: " + tag);
         }
         case LAYOUT_DIALOGINPUTSTRING: {
            if ("layout/dialog_input_string_0".equals(tag)) {
               Object[] bindings = ViewDataBinding.mapBindings(component, view, 2, null, PlainViewBinding.viewIdIndexes);
               EditText editText = (EditText) bindings[1];
               // PlainViewBinding receives no mapped views, only the value 0. The dialog_whats_new
               // case below calls PlainViewBindingImpl in the same way.
               PlainViewBinding inputBinding = new PlainViewBinding(component, view, 0);
               inputBinding.dirtyFlags = -1L;
               ((FrameLayout) bindings[0]).setTag(null);
               inputBinding.setRootTag(view);
               inputBinding.invalidateAll();
               binding = inputBinding;
               break;
            }
            throw new IllegalArgumentException("The tag for dialog_input_string is invalid. Received: " + tag);
         }
         case LAYOUT_DIALOGMOVESONGS: {
            if ("layout/dialog_move_songs_0".equals(tag)) {
               Object[] bindings = ViewDataBinding.mapBindings(component, view, 2, null, SpinnerRowBinding.viewIdIndexes);
               // SpinnerRowBinding takes the Spinner in slot 1. If that slot held another view
               // type, the cast here would throw ClassCastException before any binding is created.
               SpinnerRowBinding moveBinding = new SpinnerRowBinding(component, view, (Spinner) bindings[1]);
               moveBinding.dirtyFlags = -1L;
               ((FrameLayout) bindings[0]).setTag(null);
               moveBinding.setRootTag(view);
               moveBinding.invalidateAll();
               binding = moveBinding;
               break;
            }
            throw new IllegalArgumentException("The tag for dialog_move_songs is invalid. Received: " + tag);
         }
         case LAYOUT_DIALOGPROFEATURES: {
            if ("layout/dialog_pro_features_0".equals(tag)) {
               // All eight slots are cast, so each must hold the stated type, but only slot 0
               // reaches the constructor, as rootLayout.
               Object[] bindings = ViewDataBinding.mapBindings(component, view, 8, null, FrameContentBinding2.viewIdIndexes);
               FrameLayout rootLayout = (FrameLayout) bindings[0];
               Button button = (Button) bindings[7];
               RecyclerView recyclerView = (RecyclerView) bindings[4];
               TextView textView1 = (TextView) bindings[3];
               ImageView imageView = (ImageView) bindings[2];
               LinearLayout linearLayout = (LinearLayout) bindings[1];
               TextView textView2 = (TextView) bindings[5];
               TextView textView3 = (TextView) bindings[6];
               FrameContentBinding2 proBinding = new FrameContentBinding2(component, view, rootLayout);
               proBinding.dirtyFlags = -1L;
               // The tag is cleared through the binding's container field rather than through the
               // bindings array.
               proBinding.container.setTag(null);
               // tag the root view with its binding
               view.setTag(2131361981, proBinding);
               // pro_features, fragment_master and item_result are the only cases that store the
               // binding on view with setTag under the key 2131361981 instead of calling
               // setRootTag; all three use the same key.
               proBinding.invalidateAll();
               binding = proBinding;
               break;
            }
            throw new IllegalArgumentException("The tag for dialog_pro_features is invalid. Received: " + tag);
         }
         case LAYOUT_DIALOGRENAMEBOOKMARK: {
            if ("layout/dialog_rename_bookmark_0".equals(tag)) {
               // ValueInputBindingImpl.ID_MAP supplies the slot positions here: two slots, with
               // the EditText at 1 passed to the constructor.
               Object[] bindings = ViewDataBinding.mapBindings(component, view, 2, null, ValueInputBindingImpl.ID_MAP);
               ValueInputBindingImpl renameBinding = new ValueInputBindingImpl(component, view, (EditText) bindings[1]);
               renameBinding.dirtyFlags = -1L;
               ((FrameLayout) bindings[0]).setTag(null);
               renameBinding.setRootTag(view);
               renameBinding.invalidateAll();
               binding = renameBinding;
               break;
            }
            throw new IllegalArgumentException("The tag for dialog_rename_bookmark is invalid. Received: " + tag);
         }
         case LAYOUT_DIALOGWHATSNEW: {
            if ("layout/dialog_whats_new_0".equals(tag)) {
               // PlainViewBindingImpl.ID_MAP drives a two-slot mapping whose TextView at 1 is
               // cast. The constructor again receives only the value 0.
               Object[] bindings = ViewDataBinding.mapBindings(component, view, 2, null, PlainViewBindingImpl.ID_MAP);
               TextView textView = (TextView) bindings[1];
               PlainViewBindingImpl whatsNewBinding = new PlainViewBindingImpl(component, view, 0);
               whatsNewBinding.dirtyFlags = -1L;
               ((LinearLayout) bindings[0]).setTag(null);
               whatsNewBinding.setRootTag(view);
               whatsNewBinding.invalidateAll();
               binding = whatsNewBinding;
               break;
            }
            throw new IllegalArgumentException("The tag for dialog_whats_new is invalid. Received: " + tag);
         }
         case LAYOUT_FRAGMENTDIALOGEXPORT: {
            if ("layout/fragment_dialog_export_0".equals(tag)) {
               // For this layout no mapBindings call, flag setup or tag handling happens in this
               // method. The constructor gets only component and view, so all further setup is
               // left to ExportControlsBindingImpl.
               binding = new ExportControlsBindingImpl(component, view);
               break;
            }
            throw new IllegalArgumentException("The tag for fragment_dialog_export is invalid. Received: " + tag);
         }
         case LAYOUT_FRAGMENTDIALOGVALUESELECTOR: {
            if ("layout/fragment_dialog_value_selector_0".equals(tag)) {
               binding = new ValueSelectorBindingImpl(component, view);
               break;
            }
            throw new IllegalArgumentException("The tag for fragment_dialog_value_selector is invalid. Received: " + tag);
         }
         case LAYOUT_FRAGMENTEDITSONG: {
            if ("layout/fragment_edit_song_0".equals(tag)) {
               // EditSongBinding, like the value selector above, is built from the root alone.
               // Only the layout-name tag has been checked at this point.
               binding = new EditSongBinding(component, view);
               break;
            }
            throw new IllegalArgumentException("The tag for fragment_edit_song is invalid. Received: " + tag);
         }
         case LAYOUT_FRAGMENTMASTER: {
            if ("layout/fragment_master_0".equals(tag)) {
               // With one slot and null viewsWithIds, only views found through their binding tags
               // are collected. Slot 0 must be a RecyclerView, which the constructor keeps as its
               // recyclerView field.
               Object[] bindings = ViewDataBinding.mapBindings(component, view, 1, null, null);
               RecyclerItemBinding masterBinding = new RecyclerItemBinding(component, view, (RecyclerView) bindings[0]);
               masterBinding.dirtyFlags = -1L;
               // The tag is cleared on the binding's recyclerView field before the binding itself
               // is stored on view under the shared key.
               masterBinding.recyclerView.setTag(null);
               view.setTag(2131361981, masterBinding);
               masterBinding.invalidateAll();
               binding = masterBinding;
               break;
            }
            throw new IllegalArgumentException("The tag for fragment_master is invalid. Received: " + tag);
         }
         case LAYOUT_FRAGMENTPLAYER: {
            if ("layout/fragment_player_0".equals(tag)) {
               binding = new PlayerPanelBinding(component, view);
               break;
            }
            throw new IllegalArgumentException("The tag for fragment_player is invalid. Received: " + tag);
         }
         case LAYOUT_FRAGMENTSETLIST: {
            if ("layout/fragment_setlist_0".equals(tag)) {
               // Slot 1 must be the app's EmptySetlistStateView and slot 2 a RecyclerView. If
               // either type is wrong, this cast throws ClassCastException, not the binding class.
               Object[] bindings = ViewDataBinding.mapBindings(component, view, 3, null, SetlistBinding.viewIds);
               SetlistBinding setlistBinding = new SetlistBinding(component, view, (EmptySetlistStateView) bindings[1], (RecyclerView) bindings[2]);
               setlistBinding.dirtyFlags = -1L;
               ((FrameLayout) bindings[0]).setTag(null);
               setlistBinding.setRootTag(view);
               setlistBinding.invalidateAll();
               binding = setlistBinding;
               break;
            }
            throw new IllegalArgumentException("The tag for fragment_setlist is invalid. Received: " + tag);
         }
         case LAYOUT_ITEMFEATURE: {
            if ("layout/item_feature_0".equals(tag)) {
               binding = new CheckmarkItemBinding(component, view);
               break;
            }
            throw new IllegalArgumentException("The tag for item_feature is invalid. Received: " + tag);
         }
         case LAYOUT_ITEMMASTERFOOTER: {
            if ("layout/item_master_footer_0".equals(tag)) {
               // FrameBinding serves two layouts, told apart by the third argument: 0 here for
               // item_master_footer, and 1 in the item_setlist_footer case below.
               binding = new FrameBinding(component, view, 0);
               break;
            }
            throw new IllegalArgumentException("The tag for item_master_footer is invalid. Received: " + tag);
         }
         case LAYOUT_ITEMRESULT: {
            if ("layout/item_result_0".equals(tag)) {
               // Six slots are mapped. The constructor takes five of them in the order 1, 4, 0, 5,
               // 3, with slot 0 arriving as a RelativeLayout, while slot 2 is only cast.
               Object[] bindings = ViewDataBinding.mapBindings(component, view, 6, null, ImageTextItemBinding.viewIds);
               LinearLayout linearLayout = (LinearLayout) bindings[2];
               ImageTextItemBinding resultBinding = new ImageTextItemBinding(component, view, (ImageView) bindings[1], (TextView) bindings[4], (RelativeLayout) bindings[0],
                       (TextView) bindings[5], (TextView) bindings[3]);
               resultBinding.dirtyFlags = -1L;
               // This is handled like pro_features: the tag is cleared through the container
               // field, and the binding is then stored on view under the integer key.
               resultBinding.container.setTag(null);
               view.setTag(2131361981, resultBinding);
               resultBinding.invalidateAll();
               binding = resultBinding;
               break;
            }
            throw new IllegalArgumentException("The tag for item_result is invalid. Received: " + tag);
         }
         case LAYOUT_ITEMSETLIST: {
            if ("layout/item_setlist_0".equals(tag)) {
               // QuadItemBinding and SetlistSongItemBinding below are each built from the root
               // alone, with only the tag checked here.
               binding = new QuadItemBinding(component, view);
               break;
            }
            throw new IllegalArgumentException("The tag for item_setlist is invalid. Received: " + tag);
         }
         case LAYOUT_ITEMSETLISTFOOTER: {
            if ("layout/item_setlist_footer_0".equals(tag)) {
               binding = new FrameBinding(component, view, 1);
               break;
            }
            throw new IllegalArgumentException("The tag for item_setlist_footer is invalid. Received: " + tag);
         }
         case LAYOUT_ITEMSONG: {
            if ("layout/item_song_0".equals(tag)) {
               binding = new SetlistSongItemBinding(component, view);
               break;
            }
            throw new IllegalArgumentException("The tag for item_song is invalid. Received: " + tag);
         }
         case LAYOUT_LAYOUTBREADCRUMBSHEADER: {
            if ("layout/layout_breadcrumbs_header_0".equals(tag)) {
               // ButtonPanelBinding.VIEW_IDS gives three slots. The Button at 2 and the
               // ImageButton at 1 are passed in that order, the reverse of their slot numbers.
               Object[] bindings = ViewDataBinding.mapBindings(component, view, 3, null, ButtonPanelBinding.VIEW_IDS);
               ButtonPanelBinding breadcrumbsBinding = new ButtonPanelBinding(component, view, (Button) bindings[2], (ImageButton) bindings[1]);
               breadcrumbsBinding.dirtyFlags = -1L;
               ((LinearLayout) bindings[0]).setTag(null);
               breadcrumbsBinding.setRootTag(view);
               breadcrumbsBinding.invalidateAll();
               binding = breadcrumbsBinding;
               break;
            }
            throw new IllegalArgumentException("The tag for layout_breadcrumbs_header is invalid. Received: " + tag);
         }
         case LAYOUT_LAYOUTEXTENDEDPLAYERCONTROLSPAGE1: {
            if ("layout/layout_extended_player_controls_page_1_0".equals(tag)) {
               // Each of the three extended player control pages maps to a different binding
               // class, and all three are built from the root alone.
               binding = new PlayerSpeedPitchBinding(component, view);
               break;
            }
            throw new IllegalArgumentException("The tag for layout_extended_player_controls_page_1 is invalid. Received: " + tag);
         }
         case LAYOUT_LAYOUTEXTENDEDPLAYERCONTROLSPAGE2: {
            if ("layout/layout_extended_player_controls_page_2_0".equals(tag)) {
               binding = new PlayerControlsBinding(component, view);
               break;
            }
            throw new IllegalArgumentException("The tag for layout_extended_player_controls_page_2 is invalid. Received: " + tag);
         }
         case LAYOUT_LAYOUTEXTENDEDPLAYERCONTROLSPAGE3: {
            if ("layout/layout_extended_player_controls_page_3_0".equals(tag)) {
               binding = new HoverControlsBinding(component, view);
               break;
            }
            throw new IllegalArgumentException("The tag for layout_extended_player_controls_page_3 is invalid. Received: " + tag);
         }
         case LAYOUT_LAYOUTFEATURESHOWCASEPAGE: {
            if ("layout/layout_feature_showcase_page_0".equals(tag)) {
               // PhoneFrameBinding's constructor takes a View[]. Wrapping the single root in a
               // one-element array lets that one constructor serve both this method and the array
               // overload below.
               binding = new PhoneFrameBinding(component, new View[] {view});
               break;
            }
            throw new IllegalArgumentException("The tag for layout_feature_showcase_page is invalid. Received: " + tag);
         }
         case LAYOUT_LAYOUTHOVERPLAYER: {
            if ("layout/layout_hover_player_0".equals(tag)) {
               binding = new HoverPlayerControlsBinding(component, view);
               break;
            }
            throw new IllegalArgumentException("The tag for layout_hover_player is invalid. Received: " + tag);
         }
         case LAYOUT_LAYOUTPARAMSDISPLAY: {
            if ("layout/layout_params_display_0".equals(tag)) {
               binding = new PlaybackInfoBinding(component, view);
               break;
            }
            throw new IllegalArgumentException("The tag for layout_params_display is invalid. Received: " + tag);
         }
         case LAYOUT_LAYOUTPLAYERCONTROLS: {
            if ("layout/layout_player_controls_0".equals(tag)) {
               binding = new PlayerControlsBinding3(component, view);
               break;
            }
            throw new IllegalArgumentException("The tag for layout_player_controls is invalid. Received: " + tag);
         }
         case LAYOUT_LAYOUTRTARATINGDIALOG: {
            if ("layout/layout_rta_rating_dialog_0".equals(tag)) {
               Object[] bindings = ViewDataBinding.mapBindings(component, view, 2, null, RatingBarItemBinding.sViewsWithIds);
               // Slot 1 must be the app's RiffRatingBar, which is the only view passed to
               // RatingBarItemBinding.
               RatingBarItemBinding ratingBinding = new RatingBarItemBinding(component, view, (RiffRatingBar) bindings[1]);
               ratingBinding.dirtyFlags = -1L;
               ((LinearLayout) bindings[0]).setTag(null);
               ratingBinding.setRootTag(view);
               ratingBinding.invalidateAll();
               binding = ratingBinding;
               break;
            }
            throw new IllegalArgumentException("The tag for layout_rta_rating_dialog is invalid. Received: " + tag);
         }
         case LAYOUT_LAYOUTRTAREQUESTDIALOG: {
            if ("layout/layout_rta_request_dialog_0".equals(tag)) {
               // Four slots, passed in descending order: the Button at 3, the RiffRatingBar at 2
               // and the TextView at 1. Slot 0 is only cast and untagged.
               Object[] bindings = ViewDataBinding.mapBindings(component, view, 4, null, RatingDialogBinding2.viewIdIndexes);
               RatingDialogBinding2 requestBinding = new RatingDialogBinding2(component, view, (Button) bindings[3], (RiffRatingBar) bindings[2], (TextView) bindings[1]);
               requestBinding.dirtyFlags = -1L;
               ((LinearLayout) bindings[0]).setTag(null);
               requestBinding.setRootTag(view);
               requestBinding.invalidateAll();
               binding = requestBinding;
               break;
            }
            throw new IllegalArgumentException("The tag for layout_rta_request_dialog is invalid. Received: " + tag);
         }
         case LAYOUT_VIEWCOLLAPSEDMETADATADISPLAY: {
            if ("layout/view_collapsed_metadata_display_0".equals(tag)) {
               // Every case from here to the end takes the same one-element array as
               // feature_showcase_page. These are also the layouts handled by the View[] overload.
               binding = new DualStatsContentBinding(component, new View[] {view});
               break;
            }
            throw new IllegalArgumentException("The tag for view_collapsed_metadata_display is invalid. Received: " + tag);
         }
         case LAYOUT_VIEWEMPTYSETLISTSTATE: {
            if ("layout/view_empty_setlist_state_0".equals(tag)) {
               binding = new ImageRowContentBinding(component, new View[] {view});
               break;
            }
            throw new IllegalArgumentException("The tag for view_empty_setlist_state is invalid. Received: " + tag);
         }
         case LAYOUT_VIEWEXPANDEDMETADATADISPLAY: {
            if ("layout/view_expanded_metadata_display_0".equals(tag)) {
               binding = new DualLinearStatsContentBinding(component, new View[] {view});
               break;
            }
            throw new IllegalArgumentException("The tag for view_expanded_metadata_display is invalid. Received: " + tag);
         }
         case LAYOUT_VIEWICONLAYOUT: {
            if ("layout/view_icon_layout_0".equals(tag)) {
               binding = new TitleSubtitleBinding(component, new View[] {view});
               break;
            }
            throw new IllegalArgumentException("The tag for view_icon_layout is invalid. Received: " + tag);
         }
         case LAYOUT_VIEWPLAYERBACKGROUND: {
            if ("layout/view_player_background_0".equals(tag)) {
               binding = new ScrollPanelBinding(component, new View[] {view});
               break;
            }
            throw new IllegalArgumentException("The tag for view_player_background is invalid. Received: " + tag);
         }
         case LAYOUT_VIEWQUICKSELECTOR: {
            if ("layout/view_quick_selector_0".equals(tag)) {
               binding = new MagicSelectorBinding(component, new View[] {view});
               break;
            }
            throw new IllegalArgumentException("The tag for view_quick_selector is invalid. Received: " + tag);
         }
         case LAYOUT_VIEWRIFFRATINGBAR: {
            if ("layout/view_riff_rating_bar_0".equals(tag)) {
               binding = new SingleLinearBinding(component, new View[] {view});
               break;
            }
            throw new IllegalArgumentException("The tag for view_riff_rating_bar is invalid. Received: " + tag);
         }
         case LAYOUT_VIEWTIMEINDICATORBAR: {
            if ("layout/view_time_indicator_bar_0".equals(tag)) {
               binding = new ValueLabelBinding(component, new View[] {view});
               break;
            }
            throw new IllegalArgumentException("The tag for view_time_indicator_bar is invalid. Received: " + tag);
         }
         case LAYOUT_VIEWWAVEFORMWORKSPACE: {
            if ("layout/view_waveform_workspace_0".equals(tag)) {
               // WaveformBinding2 and WorkspaceBinding below follow the same pattern; only the tag
               // string and the class differ from case to case.
               binding = new WaveformBinding2(component, new View[] {view});
               break;
            }
            throw new IllegalArgumentException("The tag for view_waveform_workspace is invalid. Received: " + tag);
         }
         case LAYOUT_VIEWWORKSPACEPAGER: {
            if ("layout/view_workspace_pager_0".equals(tag)) {
               binding = new WorkspaceBinding(component, new View[] {view});
               break;
            }
            throw new IllegalArgumentException("The tag for view_workspace_pager is invalid. Received: " + tag);
         }
         default: {
            // This returns null for a case number with no branch. Since the number comes from
            // layoutIds, that happens only if layoutIds holds a value outside the constants above.
            return null;
         }
      }
      // By this point binding holds the object built in the matched case; invalid tags have
      // already thrown.
      return binding;
  }

  /**
   * This overload is for layouts whose bindings accept several root views. An empty array gives
   * null before any lookup, and only the tag of views[0] is checked. Only the eleven layouts with
   * array constructors are handled, so a known single-root layout falls to the default and returns
   * null without throwing.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Validate arguments
    if (views.length == 0) return null;

    // Find corresponding layout
    int localizedLayoutId = layoutIds.get(layoutId);
    if (localizedLayoutId <= 0) return null;
    // Unlike the single-view overload, views[0] stands in for the root. Any tags on views[1]
    // onward are not examined here.
    Object tag = views[0].getTag();
    if (tag == null) throw new RuntimeException("view must have a tag");

    ViewDataBinding binding;
    switch (localizedLayoutId) {
       case LAYOUT_LAYOUTFEATURESHOWCASEPAGE: {
          if ("layout/layout_feature_showcase_page_0".equals(tag)) {
             // The array is passed on as received. With a one-element array this gives
             // PhoneFrameBinding the same input that the single-view overload builds.
             binding = new PhoneFrameBinding(component, views);
             break;
          }
         throw new IllegalArgumentException("The tag for layout_feature_showcase_page is invalid. Received: " + tag);
       }
       case LAYOUT_VIEWCOLLAPSEDMETADATADISPLAY: {
          if ("layout/view_collapsed_metadata_display_0".equals(tag)) {
             // DualStatsContentBinding takes the array as well. A tag check that fails on views[0]
             // throws, even if later views are tagged.
             binding = new DualStatsContentBinding(component, views);
             break;
          }
         throw new IllegalArgumentException("The tag for view_collapsed_metadata_display is invalid. Received: " + tag);
       }
       case LAYOUT_VIEWEMPTYSETLISTSTATE: {
          if ("layout/view_empty_setlist_state_0".equals(tag)) {
             binding = new ImageRowContentBinding(component, views);
             break;
          }
         throw new IllegalArgumentException("The tag for view_empty_setlist_state is invalid. Received: " + tag);
       }
       case LAYOUT_VIEWEXPANDEDMETADATADISPLAY: {
          if ("layout/view_expanded_metadata_display_0".equals(tag)) {
             binding = new DualLinearStatsContentBinding(component, views);
             break;
          }
         throw new IllegalArgumentException("The tag for view_expanded_metadata_display is invalid. Received: " + tag);
       }
       case LAYOUT_VIEWICONLAYOUT: {
          if ("layout/view_icon_layout_0".equals(tag)) {
             binding = new TitleSubtitleBinding(component, views);
             break;
          }
         throw new IllegalArgumentException("The tag for view_icon_layout is invalid. Received: " + tag);
       }
       case LAYOUT_VIEWPLAYERBACKGROUND: {
          if ("layout/view_player_background_0".equals(tag)) {
             // This follows the same pattern: the tag on the first view selects the case, and the
             // whole array goes to ScrollPanelBinding.
             binding = new ScrollPanelBinding(component, views);
             break;
          }
         throw new IllegalArgumentException("The tag for view_player_background is invalid. Received: " + tag);
       }
       case LAYOUT_VIEWQUICKSELECTOR: {
          if ("layout/view_quick_selector_0".equals(tag)) {
             binding = new MagicSelectorBinding(component, views);
             break;
          }
         throw new IllegalArgumentException("The tag for view_quick_selector is invalid. Received: " + tag);
       }
       case LAYOUT_VIEWRIFFRATINGBAR: {
          if ("layout/view_riff_rating_bar_0".equals(tag)) {
             binding = new SingleLinearBinding(component, views);
             break;
          }
         throw new IllegalArgumentException("The tag for view_riff_rating_bar is invalid. Received: " + tag);
       }
       case LAYOUT_VIEWTIMEINDICATORBAR: {
          if ("layout/view_time_indicator_bar_0".equals(tag)) {
             binding = new ValueLabelBinding(component, views);
             break;
          }
         throw new IllegalArgumentException("The tag for view_time_indicator_bar is invalid. Received: " + tag);
       }
       case LAYOUT_VIEWWAVEFORMWORKSPACE: {
          if ("layout/view_waveform_workspace_0".equals(tag)) {
             // WaveformBinding2 takes the caller's array, just as the single-view overload gives
             // it a one-element array.
             binding = new WaveformBinding2(component, views);
             break;
          }
         throw new IllegalArgumentException("The tag for view_waveform_workspace is invalid. Received: " + tag);
       }
       case LAYOUT_VIEWWORKSPACEPAGER: {
          if ("layout/view_workspace_pager_0".equals(tag)) {
             binding = new WorkspaceBinding(component, views);
             break;
          }
         throw new IllegalArgumentException("The tag for view_workspace_pager is invalid. Received: " + tag);
       }
       default: {
         // In this overload the default also catches the 32 single-root layouts. For example,
         // fragment_setlist's id 2131558463 maps to 17, which has no case here, so the call
         // returns null.
         return null;
       }
    }
    return binding;
  }

  static {
    // Runs once when the class loads. Each key is a layoutId a caller may pass, and each value is
    // the case number used by both switches, so put(2131558433, 4) sends that id to the
    // activity_riff_studio branch. The keys rise in order, so each put appends at the end of
    // SparseIntArray's sorted key array instead of shifting earlier entries. Putting the same key
    // twice would overwrite the earlier value.
    layoutIds.put(2131558428, LAYOUT_ACTIVITYABOUT);
    layoutIds.put(2131558430, LAYOUT_ACTIVITYFEATURESHOWCASE);
    layoutIds.put(2131558432, LAYOUT_ACTIVITYPICKER);
    layoutIds.put(2131558433, LAYOUT_ACTIVITYRIFFSTUDIO);
    layoutIds.put(2131558434, LAYOUT_ACTIVITYWEBVIEW);
    layoutIds.put(2131558451, LAYOUT_DIALOGCREATESETLIST);
    layoutIds.put(2131558452, LAYOUT_DIALOGINPUTSTRING);
    layoutIds.put(2131558453, LAYOUT_DIALOGMOVESONGS);
    layoutIds.put(2131558454, LAYOUT_DIALOGPROFEATURES);
    layoutIds.put(2131558455, LAYOUT_DIALOGRENAMEBOOKMARK);
    layoutIds.put(2131558456, LAYOUT_DIALOGWHATSNEW);
    layoutIds.put(2131558458, LAYOUT_FRAGMENTDIALOGEXPORT);
    layoutIds.put(2131558459, LAYOUT_FRAGMENTDIALOGVALUESELECTOR);
    layoutIds.put(2131558460, LAYOUT_FRAGMENTEDITSONG);
    layoutIds.put(2131558461, LAYOUT_FRAGMENTMASTER);
    layoutIds.put(2131558462, LAYOUT_FRAGMENTPLAYER);
    layoutIds.put(2131558463, LAYOUT_FRAGMENTSETLIST);
    layoutIds.put(2131558467, LAYOUT_ITEMFEATURE);
    layoutIds.put(2131558468, LAYOUT_ITEMMASTERFOOTER);
    layoutIds.put(2131558469, LAYOUT_ITEMRESULT);
    layoutIds.put(2131558470, LAYOUT_ITEMSETLIST);
    layoutIds.put(2131558471, LAYOUT_ITEMSETLISTFOOTER);
    layoutIds.put(2131558472, LAYOUT_ITEMSONG);
    layoutIds.put(2131558473, LAYOUT_LAYOUTBREADCRUMBSHEADER);
    layoutIds.put(2131558474, LAYOUT_LAYOUTEXTENDEDPLAYERCONTROLSPAGE1);
    layoutIds.put(2131558475, LAYOUT_LAYOUTEXTENDEDPLAYERCONTROLSPAGE2);
    layoutIds.put(2131558476, LAYOUT_LAYOUTEXTENDEDPLAYERCONTROLSPAGE3);
    layoutIds.put(2131558477, LAYOUT_LAYOUTFEATURESHOWCASEPAGE);
    layoutIds.put(2131558478, LAYOUT_LAYOUTHOVERPLAYER);
    layoutIds.put(2131558481, LAYOUT_LAYOUTPARAMSDISPLAY);
    layoutIds.put(2131558482, LAYOUT_LAYOUTPLAYERCONTROLS);
    layoutIds.put(2131558483, LAYOUT_LAYOUTRTARATINGDIALOG);
    layoutIds.put(2131558484, LAYOUT_LAYOUTRTAREQUESTDIALOG);
    // The keys jump here from the layout_ group to the view_ group, but the case numbers keep
    // counting without a gap, so gaps between keys have no effect on the switches.
    layoutIds.put(2131558581, LAYOUT_VIEWCOLLAPSEDMETADATADISPLAY);
    layoutIds.put(2131558582, LAYOUT_VIEWEMPTYSETLISTSTATE);
    layoutIds.put(2131558583, LAYOUT_VIEWEXPANDEDMETADATADISPLAY);
    layoutIds.put(2131558584, LAYOUT_VIEWICONLAYOUT);
    layoutIds.put(2131558585, LAYOUT_VIEWPLAYERBACKGROUND);
    layoutIds.put(2131558586, LAYOUT_VIEWQUICKSELECTOR);
    layoutIds.put(2131558587, LAYOUT_VIEWRIFFRATINGBAR);
    layoutIds.put(2131558588, LAYOUT_VIEWTIMEINDICATORBAR);
    layoutIds.put(2131558589, LAYOUT_VIEWWAVEFORMWORKSPACE);
    // This is the 43rd put, matching both the initial capacity of layoutIds and the highest case
    // number, LAYOUT_VIEWWORKSPACEPAGER.
    layoutIds.put(2131558590, LAYOUT_VIEWWORKSPACEPAGER);
  }
}
