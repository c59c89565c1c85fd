/*
 * Binds a song model to a setlist row: cover image and frame, title, subtitle, a details line of a
 * marker badge and pitch or speed values, favorite and locked icons, and the row's activated and
 * selected states. A row tap records an analytics event, then either changes the player sheet
 * state, posts a play request or shows a toast. Observer callbacks and setVariable set bits under
 * the lock, and executeBindings takes and clears them and writes only the views their masks cover.
 * Slots 0 to 4 observe active, favorite, locked, transitionName and the model.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.setlist.CoverClickListener;

import java.util.ArrayList;
import java.util.Iterator;

import base.ActivityBase;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import callback.ClickHandler;
import callback.ClickListener;
import androidx.databinding.DataBindingComponent;
import drawables.BadgeDrawable;
import playback.PlayerActionEvent;
import format.ValueFormatter;
import images.ImageLoader2;
import app.setlist2.Song;
import net.ralvivik.riffstudio.RiffStudioActivity;
import app.setlist.SetlistFragment;
import app.setlist.SongLabelFormatter;
import util.ColorFilterUtils;

public final class SetlistSongItemBinding
  extends ViewDataBinding
  implements ClickHandler
{
  public SongLabelFormatter viewModel;
  /**
   * The song whose cover was last loaded, compared by reference so the same object is not
   * reloaded.
   */
  public Song boundSong;
  /**
   * Created on the first bind that has a model and reused after that; its model field is
   * reassigned on each such pass.
   */
  public CoverClickListener coverClickListener;
  public final ImageView coverImage;
  public final FrameLayout coverFrame;
  public final TextView detailsView;
  public final TextView titleView;
  public final TextView subtitleView;
  // Dirty bits: 1 active, 2 favorite, 4 locked, 8 transition name,
  // 0x10 view model, 0x20 view model property 13, 0x40 full rebind
  public long dirtyFlags;
  public final RelativeLayout rootLayout;
  public final ImageView favoriteIcon;
  public final ImageView lockedIcon;
  public final ClickListener clickListener;
  
  /**
   * Eight views come from binding indices 0 to 7. invalidateAll replaces the initial -1 with 0x40,
   * which every mask in executeBindings includes, so the first pass sets all views.
   */
  public SetlistSongItemBinding(DataBindingComponent component, View view)
  {
    super(component, view, 5);
    Object[] views = ViewDataBinding.mapBindings(component, view, 8, null, null);
    this.coverImage = (ImageView)views[2];
    this.coverFrame = (FrameLayout)views[1];
    this.detailsView = (TextView)views[7];
    this.titleView = (TextView)views[5];
    this.subtitleView = (TextView)views[6];
    this.dirtyFlags = -1L;
    this.coverImage.setTag(null);
    this.coverFrame.setTag(null);
    this.rootLayout = (RelativeLayout)views[0];
    this.rootLayout.setTag(null);
    this.favoriteIcon = (ImageView)views[3];
    this.favoriteIcon.setTag(null);
    this.lockedIcon = (ImageView)views[4];
    this.lockedIcon.setTag(null);
    this.detailsView.setTag(null);
    this.titleView.setTag(null);
    this.subtitleView.setTag(null);
    setRootTag(view);
    this.clickListener = new ClickListener(this, 1);
    invalidateAll();
  }
  
  /**
   * Slot 1 callback that marks the favorite bit 2.
   */
  public final boolean onFavoriteChanged(int propertyId)
  {
    if (propertyId == 0)
    {
      synchronized (this)
      {
        this.dirtyFlags |= 2L;
        return true;
      }
    }
    return false;
  }
  
  /**
   * Slot 2 callback that marks the locked bit 4.
   */
  public final boolean onLockedChanged(int propertyId)
  {
    if (propertyId == 0)
    {
      synchronized (this)
      {
        this.dirtyFlags |= 4L;
        return true;
      }
    }
    return false;
  }
  
  /**
   * Outside action mode, the tap is handled in one of three ways. If the tapped song is the
   * fragment's current song with status 1, the activity's player bottom sheet is set to state 3.
   * Otherwise, a song that is not missing is posted on the event bus with the setlist id. A
   * missing song shows a long toast, but only while the fragment has a host.
   */
  @Override
  public final void handleClick(int sourceId)
  {
    SongLabelFormatter model = this.viewModel;
    if (model != null)
    {
      Song song = (Song)model.item;
      SetlistFragment fragment = model.fragment;
      fragment.analytics.track("cie_setlist_songItem");
      if (fragment.actionMode == null)
      {
        if ((fragment.currentSong != null) && (song.getId().equals(fragment.currentSong.getSongUuid())) && (fragment.currentSong.status == 1))
        {
          if ((RiffStudioActivity)(ActivityBase)fragment.getActivity() != null) {
            ((RiffStudioActivity)(ActivityBase)fragment.getActivity()).setPlayerBottomSheetState(3);
          }
        }
        else if (!song.isMissing())
        {
          fragment.eventBus.post(new PlayerActionEvent(song.getId(), fragment.setlist.getId()));
        }
        else if (fragment.getHost() != null)
        {
          Toast.makeText(fragment.getContext(), 2131951865, 1).show();
        }
      }
    }
  }
  
  /**
   * Flags are copied and zeroed under the lock. Most masks below pair one observed bit with 0x10
   * (model) and 0x40 (full rebind), so a new model or a full rebind refreshes everything.
   */
  @Override
  public final void executeBindings()
  {
    long l;
    synchronized (this)
    {
      l = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    SongLabelFormatter model = this.viewModel;
    int activeStyle;
    CoverClickListener coverClick;
    String title;
    String subtitle;
    SpannableStringBuilder builder;
    Song song;
    boolean selected;
    boolean favorite;
    String transitionName;
    boolean locked;
    if ((0x7FL & l) != 0L)
    {
      // Bit 1 re-reads active; activeStyle becomes 1 (Typeface.BOLD) or 0 (NORMAL), and it also
      // drives the activated state.
      if ((l & 0x51L) != 0L)
      {
        ObservableBoolean activeField;
        if (model != null) {
          activeField = model.active;
        } else {
          activeField = null;
        }
        updateRegistration(0, activeField);
        if (activeField != null) {
          activeStyle = activeField.get() ? 1 : 0;
        } else {
          activeStyle = 0;
        }
      }
      else
      {
        activeStyle = 0;
      }
      // Bit 0x10 or 0x40, together with a model, recomputes the cover listener, the texts, the
      // details and the song. With no model these stay null, which clears the views below.
      if (((l & 0x50L) != 0L) && (model != null))
      {
        coverClick = this.coverClickListener;
        if (coverClick == null)
        {
          coverClick = new CoverClickListener(5);
          this.coverClickListener = coverClick;
        }
        coverClick.model = model;
        Song titleSong = (Song)model.item;
        Resources modelResources = model.resources;
        // The title falls back to the file name when the title is empty, and to a string resource
        // when both are empty.
        title = TextUtils.isEmpty(titleSong.getTitle()) && !TextUtils.isEmpty(titleSong.getFileName()) ? titleSong.getFileName()
          : !TextUtils.isEmpty(titleSong.getTitle()) ? titleSong.getTitle() : modelResources.getString(2131952125);
        Song subtitleSong = (Song)model.item;
        subtitle = SongLabelFormatter.formatSubtitle(model.resources, subtitleSong);
        Song detailSong = (Song)model.item;
        Context context = model.context;
        Resources resources = context.getResources();
        ArrayList<SpannableString> parts = new ArrayList<>();
        // Detail parts are collected in a fixed order (marker badge, pitch, speed), and each is
        // added only when it applies.
        int markerCount = detailSong.getMarkerCount();
        if (markerCount > 0)
        {
          // "@" is replaced by a badge drawable showing the count
          SpannableString badge = new SpannableString("@");
          BadgeDrawable drawable = new BadgeDrawable(context);
          drawable.text = String.valueOf(markerCount);
          // The badge is square, at five sixths of the icon's intrinsic width; a 48 px icon gives
          // 40 px bounds.
          int size = (int)(drawable.icon.getIntrinsicWidth() * 5.0F / 6.0F);
          drawable.setBounds(0, 0, size, size);
          // The image span replaces the single placeholder character, bottom-aligned (0), with
          // flag 17, which is inclusive-exclusive.
          badge.setSpan(new ImageSpan(drawable, 0), 0, 1, 17);
          parts.add(badge);
        }
        // The comparison with 1.0 is exact, so only a changed pitch or speed adds a part; a speed
        // of 1.25 rounds to 125 for the string resource.
        if (detailSong.getPitch() != 1.0F)
        {
          String pitch = ValueFormatter.format(resources, ValueFormatter.semitones(detailSong.getPitch()));
          parts.add(new SpannableString(pitch));
        }
        if (detailSong.getSpeed() != 1.0F)
        {
          String speed = resources.getString(2131952114, Integer.valueOf(Math.round(detailSong.getSpeed() * 100.0F)));
          parts.add(new SpannableString(speed));
        }
        builder = new SpannableStringBuilder();
        Iterator<SpannableString> iterator = parts.iterator();
        // Separators go only between parts, so three parts give two separators, and no parts leave
        // the builder empty.
        if (iterator.hasNext())
        {
          builder.append(iterator.next());
          while (iterator.hasNext())
          {
            String separator = resources.getString(2131951706);
            SpannableString separatorSpan = new SpannableString(separator);
            int argb = Color.argb(20, 255, 255, 255);
            // Only the separator's third character is tinted white at alpha 20 of 255; the
            // separator must be at least three characters long, or setSpan throws.
            separatorSpan.setSpan(new ForegroundColorSpan(argb), 2, 3, 17);
            builder.append(separatorSpan);
            builder.append(iterator.next());
          }
        }
        song = (Song)model.item;
      }
      else
      {
        builder = null;
        song = null;
        coverClick = null;
        title = null;
        subtitle = null;
      }
      if ((l & 0x52L) != 0L)
      {
        ObservableBoolean favoriteField;
        if (model != null) {
          favoriteField = model.favorite;
        } else {
          favoriteField = null;
        }
        selected = true;
        updateRegistration(1, favoriteField);
        if (favoriteField != null) {
          favorite = favoriteField.get();
        } else {
          favorite = false;
        }
      }
      else
      {
        selected = true;
        favorite = false;
      }
      // The row stays selected only when bit 0x10, 0x20 or 0x40 is set, a model exists, and its
      // locked flag or highlighted is true. For example, bit 0x20 with locked false and
      // highlighted true gives selected. Here locked is read directly, not through slot 2.
      if (((l & 0x70L) == 0L) || (model == null) || (!model.locked.get() && !model.highlighted)) {
        selected = false;
      }
      if ((l & 0x54L) != 0L)
      {
        ObservableBoolean lockedField;
        if (model != null) {
          lockedField = model.locked;
        } else {
          lockedField = null;
        }
        // Bit 4 re-reads locked through slot 2 to drive the icon, separately from the selection
        // read above.
        updateRegistration(2, lockedField);
        if (lockedField != null) {
          locked = lockedField.get();
        } else {
          locked = false;
        }
      }
      else
      {
        locked = false;
      }
      if ((l & 0x58L) != 0L)
      {
        ObservableField transitionField;
        if (model != null) {
          transitionField = model.transitionName;
        } else {
          transitionField = null;
        }
        // Bit 8 re-reads transitionName through slot 3.
        updateRegistration(3, transitionField);
        if (transitionField != null) {
          transitionName = (String)transitionField.get();
        } else {
          transitionName = null;
        }
      }
      else
      {
        transitionName = null;
      }
    }
    else
    {
      builder = null;
      song = null;
      favorite = false;
      selected = false;
      locked = false;
      activeStyle = 0;
      transitionName = null;
      coverClick = null;
      title = null;
      subtitle = null;
    }
    boolean itemChanged = (l & 0x50L) != 0L;
    if (itemChanged)
    {
      DataBindingComponent component = mBindingComponent;
      ImageView view = this.coverImage;
      Song previous = this.boundSong;
      // The cover is reloaded only when the song differs by reference from boundSong. A null song
      // clears the bitmap, and the same object is never reloaded.
      if ((song == null) || (song != previous))
      {
        if (song == null) {
          view.setImageBitmap(null);
        } else {
          ImageLoader2.loadCover(component, song, view, null);
        }
      }
      // coverClick is null when there is no model, which removes the frame's listener.
      this.coverFrame.setOnClickListener(coverClick);
      TextViewBindingAdapter.setText(this.detailsView, builder);
      TextViewBindingAdapter.setText(this.titleView, title);
      TextViewBindingAdapter.setText(this.subtitleView, subtitle);
    }
    // setTransitionName exists only from API 21, so older versions skip it.
    if (((0x58L & l) != 0L) && (android.os.Build.VERSION.SDK_INT >= 21)) {
      this.coverFrame.setTransitionName(transitionName);
    }
    if ((0x40L & l) != 0L) {
      // The row listener never changes, so it is set only on a full rebind.
      this.rootLayout.setOnClickListener(this.clickListener);
    }
    if ((l & 0x51L) != 0L)
    {
      this.rootLayout.setActivated(activeStyle != 0);
      TextView view = this.titleView;
      view.setTypeface(Typeface.create(view.getTypeface(), activeStyle));
    }
    if ((0x70L & l) != 0L) {
      this.rootLayout.setSelected(selected);
    }
    if ((l & 0x52L) != 0L) {
      ColorFilterUtils.setVisible(this.favoriteIcon, favorite);
    }
    if ((l & 0x54L) != 0L) {
      ColorFilterUtils.setVisible(this.lockedIcon, locked);
    }
    if (itemChanged) {
      // Saved only after the load check, so that check compares against the previous song.
      this.boundSong = song;
    }
  }
  
  @Override
  public final boolean hasPendingBindings()
  {
    synchronized (this)
    {
      if (this.dirtyFlags == 0L) {
        return false;
      }
    }
    return true;
  }
  
  @Override
  public final void invalidateAll()
  {
    synchronized (this)
    {
      this.dirtyFlags = 64L;
    }
    requestRebind();
  }
  
  /**
   * Routes callbacks by slot 0 to 4. Property id 0 marks the slot's bit, and for the model in slot
   * 4, property 13 also maps to 0x20. Any other id returns false, so no rebind is requested.
   */
  @Override
  public final boolean onFieldChange(int fieldId, Object field, int propertyId)
  {
    if (fieldId != 0)
    {
      boolean handled = true;
      if (fieldId != 1)
      {
        if (fieldId != 2)
        {
          if (fieldId != 3)
          {
            if (fieldId != 4) {
              return false;
            }
            SongLabelFormatter model = (SongLabelFormatter)field;
            if (propertyId == 0)
            {
              synchronized (this)
              {
                this.dirtyFlags |= 0x10L;
              }
            }
            else if (propertyId == 13)
            {
              synchronized (this)
              {
                this.dirtyFlags |= 0x20L;
              }
            }
            else
            {
              handled = false;
            }
            return handled;
          }
          ObservableField transitionField = (ObservableField)field;
          return onCountChanged(propertyId);
        }
        ObservableBoolean lockedField = (ObservableBoolean)field;
        return onLockedChanged(propertyId);
      }
      ObservableBoolean favoriteField = (ObservableBoolean)field;
      return onFavoriteChanged(propertyId);
    }
    ObservableBoolean activeField = (ObservableBoolean)field;
    return onBoldChanged(propertyId);
  }
  
  @Override
  public final boolean setVariable(int variableId, Object item)
  {
    // Registers the model in slot 4 so its change events reach onFieldChange, then marks 0x10 and
    // requests a rebind.
    SongLabelFormatter model = (SongLabelFormatter)item;
    updateRegistration(4, model);
    this.viewModel = model;
    synchronized (this)
    {
      this.dirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(34);
    requestRebind();
    return true;
  }
  
  /**
   * Slot 3 callback that marks the transitionName bit 8.
   */
  public final boolean onCountChanged(int propertyId)
  {
    if (propertyId == 0)
    {
      synchronized (this)
      {
        this.dirtyFlags |= 8L;
        return true;
      }
    }
    return false;
  }
  
  /**
   * Slot 0 callback that marks the active bit 1.
   */
  public final boolean onBoldChanged(int propertyId)
  {
    if (propertyId == 0)
    {
      synchronized (this)
      {
        this.dirtyFlags |= 1L;
        return true;
      }
    }
    return false;
  }
}
