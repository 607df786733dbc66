/*
 * Produces a MoreDialog that sits near the top-right corner and closes on an outside tap, with one
 * listener serving both items.
 */
package net.priderex.mifang.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import net.priderex.mifang.util.DeviceUtils;

public class MoreDialogFactory {
    public static MoreDialog createMoreDialog(Context context, View.OnClickListener listener){
        // Both items get the same listener, which receives the clicked view and so can tell them
        // apart by its id.
        MoreDialog moreDialog = new MoreDialog.MoreDialogBuilder(context)
                .setCallMifangListener(listener)
                .setInlineCustomListener(listener)
                .create();
        moreDialog.setCanceledOnTouchOutside(true);
        Window window = moreDialog.getWindow();
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = DeviceUtils.dpToPx(5);
        lp.y = DeviceUtils.dpToPx(30);
        return moreDialog;
    }
}
