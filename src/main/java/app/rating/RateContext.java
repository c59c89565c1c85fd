/*
 * Shared state for the rating dialogs; RateManager's constructor fills the two mutable fields
 * after construction.
 */
package app.rating;

import common.ModeAction;

import analytics.Analytics;

public final class RateContext
{
    public ModeAction dialogFactory;
    public RateResultListener resultListener;
    public final Analytics analytics;

    public RateContext(Analytics analytics)
    {
        this.analytics = analytics;
    }
}
