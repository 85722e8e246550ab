package com.RenbeLix.SubliminalLite.add.ui;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import ka.a_2;

import la.l_2;

/**
 * Gives ViewModelLazy the factory from activity.G(), read when b() is called rather than at
 * construction.
 */
public final class DefaultViewModelFactoryProvider  extends l_2<ViewModelProvider.Factory> implements a_2<ViewModelProvider.Factory> {
    final ComponentActivity activity;

    @Override
    public final ViewModelProvider.Factory b() {
        ViewModelProvider.Factory factory = this.activity.G();
        return factory;
    }

    public DefaultViewModelFactoryProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }
}
