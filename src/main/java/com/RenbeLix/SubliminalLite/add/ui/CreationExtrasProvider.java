package com.RenbeLix.SubliminalLite.add.ui;

import androidx.activity.ComponentActivity;

import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Lambda;

/**
 * Creation extras source for ViewModelLazy. With the null producer AddActivity passes, invoke()
 * falls through to activity.getDefaultViewModelCreationExtras().
 */
public final class CreationExtrasProvider extends Lambda<CreationExtras> implements kotlin.jvm.functions.Function0<CreationExtras> {
    final kotlin.jvm.functions.Function0 extrasProducer;
    final ComponentActivity activity;

    // Uses the producer's extras when it gives any, else the activity's defaults
    @Override
    public final CreationExtras invoke() {
        CreationExtras extras;
        kotlin.jvm.functions.Function0 producer;
        if ((producer = this.extrasProducer) != null)
            extras = (CreationExtras)producer.invoke();

        else
            extras = null;

        // A producer that returns null is treated the same as no producer.
        if (extras == null) {
            extras = this.activity.getDefaultViewModelCreationExtras();
        }

        return extras;
    }

    public CreationExtrasProvider(kotlin.jvm.functions.Function0 extrasProducer, ComponentActivity activity) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.activity = activity;
    }
}
