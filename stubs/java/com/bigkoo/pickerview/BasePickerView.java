/*
 * Stand-in for Android-PickerView 3.x's BasePickerView (not served by any registry): a dialog with
 * a title, 取消 and 确定, around the pickers a subclass puts in content. It is not part of the app;
 * README names it.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public abstract class BasePickerView {

    protected final LinearLayout content;
    private final AlertDialog dialog;

    protected BasePickerView(Context context, String title, boolean outSideCancelable) {
        content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        // This stub builds the picker as an AlertDialog, while the library's picker is its own
        // view added to the activity's decor view.
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirm(((AlertDialog) dialog).getButton(which));
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(outSideCancelable);
    }

    /** Called when 确定 is tapped, with that button; the dialog then closes. */
    protected abstract void onConfirm(View v);

    public void show() {
        dialog.show();
    }
}
