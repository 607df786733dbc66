/*
 * Turns batches of secretary messages into a flat list, one row per message. A second list,
 * parallel to the first, records which rows start a batch, so the time header appears only on
 * those rows. addMessages appends rather than replaces, so later pages extend the list. A row tap
 * hands an intent for MessageDetailActivity to the owning activity to start.
 */
package net.priderex.mifang.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.bean.NewsBatch;
import net.priderex.mifang.bean.SecretaryMessageBean;
import net.priderex.mifang.ui.activity.mine.MessageDetailActivity;
import net.priderex.mifang.ui.activity.mine.SecretaryMessageActivity;
import net.priderex.mifang.util.UrlUtils;

/**
 * Lists the secretary's messages batch by batch, one row per message; the first row of a batch
 * shows the batch time above it. A row opens the message in MessageDetailActivity.
 */
public class SecretaryMessageAdapter extends BaseAdapter {
    private SecretaryMessageActivity activity;
    private List<SecretaryMessageBean> messages = new ArrayList<>();
    /**
     * Parallel to messages: the batch time for the first message of a batch, null for the rest.
     */
    private List<String> times = new ArrayList<>();

    public SecretaryMessageAdapter(SecretaryMessageActivity activity) {
        this.activity = activity;
    }

    /**
     * Appends in order. Two batches, A with 3 messages at time tA and B with 1 at time tB, give
     * four rows with times [tA, null, null, tB]. A batch whose msg list is empty adds no row, so
     * its time is never shown.
     */
    public void addMessages(List<NewsBatch> batches) {
        for (NewsBatch batch : batches) {
            for (int i = 0; i < batch.msg.size(); i++) {
                messages.add(batch.msg.get(i));
                times.add(i == 0 ? batch.time : null);
            }
        }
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
            convertView = View.inflate(activity, R.layout.item_secretary_message, null);
        }
        final SecretaryMessageBean message = messages.get(position);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        // Hidden when null, so a recycled row that last showed a header does not keep it.
        tvTime.setVisibility(times.get(position) == null ? View.GONE : View.VISIBLE);
        tvTime.setText(times.get(position));
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(message.title);
        ((TextView) convertView.findViewById(R.id.tv_summary)).setText(message.summary);
        Glide.with(activity).load(UrlUtils.addHttpPrefix(message.url)).centerCrop()
                .into((ImageView) convertView.findViewById(R.id.iv_img));
        convertView.findViewById(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MessageDetailActivity.class);
                // news_id goes out as a String, so the detail screen must read "newsId" as a
                // String.
                intent.putExtra("newsId", String.valueOf(message.news_id));
                // The intent is passed to the activity's own launchIntent instead of being started
                // here.
                activity.launchIntent(intent);
            }
        });
        return convertView;
    }
}
