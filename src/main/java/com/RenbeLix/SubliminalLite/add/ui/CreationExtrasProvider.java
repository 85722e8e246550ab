package com.RenbeLix.SubliminalLite.add.ui;

import androidx.activity.ComponentActivity;

import h0.a_2;

import la.l_2;

/**
 * Creation extras source for ViewModelLazy. With the null producer AddActivity passes, b() falls
 * through to activity.n().
 */
public final class CreationExtrasProvider extends l_2<a_2> implements ka.a_2<a_2> {
    final ka.a_2 extrasProducer;
    final ComponentActivity activity;

    // Uses the producer's extras when it gives any, else the activity's defaults
    @Override
    public final a_2 b() {
        a_2 extras;
        ka.a_2 producer;
        if ((producer = this.extrasProducer) != null)
            extras = (a_2)producer.b();

        else
            extras = null;

        // A producer that returns null is treated the same as no producer.
        if (extras == null) {
            extras = this.activity.n();
        }

        return extras;
    }

    public CreationExtrasProvider(ka.a_2 extrasProducer, ComponentActivity activity) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.activity = activity;
    }
}
