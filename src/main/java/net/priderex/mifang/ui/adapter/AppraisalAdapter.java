/*
 * Fills a list of Evaluate records, one recycled row each, and handles the "helpful" button.
 * getView reuses or inflates a row, then sets the name, text, date, star score, helpful icon and
 * count, a circular avatar, and a nested image grid. The grid is built by GridViewAdapter from a
 * list of urls packed into one string. Tapping helpful goes to login when no token is stored, and
 * otherwise to the presenter.
 */
package net.priderex.mifang.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.bean.Evaluate;
import net.priderex.mifang.presenter.EvaluatePresenter;
import net.priderex.mifang.ui.activity.appraise.AppraisalActivity;
import net.priderex.mifang.ui.activity.common.LoginRegActivity;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.util.TimeUtils;
import net.priderex.mifang.widget.MyGridView;
import net.priderex.mifang.widget.StarsLayout;

/**
 * 评价列表的适配器
 */

public class AppraisalAdapter extends BaseAdapter {

  /**
   * Kept by reference, not copied. getCount and getView read it directly, so the owner must change
   * this same list and then notify the adapter.
   */
  private ArrayList<Evaluate> evaluates;
  private Context context;
  /**
   * Receives togglePrise calls from the helpful button, with only the row position and the
   * evaluation id.
   */
  private EvaluatePresenter listener;

  public AppraisalAdapter(ArrayList<Evaluate> evaluates, EvaluatePresenter listener,
      Context context) {
    this.evaluates = evaluates;
    this.context = context;
    this.listener = listener;
  }

  @Override public int getCount() {
    return evaluates.size();
  }

  @Override public Object getItem(int position) {
    return null;
  }

  @Override public long getItemId(int position) {
    return 0;
  }

  /**
   * A reused convertView carries its ViewHolder as its tag, so views are only looked up when a row
   * is first inflated.
   */
  @Override public View getView(final int position, View convertView, ViewGroup parent) {
    final AppraisalAdapter.ViewHolder viewHolder;
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.item_appraials, null);
      viewHolder = new AppraisalAdapter.ViewHolder(convertView);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (AppraisalAdapter.ViewHolder) convertView.getTag();
    }

    final Evaluate evaluate = evaluates.get(position);
    viewHolder.tvName.setText(evaluate.getNick_name());
    viewHolder.tvAppraisal.setText(evaluate.getContext());
    viewHolder.tvDate.setText(DateUtils.getRelativeTimeSpanString(context, evaluate.getTime()));
    viewHolder.tvDate.setText(TimeUtils.formatDate(evaluate.getTime()));
    // The total score arrives as a string and is parsed here, so a value that is not numeric
    // throws NumberFormatException while the row is bound.
    viewHolder.starsLayout.setScore(Double.parseDouble(evaluate.getTotal_evaluate()));
    viewHolder.btnHelp.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        String token = AppContext.getPrefString("token", "");
        // An empty stored token means no one is logged in. The login screen is then started for
        // result with request code 250 through a cast to AppraisalActivity, so this adapter must
        // be built with that activity as its context.
        if (CommonUtils.isEmpty(token)) {
          ((AppraisalActivity) context).startActivityForResult(
              new Intent(context, LoginRegActivity.class), 250);
        } else {
          listener.togglePrise(position, evaluate.getEvaluate_id());
        }
      }
    });
    // Only the value 1 gives the highlighted icon and orange count; any other value gives the
    // plain icon and gray text. Both branches set both views, so a recycled row never keeps the
    // previous row's state.
    if (evaluate.getIsPrise() == 1) {
      viewHolder.imgHelp.setImageDrawable(context.getResources().getDrawable(R.drawable.help_select));
      viewHolder.tvHelpCounts.setTextColor(context.getResources().getColor(R.color.orange));
    } else {
      viewHolder.imgHelp.setImageDrawable(context.getResources().getDrawable(R.drawable.help));
      viewHolder.tvHelpCounts.setTextColor(context.getResources().getColor(R.color.ca8a8a8));
    }
    viewHolder.tvHelpCounts.setText(String.valueOf(evaluate.getPrise_count()));

    if (evaluate.getHeadUrl() != null) {
      // The avatar is cropped to a circle. RESULT caching keeps the transformed bitmap on disk, so
      // the crop is not repeated for later rows.
      Glide.with(context)
          .load(evaluate.getHeadUrl())
          .bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(Glide.get(context).getBitmapPool()))
          .diskCacheStrategy(DiskCacheStrategy.RESULT)
          .into(viewHolder.imgHeader);
    } else {
      // A recycled row drops the previous author's avatar.
      Glide.clear(viewHolder.imgHeader);
    }

    String url = evaluate.getUrl();
    if (url != null) {
      // The first and last characters are dropped, and then the quotes are removed. For example,
      // ["a.jpg","b.jpg"] becomes a.jpg,b.jpg, which splits into two urls.
      url = url.substring(1, url.length() - 1).replace("\"", "");
      String[] urls = url.split(",");
      // An empty list such as [] leaves an empty string, and split returns one empty element, so
      // the grid is hidden.
      if (!urls[0].equals("")) {
        viewHolder.gv.setVisibility(View.VISIBLE);
        viewHolder.gv.setAdapter(new GridViewAdapter(urls, context));
      } else {
        viewHolder.gv.setVisibility(View.GONE);
      }
    } else {
      viewHolder.gv.setVisibility(View.GONE);
    }

    return convertView;
  }

  static class ViewHolder {
    @BindView(R.id.img_header) ImageView imgHeader;
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.stars_layout) StarsLayout starsLayout;
    @BindView(R.id.tv_date) TextView tvDate;
    @BindView(R.id.tv_appraisal) TextView tvAppraisal;
    @BindView(R.id.gv) MyGridView gv;
    @BindView(R.id.img_help) ImageView imgHelp;
    @BindView(R.id.tv_help_counts) TextView tvHelpCounts;
    @BindView(R.id.btn_help) LinearLayout btnHelp;

    ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}
