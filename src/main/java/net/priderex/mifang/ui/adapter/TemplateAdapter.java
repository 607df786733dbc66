/*
 * Shows one page of a shared list of templates, with an image, a name and member and post counts
 * for each. page and pageSize are fixed at construction and turn a row position into an absolute
 * index, page * pageSize + position, which getTemplate, getItemId and getView all use. Images load
 * through Glide, centre-cropped with rounded corners. A tap opens TemplateActivity with the
 * template id.
 */
package net.priderex.mifang.ui.adapter;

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

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import net.priderex.mifang.R;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.bean.TemplateBean;
import net.priderex.mifang.ui.activity.community.TemplateActivity;
import net.priderex.mifang.util.DeviceUtils;

public class TemplateAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<TemplateBean> templates;
    /**
     * The 5dp radius is converted to pixels once and reused for every row's image.
     */
    private final int cornerRadius;
    private int page;
    private int pageSize;

    public TemplateAdapter(BaseActivity activity, List<TemplateBean> templates, int page, int pageSize) {
        this.activity = activity;
        // The full list is kept and each page reads its own slice through offsets, so it is not
        // copied.
        this.templates = templates;
        this.page = page;
        this.pageSize = pageSize;
        cornerRadius = DeviceUtils.dpToPx(5);
    }

    public TemplateBean getTemplate(int position) {
        // For example, page 2 with pageSize 4 maps position 1 to index 9 in the full list.
        return templates.get(page * pageSize + position);
    }

    // A full page, or whatever is left on the last page
    @Override
    public int getCount() {
        // With 10 templates and a page size of 4, pages 0 and 1 return 4 because 10 exceeds 4 and
        // 8. Page 2 returns 10 - 8 = 2.
        return templates.size() > (page + 1) * pageSize ? pageSize : templates.size() - page * pageSize;
    }

    @Override
    public Object getItem(int position) {
        return getTemplate(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the absolute index, so it stays unique across pages.
        return page * pageSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_template, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This uses the same offset as getTemplate, and it is final so the click listener can
        // capture it.
        final TemplateBean template = templates.get(page * pageSize + position);
        holder.tvName.setText(template.template_name);
        holder.tvNum.setText("人数:" + template.count_member + " 帖数:" + template.count_post);
        // Any url starting with "http", which includes https, is kept as it is. Others get an http
        // scheme added so Glide can load them.
        String url = template.url.startsWith("http") ? template.url : "http://" + template.url;
        // The transformations apply in order: centre crop to fill the view, then rounded corners
        // with zero margin.
        Glide.with(activity)
                .load(url)
                .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(activity),
                        new RoundedCornersTransformation(Glide.get(activity).getBitmapPool(), cornerRadius, 0)})
                .into(holder.ivImg);
        // The listener is reattached on each bind so a recycled row opens its current template.
        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TemplateActivity.class);
                intent.putExtra("templateId", template.template_id);
                activity.launchIntent(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.ll_root)
        LinearLayout llRoot;

        ViewHolder(View view) {
            // Fills the annotated fields from the row view and fails if any bound view is missing.
            ButterKnife.bind(this, view);
        }
    }
}
