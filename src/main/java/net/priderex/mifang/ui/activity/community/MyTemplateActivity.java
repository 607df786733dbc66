/*
 * Shows the templates passed in the intent as a three-column grid under a full-width header that
 * displays their count, and offers an edit mode for removing entries. The templates list backs the
 * adapter: position 0 is the header, and position p shows templates.get(p - 1). The right-hand
 * button switches an isEditting flag on every template and rebinds all rows, which shows or hides
 * each delete button. A removal changes the list first and then tells the adapter about the
 * removed row, the shifted rows and the header count.
 */
package net.priderex.mifang.ui.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.bean.TemplateBean;

public class MyTemplateActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.l_layout_head)
    LinearLayout lLayoutHead;
    @BindView(R.id.recycler_my_template)
    RecyclerView recyclerMyTemplate;

    private MyTemplateAdapter adapter;
    /**
     * The adapter's only data source; the delete buttons remove entries from it in place.
     */
    private List<TemplateBean> templates = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        templates.addAll((List<TemplateBean>) getIntent().getSerializableExtra("templates"));
        tvTitle.setText("我加入的板块");
        tvRight.setText("管理");
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        // Position 0 is the header and takes all three spans; each template takes one span, so
        // templates sit three to a row below the header.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 3 : 1;
            }
        });
        recyclerMyTemplate.setLayoutManager(manager);
        recyclerMyTemplate.setAdapter(adapter = new MyTemplateAdapter());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_template;
    }

    @Override
    protected View getStatusBarView() {
        return lLayoutHead;
    }

    @OnClick(R.id.tv_right)
    public void manage() {
        // The button's current text serves as the mode state: while it shows the manage label,
        // edit mode is off.
        if (tvRight.getText().toString().equals("管理")) {
            for (TemplateBean bean : templates) {
                bean.isEditting = true;
            }
            tvRight.setText("完成");
        } else {
            for (TemplateBean bean : templates) {
                bean.isEditting = false;
            }
            tvRight.setText("管理");
        }
        // Every row's delete button depends on the flag just changed, so all rows are rebound.
        adapter.notifyDataSetChanged();
    }

    class MyTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private int headerType = 0;
        private int itemType = 1;

        @Override
        public int getItemCount() {
            // One extra row for the header, so an empty list still shows the header with a count
            // of 0.
            return templates.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? headerType : itemType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (viewType == headerType) {
                viewHolder = new MyTemplateHeaderViewHolder(LayoutInflater.from(MyTemplateActivity.this)
                        .inflate(R.layout.layout_my_template_header, parent, false));
            } else {
                viewHolder = new MyTemplateViewHolder(LayoutInflater.from(MyTemplateActivity.this)
                        .inflate(R.layout.item_template, parent, false));
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            if (getItemViewType(position) == itemType) {
                final MyTemplateViewHolder holder = (MyTemplateViewHolder) viewHolder;
                // Shifted by one because the header occupies position 0.
                final TemplateBean template = templates.get(position - 1);
                holder.tvName.setText(template.template_name);
                holder.tvNum.setText("人数:" + template.count_member + " 帖数:" + template.count_post);
                holder.llRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyTemplateActivity.this, TemplateActivity.class);
                        intent.putExtra("templateId", template.template_id);
                        launchIntent(intent);
                    }
                });
                if (template.isEditting) {
                    // 显示删除按钮
                    holder.btnDelete.setVisibility(View.VISIBLE);

                    // The listener captures the position from this bind, so it stays correct only
                    // while the rows after it are rebound on each removal.
                    holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //测试  删除item
                            templates.remove(position - 1);
                            MyTemplateAdapter.this.notifyItemRemoved(position);
                            // Rebinds every row from the removed position to the end so their
                            // delete listeners capture their new positions. Example: with three
                            // templates, deleting at position 2 removes index 1, the item count
                            // becomes 3, and the one row now at position 2 is rebound.
                            MyTemplateAdapter.this.notifyItemRangeChanged(position, getItemCount() - position);
                            // the header's count
                            MyTemplateAdapter.this.notifyItemChanged(0);
                        }
                    });
                } else {
                    holder.btnDelete.setVisibility(View.GONE);
                }
            } else {
                ((MyTemplateHeaderViewHolder) viewHolder).tvCount.setText(String.valueOf(templates.size()));
            }
        }

        /**
         * Holder for the header row; binding fills tvCount from the header layout.
         */
        class MyTemplateHeaderViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_count)
            TextView tvCount;

            public MyTemplateHeaderViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * Holder for one template row; binding fills all five views, and onBindViewHolder sets
         * their content and clicks.
         */
        class MyTemplateViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_img)
            ImageView ivImg;
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.tv_num)
            TextView tvNum;
            @BindView(R.id.ll_root)
            LinearLayout llRoot;
            @BindView(R.id.btn_delete)
            ImageView btnDelete;


            public MyTemplateViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
