/*
 * Callback given to each MessagesAdapter that AddActivity builds; when invoked with a message
 * string, it puts that text into the activity's input field through AddActivity.fillInput.
 */
package com.RenbeLix.SubliminalLite.add.ui;

import kotlin.jvm.internal.Lambda;

final class MessageSelectListener extends Lambda implements kotlin.jvm.functions.Function1 {
    final AddActivity activity;

    public final void onMessageSelected(String it) {
        AddActivity.fillInput(this.activity, it);
    }

    @Override
    public Object invoke(Object p1) {
        this.onMessageSelected((String)p1);
        return kotlin.Unit.INSTANCE;
    }

    MessageSelectListener(AddActivity activity) {
        super(1);
        this.activity = activity;
    }
}
