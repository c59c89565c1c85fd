package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.SlowViewPager;

import com.google.android.material.tabs.TabLayout;

import net.ralvivik.riffstudio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {
  private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

  @Test
  public void pinnedIdsKeepTheirNames() {
    Resources res = context.getResources();
    String pkg = context.getPackageName();
    assertEquals(0x7f0a00bd, res.getIdentifier("dataBinding", "id", pkg));
    assertEquals(pkg + ":layout/activity_riff_studio", res.getResourceName(0x7f0d0021));
    assertEquals(pkg + ":layout/view_workspace_pager", res.getResourceName(0x7f0d00be));
    assertEquals(pkg + ":layout/mtrl_layout_snackbar_include", res.getResourceName(0x7f0d0083));
    assertEquals(pkg + ":plurals/songs_removed", res.getResourceName(0x7f110007));
    assertEquals(pkg + ":menu/action_mode_songs", res.getResourceName(0x7f0f0002));
    assertEquals("Unknown title", res.getString(0x7f1301fd));
    assertEquals(4, res.getStringArray(0x7f030003).length);
  }

  /** The mapper's steps for activity_picker: every view found by its id, of the type cast to. */
  @Test
  public void pickerViewsAreFoundByTheirIds() {
    View root = LayoutInflater.from(context).inflate(R.layout.activity_picker, null, false);
    assertEquals("layout/activity_picker_0", root.getTag());
    Object[] views = ViewDataBinding.mapBindings(null, root, 6, null, SearchListBinding.viewIdIndexes);
    SearchListBinding binding = new SearchListBinding(null, root, (ImageButton) views[2], (ImageButton) views[4],
        (RecyclerView) views[5], (EditText) views[3]);
    binding.setRootTag(root);
    binding.invalidateAll();
    assertNotNull(views[1]);
    assertNotNull(binding.leftButton);
    assertNotNull(binding.rightButton);
    assertNotNull(binding.recyclerView);
    assertNotNull(binding.editText);
    assertSame(binding, DataBindingUtil.getBinding(root));
    assertTrue(binding.hasPendingBindings());
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse("the posted rebind ran the pending bindings", binding.hasPendingBindings());
  }

  /** Tagged (binding_N) and id slots mixed, with the app's own pager. */
  @Test
  public void showcaseAndHeaderViewsTakeTheirSlots() {
    View root = LayoutInflater.from(context).inflate(R.layout.activity_feature_showcase, null, false);
    Object[] views = ViewDataBinding.mapBindings(null, root, 8, null, TabPagerFragmentBinding.sViewsWithIds);
    TabPagerFragmentBinding showcase = new TabPagerFragmentBinding(null, root, (ImageView) views[1], (ImageButton) views[6],
        (ImageButton) views[5], (Button) views[7], (SlowViewPager) views[4], (TabLayout) views[3]);
    assertNotNull(views[2]);
    assertNotNull(showcase.imageView);
    assertNotNull(showcase.firstButton);
    assertNotNull(showcase.secondButton);
    assertNotNull(showcase.button);
    assertNotNull(showcase.viewPager);
    assertNotNull(showcase.tabLayout);

    View header = LayoutInflater.from(context).inflate(R.layout.layout_breadcrumbs_header, null, false);
    Object[] slots = ViewDataBinding.mapBindings(null, header, 3, null, ButtonPanelBinding.VIEW_IDS);
    ButtonPanelBinding crumbs = new ButtonPanelBinding(null, header, (Button) slots[2], (ImageButton) slots[1]);
    assertTrue(slots[0] instanceof LinearLayout);
    assertNotNull(crumbs.leftTab);
    assertNotNull(crumbs.rightTab);
  }

  /** A binding that maps its own views; without an app mapper DataBindingUtil.inflate finds none. */
  @Test
  public void footerBindsItselfToItsRoot() {
    View root = LayoutInflater.from(context).inflate(R.layout.item_setlist_footer, null, false);
    FrameBinding footer = new FrameBinding(null, root, 1);
    assertSame(footer, DataBindingUtil.getBinding(root));
    assertNull(root.getTag());
    footer.executePendingBindings();
    assertFalse(footer.hasPendingBindings());
  }
}
