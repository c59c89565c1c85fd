/*
 * Abstract binding that holds a search layout's text field, two image buttons and a RecyclerView,
 * with no observable fields to track.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.ViewDataBinding;

public abstract class RecyclerSearchBinding extends ViewDataBinding {
    public static final int sIncludes;
    public final EditText editText;
    public final ImageButton leftButton;
    public final RecyclerView recyclerView;
    public final ImageButton rightButton;
    static  {
        sIncludes = 0;
    }

    /**
     * The first ImageButton argument becomes leftButton and the second becomes rightButton. The
     * RecyclerView comes before the EditText in this parameter list, although the fields are
     * declared in another order.
     */
    public RecyclerSearchBinding(Object serviceModule, View view, ImageButton button, ImageButton button2, RecyclerView recyclerView1, EditText editText1) {
        super(serviceModule, view, 0);
        leftButton = button;
        rightButton = button2;
        recyclerView = recyclerView1;
        editText = editText1;
    }

}
