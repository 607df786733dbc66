/*
 * Lists replies to the current user. Each row shows one styled sentence: the replier's nickname,
 * where the reply was made, the thread title, a fixed phrase and the reply text. Two parts of the
 * sentence are drawn smaller and in gray. Tapping a row opens the post or question detail screen
 * through the owning CommentActivity. The list starts empty and is swapped wholesale by
 * setComments.
 */
package net.priderex.mifang.ui.adapter;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.bean.CommentBean;
import net.priderex.mifang.ui.activity.community.PostDetailActivity;
import net.priderex.mifang.ui.activity.community.QuestionDetailActivity;
import net.priderex.mifang.ui.activity.mine.CommentActivity;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.util.DeviceUtils;

public class CommentAdapter extends BaseAdapter {

  /**
   * This activity serves as the context for inflating rows and reading resources, and it starts
   * the detail screens through launchIntent.
   */
  private CommentActivity activity;
  private List<CommentBean> comments;
  /**
   * The color and the text size (14sp converted to pixels) are resolved once in the constructor,
   * not for every row.
   */
  private final int grayColor;
  private final int textSize;

  public CommentAdapter(CommentActivity activity) {
    this.activity = activity;
    comments = new ArrayList<>();

    grayColor = this.activity.getResources().getColor(R.color.gray5);
    textSize = DeviceUtils.spToPx(this.activity, 14);
  }

  /**
   * Replaces the list reference and redraws. A null list shows zero rows, because getCount checks
   * for null.
   */
  public void setComments(List<CommentBean> comments) {
    this.comments = comments;
    notifyDataSetChanged();
  }

  @Override public int getCount() {
    return comments == null ? 0 : comments.size();
  }

  @Override public Object getItem(int position) {
    return null;
  }

  @Override public long getItemId(int position) {
    return 0;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      convertView = View.inflate(this.activity, R.layout.item_comment, null);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    final CommentBean comment = comments.get(position);

    // Each label is 5 characters long: a space, three characters and a space. The span offsets
    // below depend on that length. An unknown type leaves the label empty.
    String commentType = "";
    if (comment.type.equals("post")) {
      commentType = " 在帖子 ";
    } else if (comment.type.equals("answer")) {
      commentType = " 在问答 ";
    } else if (comment.type.equals("comment")) {
      commentType = " 在评论 ";
    }

    // Any exception while building the title, such as a null field, is printed, and this row's
    // title and date are left empty.
    try {
      SpannableStringBuilder ssbTitle = new SpannableStringBuilder(
          comment.nick_name
              + commentType
              + comment.title
              + " 中回复了你： "
              + comment.context
      );

      // Grays and shrinks the location label right after the nickname. For example, with the
      // nickname "Amy" (length 3), the span covers offsets 3 to 8, which is exactly " 在帖子 ".
      ssbTitle.setSpan(new ForegroundColorSpan(grayColor),
          comment.nick_name.length(),
          comment.nick_name.length() + 5,
          Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      ssbTitle.setSpan(new AbsoluteSizeSpan(textSize),
          comment.nick_name.length(),
          comment.nick_name.length() + 5,
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

      // Grays and shrinks the fixed phrase " 中回复了你： ", which is 8 characters long and sits just
      // before the reply text. The end offset is the total length minus the reply length, and the
      // start is 8 characters earlier.
      ssbTitle.setSpan(new ForegroundColorSpan(grayColor),
          ssbTitle.length()
              - comment.context.length()
              - 8,
          ssbTitle.length() - comment.context.length(),
          Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      ssbTitle.setSpan(new AbsoluteSizeSpan(textSize),
          ssbTitle.length()
              - comment.context.length()
              - 8,
          ssbTitle.length() - comment.context.length(),
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

      holder.tvTitle.setText(ssbTitle);

      holder.tvDate.setText(CommonUtils.formatTimestamp(comment.time));
    } catch (Exception e) {
      e.printStackTrace();
      // A reused row keeps no earlier reply's title or date.
      holder.tvTitle.setText("");
      holder.tvDate.setText("");
    }

    // The listener is set again on every bind, so a recycled row opens its current reply. Posts
    // open PostDetailActivity with "postId". Answers and comments open QuestionDetailActivity with
    // "questionId". Any other type does nothing.
    holder.llRoot.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        String id = comment.id;
        if (comment.type.equals("post")) {
          Intent intent = new Intent(activity, PostDetailActivity.class);
          intent.putExtra("postId", id);
          activity.launchIntent(intent);
        } else if (comment.type.equals("answer")
            || comment.type.equals("comment")) {
          Intent intent = new Intent(activity, QuestionDetailActivity.class);
          intent.putExtra("questionId", id);
          activity.launchIntent(intent);
        }
      }
    });

    return convertView;
  }

  static class ViewHolder {
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_date) TextView tvDate;
    @BindView(R.id.ll_root) LinearLayout llRoot;

    ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}
