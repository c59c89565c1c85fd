/*
 * Binds a setlist row holder to a tile with an image quad, a title, a details line and a check
 * icon, and turns row taps into opening that setlist. setVariable and the observer callbacks only
 * set bits in dirtyFlags under the object lock and request a rebind; executeBindings then takes
 * and clears those bits and updates only the views the bits cover. Observed slot 0 watches the
 * holder's titleHighlight, slot 1 watches its subtitleHighlight, and slot 2 watches the holder
 * itself.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ObservableBoolean;
import callback.ClickHandler;
import callback.ClickListener;
import androidx.databinding.DataBindingComponent;
import app.dispatch.TaskRunnable;
import io.realm.RealmList;
import app.setlist2.BasicSetlist;
import app.setlist2.Setlist;
import net.ralvivik.riffstudio.RiffStudioActivity;
import net.ralvivik.riffstudio.main.master.ui.ImageQuadView;
import app.setlist.SetlistFragment;
import app.setlists.SetlistViewHolder;
import util.ColorFilterUtils;
import views.ViewTaskQueue;

public final class QuadItemBinding
  extends ViewDataBinding
  implements ClickHandler
{
  public SetlistViewHolder viewModel;
  public final ImageQuadView imageQuad;
  public final TextView titleView;
  public final TextView detailsView;
  // Dirty bits: 1 selected, 2 active, 4 view model, 8 full rebind
  public long dirtyFlags;
  public final RelativeLayout rootLayout;
  public final ImageView checkIcon;
  public final ClickListener clickListener;
  
  /**
   * Views come from binding indices 0 root, 1 image quad, 2 check icon, 3 title and 4 details.
   * invalidateAll replaces the initial -1 with bit 8, which every mask in executeBindings
   * includes, so the first pass applies everything.
   */
  public QuadItemBinding(DataBindingComponent component, View view)
  {
    super(component, view, 3);
    Object[] views = ViewDataBinding.mapBindings(component, view, 5, null, null);
    this.imageQuad = (ImageQuadView)views[1];
    this.titleView = (TextView)views[3];
    this.detailsView = (TextView)views[4];
    this.dirtyFlags = -1L;
    this.imageQuad.setTag(null);
    this.rootLayout = (RelativeLayout)views[0];
    this.rootLayout.setTag(null);
    this.checkIcon = (ImageView)views[2];
    this.checkIcon.setTag(null);
    this.titleView.setTag(null);
    this.detailsView.setTag(null);
    setRootTag(view);
    // Source id 1 is handed back to handleClick, which does not use it.
    this.clickListener = new ClickListener(this, 1);
    invalidateAll();
  }
  
  @Override
  public final void handleClick(int sourceId)
  {
    SetlistViewHolder holder = this.viewModel;
    if (holder != null)
    {
      Object item = holder.item;
      if (item != null)
      {
        String setlistId = ((BasicSetlist)item).getId();
        ((BasicSetlist)holder.item).getName();
        app.setlists.SetlistFragment fragment = holder.fragment;
        if ((fragment.actionMode == null) && ((fragment.getActivity() instanceof RiffStudioActivity)))
        {
          RiffStudioActivity activity = (RiffStudioActivity)fragment.getActivity();
          if (activity.setlistFragment != null)
          {
            View contentView = activity.findViewById(android.R.id.content);
            // Only once per content view until the queued task has run
            if (ViewTaskQueue.queuedViews.add(contentView))
            {
              // The chosen setlist is fetched by id and set on the fragment's live value before
              // the task is queued.
              SetlistFragment setlistFragment = activity.setlistFragment;
              Setlist selection = setlistFragment.setlistStore.findSetlist(setlistId);
              setlistFragment.setlistLive.setValue(selection);
              ViewTaskQueue.enqueue(contentView, new TaskRunnable(activity, 19, contentView));
            }
          }
        }
      }
    }
  }
  
  /**
   * Flags are copied and zeroed inside the lock, so a change that arrives mid-pass sets new bits
   * for the next pass instead of being lost.
   */
  @Override
  public final void executeBindings()
  {
    int activeStyle = 0;
    long l;
    synchronized (this)
    {
      l = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    SetlistViewHolder holder = this.viewModel;
    Uri[] uris;
    String details;
    String name;
    boolean selected;
    if ((0xFL & l) != 0L)
    {
      // Only bit 4 (holder) or bit 8 (full rebind) recomputes images, title and details. With a
      // null holder all three stay null, and the views are cleared below.
      if (((l & 0xCL) != 0L) && (holder != null))
      {
        Object item = holder.item;
        if (item == null)
        {
          // An item that is absent yields an empty image array rather than null.
          uris = new Uri[0];
        }
        else
        {
          RealmList imageUris = ((BasicSetlist)item).getImageUris();
          uris = new Uri[imageUris.size()];
          int size = imageUris.size();
          for (int index = 0; index < size; index++) {
            uris[index] = Uri.parse((String)imageUris.get(index));
          }
        }
        if (holder.item == null)
        {
          details = null;
        }
        else
        {
          StringBuilder builder = new StringBuilder();
          int songCount = ((BasicSetlist)holder.item).getSongCount();
          Object[] countArgs = { ((BasicSetlist)holder.item).getSongCount() };
          Resources resources = holder.resources;
          StringBuilder summary = builder.append(resources.getQuantityString(2131820548, songCount, countArgs))
            .append(resources.getString(2131951705));
          // The duration is divided by 60000 and rounded up. For example, 125000 gives 2.08, so 3
          // total minutes, which is 0 hours and 3 minutes; 7200000 gives 120, which is 2 hours and
          // 0 minutes.
          int totalMinutes = (int)Math.ceil(((BasicSetlist)holder.item).getDuration() / 60000.0F);
          int minutes = totalMinutes % 60;
          int hours = totalMinutes / 60;
          ArrayList<String> parts = new ArrayList<>();
          if (hours > 0) {
            parts.add(resources.getQuantityString(2131820544, hours, Integer.valueOf(hours)));
          }
          // Minutes are listed when nonzero or when there are no hours, so a total of 0 still
          // shows a zero-minutes part, while a whole number of hours shows hours only.
          if ((minutes != 0) || (hours == 0)) {
            parts.add(resources.getQuantityString(2131820546, minutes, Integer.valueOf(minutes)));
          }
          details = summary.append(TextUtils.join(" ", parts)).toString();
        }
        Object current = holder.item;
        name = current == null ? null : ((BasicSetlist)current).getName();
      }
      else
      {
        details = null;
        name = null;
        uris = null;
      }
      // Bits 1, 4 or 8 re-read titleHighlight. updateRegistration moves slot 0 to the holder's
      // current field, or unregisters it when that field is null, which counts as not selected.
      if ((l & 0xDL) != 0L)
      {
        ObservableBoolean selectedField;
        if (holder != null) {
          selectedField = holder.titleHighlight;
        } else {
          selectedField = null;
        }
        updateRegistration(0, selectedField);
        if (selectedField != null) {
          selected = selectedField.get();
        } else {
          selected = false;
        }
      }
      else
      {
        selected = false;
      }
      // Bits 2, 4 or 8 re-read subtitleHighlight, and activeStyle becomes 1 (Typeface.BOLD) or 0
      // (NORMAL).
      if ((l & 0xEL) != 0L)
      {
        ObservableBoolean activeField;
        if (holder != null) {
          activeField = holder.subtitleHighlight;
        } else {
          activeField = null;
        }
        updateRegistration(1, activeField);
        if (activeField != null) {
          activeStyle = activeField.get() ? 1 : 0;
        }
      }
    }
    else
    {
      details = null;
      name = null;
      uris = null;
      selected = false;
    }
    if ((0xCL & l) != 0L)
    {
      this.imageQuad.setImageUris(uris);
      TextViewBindingAdapter.setText(this.titleView, name);
      TextViewBindingAdapter.setText(this.detailsView, details);
    }
    if ((8L & l) != 0L) {
      // The click listener never changes, so it is attached only on a full rebind.
      this.rootLayout.setOnClickListener(this.clickListener);
    }
    if ((0xEL & l) != 0L)
    {
      this.rootLayout.setActivated(activeStyle != 0);
      TextView view = this.titleView;
      // Typeface.create keeps the title's current family and swaps only its style.
      view.setTypeface(Typeface.create(view.getTypeface(), activeStyle));
    }
    if ((l & 0xDL) != 0L)
    {
      this.rootLayout.setSelected(selected);
      ColorFilterUtils.setVisible(this.checkIcon, selected);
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
      this.dirtyFlags = 8L;
    }
    requestRebind();
  }
  
  /**
   * Routes observer callbacks by slot, and only property id 0, a whole-object change, sets a bit.
   * Any other property or slot returns false, so ViewDataBinding requests no rebind.
   */
  @Override
  public final boolean onFieldChange(int fieldId, Object field, int propertyId)
  {
    if (fieldId != 0)
    {
      boolean handled = true;
      if (fieldId != 1)
      {
        if (fieldId != 2) {
          return false;
        }
        SetlistViewHolder holder = (SetlistViewHolder)field;
        if (propertyId == 0)
        {
          synchronized (this)
          {
            this.dirtyFlags |= 4L;
          }
        }
        else
        {
          handled = false;
        }
        return handled;
      }
      ObservableBoolean activeField = (ObservableBoolean)field;
      return onActiveChanged(propertyId);
    }
    ObservableBoolean selectedField = (ObservableBoolean)field;
    return onSelectionChanged(propertyId);
  }
  
  @Override
  public final boolean setVariable(int variableId, Object item)
  {
    // Registering the holder in slot 2 lets its own change events reach onFieldChange. Bit 4 then
    // recomputes the text, the images and both highlights.
    SetlistViewHolder holder = (SetlistViewHolder)item;
    updateRegistration(2, holder);
    this.viewModel = holder;
    synchronized (this)
    {
      this.dirtyFlags |= 4L;
    }
    notifyPropertyChanged(34);
    requestRebind();
    return true;
  }
  
  /**
   * Slot 1 callback that marks the subtitleHighlight bit 2.
   */
  public final boolean onActiveChanged(int propertyId)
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
   * Slot 0 callback that marks the titleHighlight bit 1.
   */
  public final boolean onSelectionChanged(int propertyId)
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
