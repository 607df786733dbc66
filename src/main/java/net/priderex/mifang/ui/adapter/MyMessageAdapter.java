/*
 * Backs a fixed two-row menu: each row shows a title from a string resource and the latest text
 * set through setMessages, and a tap asks the owning MyMessageActivity to launch that row's list
 * screen. titleIds, targets and texts are parallel arrays indexed by list position.
 */
package net.priderex.mifang.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.priderex.mifang.R;
import net.priderex.mifang.ui.activity.mine.MyMessageActivity;
import net.priderex.mifang.ui.activity.mine.SecretaryMessageActivity;
import net.priderex.mifang.ui.activity.mine.SystemMessageActivity;

/**
 * Two rows: system notices and the secretary, each with its latest title, opening its own list.
 */
public class MyMessageAdapter extends BaseAdapter {
    /**
     * Parallel to targets and texts. getCount takes its length, so a new row needs an entry in all
     * three arrays.
     */
    private static final int[] titleIds = {R.string.xttz, R.string.mfxms};
    private static final Class<?>[] targets = {SystemMessageActivity.class, SecretaryMessageActivity.class};

    private MyMessageActivity activity;
    /**
     * Holds two nulls until setMessages runs. TextView shows null as empty text, so both rows
     * start with a blank content line.
     */
    private String[] texts = new String[2];

    public MyMessageAdapter(MyMessageActivity activity) {
        this.activity = activity;
    }

    public void setMessages(String systemText, String secretaryText) {
        // The order must match titleIds: system text first, secretary text second.
        texts = new String[]{systemText, secretaryText};
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titleIds.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_my_message, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(titleIds[position]);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(texts[position]);
        // Set again on every bind, because a recycled view may have last shown the other row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.launchActivity(targets[position]);
            }
        });
        return convertView;
    }
}
