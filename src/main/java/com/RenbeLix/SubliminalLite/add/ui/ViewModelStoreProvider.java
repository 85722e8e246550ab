package com.RenbeLix.SubliminalLite.add.ui;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import ka.a_2;

import la.l_2;

/**
 * Gives ViewModelLazy the store from activity.t(), read when b() is called, not at construction.
 */
public final class ViewModelStoreProvider extends l_2<ViewModelStore> implements a_2<ViewModelStore> {
    final ComponentActivity activity;

    @Override
    public final ViewModelStore b() {
        ViewModelStore store = this.activity.t();
        return store;
    }

    public ViewModelStoreProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }
}
