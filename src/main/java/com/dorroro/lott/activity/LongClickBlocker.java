/*
 * Shared listener that consumes every long press, so the view's default long-press action never
 * runs.
 */
package com.dorroro.lott.activity;

import android.view.View;

final class LongClickBlocker implements View.OnLongClickListener {
    public static final LongClickBlocker instance = new LongClickBlocker();

    @Override
    public final boolean onLongClick(View v) {
        return true;
    }
}
