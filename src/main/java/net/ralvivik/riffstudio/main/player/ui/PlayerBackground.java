/*
 * Hosts a pair of scroll panels inflated from a layout and routes offsets to them: the vertical
 * image offset goes to both the left and right panels, while the scroll offset goes only to the
 * panel held as current.
 */
package net.ralvivik.riffstudio.main.player.ui;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.ui.binding.ScrollPanelBinding;

import net.ralvivik.riffstudio.R;

public class PlayerBackground extends FrameLayout {
    public static final int DEFAULT_VALUE = 0;

    public final ScrollPanelBinding binding;
    public PlayerBackgroundScrollView primaryScrollView;
    public PlayerBackgroundScrollView currentScrollView;
    public final int animationDuration;

    public PlayerBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_player_background, this, true);
        setBackgroundColor(ContextCompat.getColor(context, R.color.windowBackground));
        // Both references start at the left panel, so scroll offsets reach it until
        // currentScrollView is reassigned.
        primaryScrollView = currentScrollView = binding.leftScrollPanel;
        animationDuration = context.getResources().getInteger(R.integer.medium_animation_duration);
    }

    public void setImageTranslationYOffset(float offset) {
        ScrollPanelBinding bindings = binding;
        bindings.leftScrollPanel.setContentTranslationYOffset(offset);
        bindings.rightScrollPanel.setContentTranslationYOffset(offset);
    }

    public void setScrollOffset(float offset) {
        currentScrollView.setScrollOffset(offset);
    }
}
