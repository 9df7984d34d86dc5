/*
 * Base activity that installs a toolbar as the action bar whenever a layout is set. A title set
 * before the toolbar exists is kept and applied once setToolbar runs. The two back-arrow helpers
 * either perform a normal back or open a chosen activity and finish, both with a fade transition,
 * and they do nothing until a toolbar is present.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.almefen.gps.navigation.map.location.route.R;

public abstract class ActivityToolbar extends ActivityBase {

    private Toolbar mToolbar;
    private String mTitle = null;

    /**
     * Subclasses must call setContentView first; before that, mToolbar is null and this returns
     * early.
     */
    public void enableBackArrow() {
        if (mToolbar == null) {
            return;
        }
        mToolbar.setNavigationIcon(R.drawable.ic_back_app);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    /**
     * Opens targetActivity and finishes this one, instead of popping the back stack.
     */
    public void enableBackArrow(Class<? extends Activity> targetActivity) {
        if (mToolbar == null) {
            return;
        }
        mToolbar.setNavigationIcon(R.drawable.ic_back_app);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityToolbar.this, targetActivity));
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        getDelegate().setContentView(layoutResID);
        setToolbar(findViewById(R.id.toolbar));
    }

    /**
     * With a toolbar, it writes the title both to the toolbar and to its activity_title TextView.
     * Without one, it only stores the text in mTitle until setToolbar applies it.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (mToolbar != null) {
            mToolbar.setPadding(0, 0, 0, 0);
            mToolbar.setContentInsetsAbsolute(0, 0);
            mToolbar.setTitle(title);
            ((TextView) mToolbar.findViewById(R.id.activity_title)).setText(title);
            mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            mTitle = title.toString();
        }
    }

    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        mToolbar = toolbar;
        // Applies a title that was set before the toolbar existed. Otherwise it only sets the
        // title color to white.
        if (mTitle != null) {
            setTitle(mTitle);
        } else {
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        }
    }

}
