/*
 * Holds one navigation entry: a name string, an icon resource id, enabled and hidden flags, an
 * optional title, an optional Fragment and an optional callback. Only the two flags can change
 * after construction, and nothing here invokes the callback or shows the fragment.
 */
package com.almefen.gps.navigation.map.location.route.measurement.models;

import android.util.Log;

import androidx.fragment.app.Fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

public class NavigationAction {

    private String nameRes;
    private int iconRes;
    private boolean isEnabled;
    private boolean isHidden;

    /**
     * Accepts a function of NavigationAction or any supertype; getAction returns it as stored,
     * null when none was given.
     */
    @Nullable
    private Function1<? super NavigationAction, Unit> action;

    @Nullable
    private Fragment fragment;

    @Nullable
    private String title;


    public NavigationAction(String nameRes, int iconRes, boolean isEnabled, boolean isHidden, @Nullable String title, @Nullable Fragment fragment, @Nullable Function1<? super NavigationAction, Unit> action) {
        this.nameRes = nameRes;
        this.iconRes = iconRes;
        this.isEnabled = isEnabled;
        this.isHidden = isHidden;
        this.title = title;
        this.fragment = fragment;
        this.action = action;
        // Writes an error-level log entry on every construction.
        Log.e("NavigationAction","NavigationAction");

    }


    @Nullable
    public final Fragment getFragment() {
        return this.fragment;
    }

    public final boolean isEnabled() {
        return this.isEnabled;
    }

    public final void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public final boolean isHidden() {
        return this.isHidden;
    }

    public final void setHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    @Nullable
    public final Function1<? super NavigationAction, Unit> getAction() {
        return action;
    }


    public final int getIconRes() {
        return this.iconRes;
    }

    public final String getNameRes() {
        return this.nameRes;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

}
