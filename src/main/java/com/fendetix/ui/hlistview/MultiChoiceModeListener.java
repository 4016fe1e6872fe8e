/*
 * Extends the action mode callback with a hook that receives a list position, a long value and the
 * new checked state whenever an item's check changes.
 */
package com.fendetix.ui.hlistview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ActionMode;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public interface MultiChoiceModeListener extends ActionMode.Callback {
    public void onItemCheckedStateChanged(ActionMode mode, int position,
                                          long each, boolean checked);
}
