/*
 * Builds a small popup dialog with two tappable text items and no dimming behind it.
 * MoreDialogBuilder collects up to two optional click listeners through chainable setters, and
 * create() inflates the layout, wires whichever listeners were set, fixes the width and returns
 * the dialog unshown. Setters must come before create(); a listener set afterwards does not reach
 * a dialog already built.
 */
package net.priderex.mifang.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.priderex.mifang.R;
import net.priderex.mifang.util.DeviceUtils;

public class MoreDialog extends Dialog {

    public MoreDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Holds the context and both listeners until create(), so one builder can produce several
     * dialogs, each wired with the listeners held at that moment.
     */
    public static class MoreDialogBuilder {
        private Context context;
        private View.OnClickListener inlineCustomListener;
        private View.OnClickListener callMifangListener;

        public MoreDialogBuilder(Context context) {
            this.context = context;
        }


        public MoreDialogBuilder setInlineCustomListener(View.OnClickListener listener) {
            this.inlineCustomListener = listener;
            return this;
        }

        public MoreDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MoreDialog moreDialog = new MoreDialog(context, R.style.Translucent_NoTitle);
            View layout = inflater.inflate(R.layout.dialog_more, null, false);
            TextView tvInlineCustom = (TextView) layout.findViewById(R.id.tv_inline_custom);
            TextView tvCallMifang = (TextView) layout.findViewById(R.id.tv_call_mifang);
            // A null listener leaves that item without a click handler, so each item is wired
            // independently of the other.
            if(inlineCustomListener!=null){
                tvInlineCustom.setOnClickListener(inlineCustomListener);
            }
            if(callMifangListener != null){
                tvCallMifang.setOnClickListener(callMifangListener);
            }
            // The content is 110 dp wide, converted to pixels by DeviceUtils.dpToPx, and as tall
            // as its items need.
            moreDialog.setContentView(layout, new LinearLayout.LayoutParams(DeviceUtils.dpToPx(110), LinearLayout.LayoutParams.WRAP_CONTENT));
            Window window = moreDialog.getWindow();
            // Clearing FLAG_DIM_BEHIND keeps the screen behind the popup at full brightness.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            return moreDialog;
        }

        public MoreDialogBuilder setCallMifangListener(View.OnClickListener listener) {
            this.callMifangListener = listener;
            return this;
        }
    }
}
