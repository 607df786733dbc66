/*
 * Shows a grid of images from an array of url strings. Each cell loads its image center-cropped,
 * and tapping it opens AppraisalViewPageActivity at that index with the whole array.
 */
package net.priderex.mifang.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import net.priderex.mifang.R;
import net.priderex.mifang.ui.activity.appraise.AppraisalViewPageActivity;

/**
 * Gridview 适配器
 */

public class GridViewAdapter extends BaseAdapter {

  /**
   * The array is used as given. Its length is the cell count, and it is passed unchanged to the
   * viewer on click.
   */
  private String[] urls;
  private Context context;

  public GridViewAdapter(String[] urls, Context context) {
    this.urls = urls;
    this.context = context;
  }

  @Override public int getCount() {
    return urls.length;
  }

  @Override public Object getItem(int position) {
    return null;
  }

  @Override public long getItemId(int position) {
    return 0;
  }

  @Override public View getView(final int position, View convertView, ViewGroup parent) {

    GridViewAdapter.ViewHolder viewHolder;
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.edit_imageview2, null);
      viewHolder = new GridViewAdapter.ViewHolder(convertView);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (GridViewAdapter.ViewHolder) convertView.getTag();
    }
    // The close icon in the shared cell layout is hidden on every bind, so grid cells never show
    // it.
    viewHolder.ivClose.setVisibility(View.GONE);

    String url = urls[position];
    if (!urls[position].contains("http://") && !urls[position].contains("https://")) {
      url = "http://" + urls[position];
    }

    Glide.with(context)
        .load(url)
        .centerCrop()
        .into(viewHolder.ivImage);

    // The viewer receives the original strings, without the prefix added above.
    viewHolder.ivImage.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        Intent intent = new Intent(context, AppraisalViewPageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("index", position); //启动图片浏览器的Activity时需要传递当前点击图片的Position
        bundle.putStringArray("urls", urls);
        intent.putExtras(bundle);
        context.startActivity(intent);
      }
    });

    return convertView;
  }

  static class ViewHolder {
    @BindView(R.id.iv_image) ImageView ivImage;
    @BindView(R.id.iv_close) ImageView ivClose;

    ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}
