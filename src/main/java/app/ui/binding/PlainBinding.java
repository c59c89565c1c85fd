package app.ui.binding;

import android.view.View;

import app.binding.BindingInflater;

public abstract class PlainBinding extends BindingInflater {

    public PlainBinding(Object bindingComponent, View root_, int localFieldCount) {
        super(bindingComponent, root_, localFieldCount); 
    }
}
