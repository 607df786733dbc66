/*
 * Shows a text message in a dialog whose only button closes it. NewsDialogBuilder keeps the text
 * from setContent, and create() inflates the layout, fills the text view and wires the button,
 * returning the dialog unshown.
 */
package net.priderex.mifang.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.priderex.mifang.R;

public class NewsDialog extends Dialog  {

    public NewsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class NewsDialogBuilder {

        private Context context;
        private String content;

        public NewsDialogBuilder(Context context) {
            this.context = context;
        }

        public NewsDialogBuilder setContent(String content){
            this.content = content;
            return this;
        }

        /**
         * The text is read when create() runs, so setContent must come first; a later call does
         * not change a dialog already built.
         */
        public NewsDialog create() {
            final NewsDialog dialog = new NewsDialog(context, R.style.Translucent_NoTitle);

            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_news, null);
            TextView tvContent = (TextView) layout.findViewById(R.id.tv_content);
            tvContent.setText(content);
            // Dismissing is all the button does; nothing is reported back to the caller.
            layout.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(layout);

            return dialog;
        }
    }
}
