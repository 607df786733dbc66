/*
 * Fills a list of Headline records, one recycled row each. Each row shows the title, author, a
 * relative publish time, a view count, and three thumbnails taken from a comma-separated url
 * string. The last row hides its divider. The detail button opens the article in WebActivity, with
 * an address built from the headline's news id.
 */
package net.priderex.mifang.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import net.priderex.mifang.R;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.bean.Headline;
import net.priderex.mifang.ui.activity.common.WebActivity;
import net.priderex.mifang.util.TimeUtils;
import net.priderex.mifang.util.UrlUtils;

public class HeadlinesAdapter extends BaseAdapter {

  private Context context;
  /**
   * Kept by reference. getCount, getView and the last-row check all read this same list.
   */
  private ArrayList<Headline> headlines;

  public HeadlinesAdapter(Context context, ArrayList<Headline> headlines) {
    this.context = context;
    this.headlines = headlines;
  }

  @Override public int getCount() {
    return headlines.size();
  }

  @Override public Object getItem(int position) {
    return null;
  }

  @Override public long getItemId(int position) {
    return 0;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.item_headlines, null);
      viewHolder = new ViewHolder(convertView);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    final Headline headline = headlines.get(position);
    viewHolder.tvHeadlinesTitle.setText(headline.getTitle());
    viewHolder.tvPublisher.setText(headline.getAuthor());
    viewHolder.tvPublishTime.setText(TimeUtils.formatRelativeTime(headline.getCreate_time()));
    viewHolder.tvBrowseTimes.setText(String.valueOf(headline.getViews()));

    // The url string is expected to hold at least three comma-separated entries, because entries
    // 0, 1 and 2 are read directly. Each entry gets an http prefix from UrlUtils before Glide
    // loads it.
    String[] imgUrls = headline.getUrls().split(",");
    Glide.with(context)
        .load(UrlUtils.addHttpPrefix(imgUrls[0]))
        .into(viewHolder.imgHeadlinesOne);
    Glide.with(context)
        .load(UrlUtils.addHttpPrefix(imgUrls[1]))
        .into(viewHolder.imgHeadlinesTwo);
    Glide.with(context)
        .load(UrlUtils.addHttpPrefix(imgUrls[2]))
        .into(viewHolder.imgHeadlinesThree);

    // Only the final row hides the divider. The other branch shows it again, so a recycled last
    // row that scrolls to the middle gets its divider back.
    if (position == headlines.size() - 1) {
      viewHolder.imgDivider.setVisibility(View.GONE);
    } else {
      viewHolder.imgDivider.setVisibility(View.VISIBLE);
    }

    // The click handler captures this row's headline, so each rebind points the button at the
    // current article. The context is cast to BaseActivity to call launchIntent, so the adapter
    // must be created with such an activity.
    viewHolder.btnDetail.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(
            "url",
            "http://203.0.113.10/message/headMessageDetail?newsId=" + headline.getNews_id()
        );
        ((BaseActivity) context).launchIntent(intent);
      }
    });

    return convertView;
  }

  static class ViewHolder {
    @BindView(R.id.tv_headlines_title) TextView tvHeadlinesTitle;
    @BindView(R.id.img_headlines_one) ImageView imgHeadlinesOne;
    @BindView(R.id.img_headlines_two) ImageView imgHeadlinesTwo;
    @BindView(R.id.img_headlines_three) ImageView imgHeadlinesThree;
    @BindView(R.id.tv_publisher) TextView tvPublisher;
    @BindView(R.id.tv_publish_time) TextView tvPublishTime;
    @BindView(R.id.tv_browse_times) TextView tvBrowseTimes;
    @BindView(R.id.btn_detail) LinearLayout btnDetail;
    @BindView(R.id.img_divider) View imgDivider;

    ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}
