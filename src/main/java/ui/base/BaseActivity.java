/*
 * Base activity that makes subclasses supply and apply a theme state at creation. It fires
 * onFirstResume when no earlier activity is still alive in memory and offers a switch for
 * edge-to-edge layout.
 */
package ui.base;

import android.os.Bundle;
import android.view.View;

import app.di.provider.ServicesModule;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/** Base activity with an onFirstResume event */
public abstract class BaseActivity extends AppCompatActivity
{
    /**
     * Shared by all subclasses; weak, so a finished activity can be collected, which is what lets
     * onFirstResume fire again.
     */
    public static WeakReference lastResumedActivity;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        ServicesModule initialThemeState = getThemeState();
        applyThemeState(initialThemeState);
    }
    
    public void onFirstResume() {}
    
    @Override
    public void onResume()
    {
        Reference reference = lastResumedActivity;
        // Checked before this activity replaces the reference; moving between two live activities
        // does not count as a first resume.
        if(reference == null || reference.get() == null)
            onFirstResume();
        lastResumedActivity = new WeakReference<>(this);
        super.onResume();
    }
    
    public abstract ServicesModule getThemeState();
    
    public abstract void applyThemeState(ServicesModule themeState);
    
    public final void setImmersive(boolean immersive)
    {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        
        if(immersive)
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(flags);
    }
}
