/*
 * Binds a list of TemplateBean to horizontal RecyclerView cells showing name, member and post
 * counts and a cover image. A tap starts TemplateActivity with the board's id. The list is read on
 * every bind and never changed here.
 */
package net.priderex.mifang.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.bean.TemplateBean;
import net.priderex.mifang.ui.activity.community.TemplateActivity;
import net.priderex.mifang.util.UrlUtils;

/**
 * The member's boards in a horizontal row, each opening its board. Rows use item_template, as in
 * MyTemplateActivity, without the delete button.
 */
public class MyTemplateRecyclerAdapter extends RecyclerView.Adapter<MyTemplateRecyclerAdapter.ViewHolder> {

    /**
     * Stored as passed, not copied, so the caller must notify the adapter after changing it.
     * getItemCount needs it to be non-null.
     */
    private List<TemplateBean> templates;
    private Context context;

    public MyTemplateRecyclerAdapter(List<TemplateBean> templates, Context context) {
        this.templates = templates;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the cell layout params from the
        // RecyclerView but leaves attaching the view to the RecyclerView itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_template, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TemplateBean template = templates.get(position);
        holder.tvName.setText(template.template_name);
        // count_member 12 and count_post 30 give "人数:12 帖数:30".
        holder.tvNum.setText("人数:" + template.count_member + " 帖数:" + template.count_post);
        // centerCrop fills the whole image view, cropping the edges of covers that have a
        // different aspect ratio.
        Glide.with(context).load(UrlUtils.addHttpPrefix(template.url)).centerCrop().into(holder.ivImg);
        // The listener is replaced on every bind, so a recycled holder opens the board it
        // currently shows. It uses the final template captured above.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TemplateActivity.class);
                // TemplateActivity must read the same "templateId" key.
                intent.putExtra("templateId", template.template_id);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Finds the three child views once per inflated cell, so binding avoids findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvName;
        TextView tvNum;

        ViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }
}
