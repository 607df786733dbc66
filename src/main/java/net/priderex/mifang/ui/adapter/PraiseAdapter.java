/*
 * Lists the praises a member has received. Each row shows when the praise happened and a styled
 * line made of the nickname, a fixed connecting phrase and the praised comment text. getView
 * reuses rows through a cached holder. It builds a SpannableStringBuilder for each row and
 * recolours and resizes only the fixed phrase between the nickname and the comment. setPraises
 * swaps the data and redraws.
 */
package net.priderex.mifang.ui.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.bean.PraiseBean;
import net.priderex.mifang.ui.activity.mine.PraiseActivity;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.util.DeviceUtils;

public class PraiseAdapter extends BaseAdapter {

    private PraiseActivity activity;
    /**
     * Package-visible, unlike the activity field. A null value is handled by getCount.
     */
    List<PraiseBean> praises;

    public PraiseAdapter(PraiseActivity activity) {
        this.activity = activity;
        praises = new ArrayList<>();
    }


    public void setPraises(List<PraiseBean> praises) {
        this.praises = praises;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return praises == null ? 0 : praises.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PraiseViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new PraiseViewHolder();
            convertView = View.inflate(activity, R.layout.item_praise, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_root);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PraiseViewHolder) convertView.getTag();
        }
        // The nickname must not be null, since both its concatenation and its length feed the span
        // offsets.
        PraiseBean praise = praises.get(position);
        viewHolder.dateView.setText(CommonUtils.formatTimestamp(praise.praise_time));
        SpannableStringBuilder ssb = new SpannableStringBuilder(praise.nick_name + " 赞了你的评论: " + praise.context);
        // getColor with a resource id resolves the gray5 colour for the phrase.
        ForegroundColorSpan fcs = new ForegroundColorSpan(activity.getResources().getColor(R.color.gray5));
        // The 14sp size is converted to pixels because AbsoluteSizeSpan takes pixels by default.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(DeviceUtils.spToPx(activity, 14));
        // Style the 9-character fixed text that follows the nickname
        ssb.setSpan(fcs, praise.nick_name.length(), praise.nick_name.length() + 9, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Both spans cover the same range. For example, with a three-letter nickname they start at
        // index 3 and end before index 12. The inclusive and exclusive flags only differ for text
        // later inserted at the span edges, which does not happen here.
        ssb.setSpan(ass, praise.nick_name.length(), praise.nick_name.length() + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The spans survive because setText receives the Spanned builder rather than a plain
        // String.
        viewHolder.titleView.setText(ssb);
        return convertView;
    }

    class PraiseViewHolder {
        TextView titleView;
        TextView dateView;
        LinearLayout rootLayout;
    }
}
