/*
 * Binds ActivitySplash's three view fields to views in the layout by id, and clears them in reset.
 * The fields are package-private in ActivitySplash, so this class in the same package can assign
 * them directly.
 */
package com.taldera.monetize.whitelabel.timempregos.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taldera.monetize.whitelabel.timempregos.R;

public class ActivitySplash$$ViewInjector<T extends ActivitySplash> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the source, and the quoted field name
        // goes into the error. castView then casts the view to the field's type.
        view = finder.findRequiredView(source, R.id.activity_splash_layout_status, "field 'mLayoutStatus'");
        target.mLayoutStatus = finder.castView(view, R.id.activity_splash_layout_status, "field 'mLayoutStatus'");
        view = finder.findRequiredView(source, R.id.activity_splash_progress_bar, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.activity_splash_progress_bar, "field 'mProgressBar'");
        view = finder.findRequiredView(source, R.id.activity_splash_status, "field 'mStatus'");
        target.mStatus = finder.castView(view, R.id.activity_splash_status, "field 'mStatus'");
    }

    @Override
    public void reset(T target) {
        // Clearing the fields drops the activity's references to the views.
        target.mLayoutStatus = null;
        target.mProgressBar = null;
        target.mStatus = null;
    }
}
