/*
 * Data-binding model for the value selector layout, holding the settings key and the owning dialog
 * on top of a ResourceWrapper over its resources.
 */
package app.valueselector;

import android.content.res.Resources;

import app.infra.ResourceWrapper;

public final class ValueSelectorModel extends ResourceWrapper {
    public String settingsKey;
    public final ValueSelectorDialog dialog;

    public ValueSelectorModel(Resources resources, ValueSelectorDialog dialog) {
        super(resources);
        this.dialog = dialog;
    }
}
