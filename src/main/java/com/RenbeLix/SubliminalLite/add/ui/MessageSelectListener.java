package com.RenbeLix.SubliminalLite.add.ui;

import la.l_2;

/**
 * Callback handed to MessagesAdapter; a picked message's text is copied into the AddActivity input
 * field.
 */
final class MessageSelectListener extends l_2 implements ka.l_2 {
    final AddActivity activity;

    public final void onMessageSelected(String it) {
        AddActivity.fillInput(this.activity, it);
    }

    @Override
    public Object h(Object p1) {
        this.onMessageSelected((String)p1);
        return z9.s_2.a;
    }

    MessageSelectListener(AddActivity activity) {
        super(1);
        this.activity = activity;
    }
}
