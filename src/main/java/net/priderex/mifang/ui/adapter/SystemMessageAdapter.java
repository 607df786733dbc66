/*
 * Accumulates system notices (MessageBean) page by page and shows each one's title, formatted time
 * and text. The text is URL-decoded on every bind, so '+' and percent sequences such as %20 both
 * become spaces.
 */
package net.priderex.mifang.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.bean.MessageBean;
import net.priderex.mifang.ui.activity.mine.SystemMessageActivity;
import net.priderex.mifang.util.CommonUtils;

/**
 * Lists system notices: title, time and text. Pages are appended as they load.
 */
public class SystemMessageAdapter extends BaseAdapter {
    private SystemMessageActivity activity;
    private List<MessageBean> messages = new ArrayList<>();

    public SystemMessageAdapter(SystemMessageActivity activity) {
        this.activity = activity;
    }

    /**
     * Appends. Passing the same page twice shows its notices twice.
     */
    public void addMessages(List<MessageBean> messages) {
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_system_message, null);
        }
        MessageBean message = messages.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(message.title);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(CommonUtils.formatTimestamp(message.time));
        // The text arrives percent-encoded in UTF-8.
        try {
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(URLDecoder.decode(message.context, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this branch is not expected to
            // run.
            e.printStackTrace();
        }
        return convertView;
    }
}
