/*
 * Checks data-binding layouts under Robolectric. It checks that fixed resource ids still name the
 * same entries, and that a hand-built binding for activity_picker finds each view and rebinds on
 * the next main-looper pass. It also checks that a footer binding registers itself on its root,
 * and that every layout in the app's mapper inflates through DataBindingUtil with all its view
 * fields set. Each test inflates against a context wrapped in AppTheme.
 */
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
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import net.ralvivik.riffstudio.R;

import android.util.SparseIntArray;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import net.ralvivik.riffstudio.DataBinderMapperImpl;
import android.content.res.XmlResourceParser;
import android.widget.FrameLayout;
import org.xmlpull.v1.XmlPullParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {
  /**
   * Wrapping the application in AppTheme lets the theme attributes that the layouts reference
   * resolve during inflation.
   */
  private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

  @Test
  public void pinnedIdsKeepTheirNames() {
    // Each fixed number must still resolve to the same name, string or array length, so a change
    // that moves these entries fails here.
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
    // mapBindings walks the tree into an array of six slots, putting each view whose id appears in
    // viewIdIndexes at its listed index; slots 2 to 5 feed the constructor in the order it takes
    // them.
    Object[] views = ViewDataBinding.mapBindings(null, root, 6, null, SearchListBinding.viewIdIndexes);
    SearchListBinding binding = new SearchListBinding(null, root, (ImageButton) views[2], (ImageButton) views[4],
        (RecyclerView) views[5], (EditText) views[3]);
    // Without the root tag, getBinding below would not find this binding.
    binding.setRootTag(root);
    // Marks every binding dirty and posts the rebind instead of running it, which is why pending
    // bindings stay true until the main looper idles.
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

  /** A binding that maps its own views; without an app mapper DataBindingUtil.inflate finds none. */
  @Test
  public void footerBindsItselfToItsRoot() {
    View root = LayoutInflater.from(context).inflate(R.layout.item_setlist_footer, null, false);
    // The constructor maps its own views and registers with the root, yet leaves the root's tag
    // null, as the next two assertions show.
    FrameBinding footer = new FrameBinding(null, root, 1);
    assertSame(footer, DataBindingUtil.getBinding(root));
    assertNull(root.getTag());
    footer.executePendingBindings();
    assertFalse(footer.hasPendingBindings());
  }

  /** Each layout the app's mapper names inflates through DataBindingUtil into a binding whose view fields are all set. */
  @Test
  public void everyMappedLayoutInflatesWithEveryViewBound() throws Exception {
    final SparseIntArray layouts = DataBinderMapperImpl.layoutIds;
    final StringBuilder missing = new StringBuilder();
    for (int i = 0; i < layouts.size(); i++) {
      final int layout = layouts.keyAt(i);
      final String name = context.getResources().getResourceEntryName(layout);
      // a <merge> layout needs the parent it merges into
      final XmlResourceParser xml = context.getResources().getLayout(layout);
      // Advancing to the first start tag reaches the layout's root element, so a merge root is
      // recognized before inflating.
      while (xml.next() != XmlPullParser.START_TAG) {
      }
      final boolean merge = "merge".equals(xml.getName());
      // A merge layout is inflated into a throwaway FrameLayout with attach set, since its
      // children need a parent; other layouts get no parent and no attach.
      final ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), layout,
          merge ? new FrameLayout(context) : null, merge);
      if (binding == null) {
        missing.append(name).append(": no binding\n");
        continue;
      }
      // Walking up to, but not into, ViewDataBinding checks the fields of the generated class and
      // of every binding superclass in between, while skipping the base class's own fields.
      for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
        for (final Field field : c.getDeclaredFields()) {
          // Only instance fields typed as a View or a nested binding count; a null one is reported
          // with its layout, declaring class and field name.
          if (!Modifier.isStatic(field.getModifiers()) && (View.class.isAssignableFrom(field.getType())
              || ViewDataBinding.class.isAssignableFrom(field.getType()))) {
            field.setAccessible(true);
            if (field.get(binding) == null) {
              missing.append(name).append(": ").append(c.getSimpleName()).append('.').append(field.getName()).append('\n');
            }
          }
        }
      }
    }
    // Comparing the whole collected report with an empty string makes a single failure list every
    // layout and field at once.
    assertEquals("", missing.toString());
  }
}
