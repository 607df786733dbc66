/*
 * Builds the home screen list as up to four section rows, each with its own view type and layout.
 * They are a header with three template entries and their post counts, a pager over myTemplates at
 * three per page, a pager over recommendTemplates at six per page, and a grid over
 * recommendTemplates at nine. itemTypes holds the type of each row in order. updateTemplates
 * stores any new lists, adds or drops the second row by the saved login flag, and refreshes. The
 * pager rows split a list into GridView pages through TemplateAdapter and keep a row of dots in
 * step with the shown page.
 */
package net.priderex.mifang.ui.adapter;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.bean.TemplateBean;
import net.priderex.mifang.ui.activity.common.MainActivity;
import net.priderex.mifang.ui.activity.community.TemplateActivity;
import net.priderex.mifang.ui.fragment.MiHomeFragment;
import net.priderex.mifang.util.DeviceUtils;

public class MiHomeAdapter extends BaseAdapter {
    /**
     * These hold the dot indicators of the most recently built pagers of types 3 and 2. The page
     * listeners read these fields when a page is selected.
     */
    ImageView[] pointViews3;
    ImageView[] pointViews2;
    /**
     * Five dp converted to pixels, used as the left and right padding of each dot.
     */
    int padding;
    private MiHomeFragment fragment;
    /**
     * Row type codes. BaseAdapter requires them to lie between 0 and getViewTypeCount() - 1, which
     * is 3 here.
     */
    private static int VIEW_TYPE_1 = 0;
    private static int VIEW_TYPE_2 = 1;
    private static int VIEW_TYPE_3 = 2;
    private static int VIEW_TYPE_4 = 3;
    private final LayoutInflater inflater;
    /**
     * The view type of each row, in display order; its size is the row count.
     */
    private List<Integer> itemTypes;
    List<TemplateBean> myTemplates;
    List<TemplateBean> recommendTemplates;
    List<TemplateBean> headerTemplates;

    public MiHomeAdapter(MiHomeFragment fragment) {
        this.fragment = fragment;
        padding = DeviceUtils.dpToPx(5);
        inflater = LayoutInflater.from(this.fragment.getActivity());
        itemTypes = new ArrayList<>();
        itemTypes.add(VIEW_TYPE_1);
        itemTypes.add(VIEW_TYPE_2);
        itemTypes.add(VIEW_TYPE_3);
        itemTypes.add(VIEW_TYPE_4);
        // With all four types in place, this call drops the second row when the user is not logged
        // in, giving [0, 2, 3]. When logged in it keeps [0, 1, 2, 3]. headerTemplates stays null.
        updateTemplates(null, null, null);
        // Nine hard-coded sample entries fill the template lists until updateTemplates supplies
        // real ones.
        myTemplates = new ArrayList<>();
        myTemplates.add(new TemplateBean("金海首府", "100", "20"));
        myTemplates.add(new TemplateBean("新希望", "100", "20"));
        myTemplates.add(new TemplateBean("中央湖公馆", "100", "20"));
        myTemplates.add(new TemplateBean("金海首府2", "100", "20"));
        myTemplates.add(new TemplateBean("新希望2", "100", "20"));
        myTemplates.add(new TemplateBean("中央湖公馆2", "100", "20"));
        myTemplates.add(new TemplateBean("金海首府3", "100", "20"));
        myTemplates.add(new TemplateBean("新希望3", "100", "20"));
        myTemplates.add(new TemplateBean("中央湖公馆3", "100", "20"));
        recommendTemplates = new ArrayList<>();
        // Both fields now refer to the same list, so the recommended rows show the same nine
        // samples.
        recommendTemplates = myTemplates;
    }

    /**
     * A null argument keeps the current list for that section, so callers can update one section
     * at a time.
     */
    public void updateTemplates(List<TemplateBean> headerTemplates, List<TemplateBean> myTemplates, List<TemplateBean> recommendTemplates) {
        if (headerTemplates != null) {
            this.headerTemplates = headerTemplates;
        }
        if (myTemplates != null) {
            this.myTemplates = myTemplates;
        }
        if (recommendTemplates != null) {
            this.recommendTemplates = recommendTemplates;
        }

        // The second row is only shown to logged-in users
        if (itemTypes.size() == 3 && AppContext.getPrefBoolean("isLogin", false)) {
            itemTypes.add(1, VIEW_TYPE_2);
        } else if (itemTypes.size() == 4 && !AppContext.getPrefBoolean("isLogin", false)) {
            itemTypes.remove(1);
        }
        // Refreshes even when every argument is null, so calling with three nulls re-applies the
        // login check and redraws.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemTypes.size();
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
    public int getViewTypeCount() {
        // Fixed at four so that each type keeps its own pool of recycled views even while type 2
        // is absent.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return itemTypes.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == VIEW_TYPE_1) {
            ViewHolder1 holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_mi_home_1, null);
                holder = new ViewHolder1(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder1) convertView.getTag();
            }

            // Needs at least three header entries. Until then, the texts and click handlers keep
            // whatever the inflated or recycled row already had.
            if (headerTemplates != null && headerTemplates.size() > 2) {
                holder.tvPost1.setText("帖数：" + headerTemplates.get(0).count_post);
                holder.tvPost2.setText("帖数：" + headerTemplates.get(1).count_post);
                holder.tvPost3.setText("帖数：" + headerTemplates.get(2).count_post);

                // The handlers read headerTemplates at click time, so they open the template id
                // from the latest list.
                holder.llGfzs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(fragment.getActivity(), TemplateActivity.class);
                        intent.putExtra("templateId", headerTemplates.get(0).template_id);
                        ((BaseActivity) fragment.getActivity()).launchIntent(intent);
                    }
                });
                holder.llZxfs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(fragment.getActivity(), TemplateActivity.class);
                        intent.putExtra("templateId", headerTemplates.get(1).template_id);

                        ((BaseActivity) fragment.getActivity()).launchIntent(intent);
                    }
                });
                holder.llGgjy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(fragment.getActivity(), TemplateActivity.class);
                        intent.putExtra("templateId", headerTemplates.get(2).template_id);

                        ((BaseActivity) fragment.getActivity()).launchIntent(intent);
                    }
                });
            }
        } else if (itemViewType == VIEW_TYPE_2) {
            ViewHolder2 holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_mi_home_2, null);
                holder = new ViewHolder2(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }

            List<View> list = new ArrayList<View>();
            // Three templates per page, rounded up: nine give three pages, ten give four, and an
            // empty list gives none.
            final int pageCount = (int) Math.ceil(myTemplates.size() * 1.0 / 3);
            for (int i = 0; i < pageCount; i++) {
                GridView gridView = (GridView) inflater.inflate(R.layout.item_template_my, null);
                // Each page's GridView gets the whole list plus its page index and page size. The
                // cast requires the fragment to be hosted by MainActivity.
                gridView.setAdapter(new TemplateAdapter((MainActivity) fragment.getActivity(), myTemplates, i, 3));
                list.add(gridView);
            }
            holder.vp.setAdapter(new ViewPagerAdapter(list));

            // A recycled row still holds its previous dots, so they are removed before the new
            // ones are added.
            holder.ll_points.removeAllViews();
            pointViews2 = new ImageView[pageCount];
            for (int i = 0; i < pageCount; i++) {
                pointViews2[i] = new ImageView(fragment.getActivity());
                if (i == 0) {
                    pointViews2[i].setImageResource(R.drawable.fc_block_circle_grey_active);
                } else {
                    pointViews2[i].setImageResource(R.drawable.fc_block_circle_grey);
                }
                pointViews2[i].setPadding(padding, 0, padding, 0);
                holder.ll_points.addView(pointViews2[i]);
            }

            // Replaces any earlier listener. On each page change it marks the dot at the selected
            // position active and all the others inactive.
            holder.vp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    for (int i = 0; i < pageCount; i++) {
                        if (i == position) {
                            pointViews2[i].setImageResource(R.drawable.fc_block_circle_grey_active);
                        } else {
                            pointViews2[i].setImageResource(R.drawable.fc_block_circle_grey);
                        }
                    }
                }
            });
        } else if (itemViewType == VIEW_TYPE_3) {
            // This row ignores convertView and inflates a fresh layout on every call, looking up
            // its pager and dot layout directly. As a result, there are no old dots to remove.
            convertView = inflater.inflate(R.layout.view_mi_home_3, null);
            ViewPager viewPager = (ViewPager) convertView.findViewById(R.id.vp);
            LinearLayout ll_points = (LinearLayout) convertView.findViewById(R.id.points);

            List<View> list = new ArrayList<View>();
            // Six templates per page: nine give two pages, and six give one.
            final int pageCount = (int) Math.ceil(recommendTemplates.size() * 1.0 / 6);
            for (int i = 0; i < pageCount; i++) {
                GridView gridView = (GridView) inflater.inflate(R.layout.item_template_my, null);
                gridView.setAdapter(new TemplateAdapter((MainActivity) fragment.getActivity(), recommendTemplates, i, 6));
                list.add(gridView);
            }
            viewPager.setAdapter(new ViewPagerAdapter(list));

            pointViews3 = new ImageView[pageCount];
            for (int i = 0; i < pageCount; i++) {
                pointViews3[i] = new ImageView(fragment.getActivity());
                if (i == 0) {
                    pointViews3[i].setImageResource(R.drawable.fc_block_circle_grey_active);
                } else {
                    pointViews3[i].setImageResource(R.drawable.fc_block_circle_grey);
                }
                pointViews3[i].setPadding(padding, 0, padding, 0);
                ll_points.addView(pointViews3[i]);
            }

            viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    for (int i = 0; i < pageCount; i++) {
                        if (i == position) {
                            pointViews3[i].setImageResource(R.drawable.fc_block_circle_grey_active);
                        } else {
                            pointViews3[i].setImageResource(R.drawable.fc_block_circle_grey);
                        }
                    }
                }
            });
        } else if (itemViewType == VIEW_TYPE_4) {
            ViewHolder4 holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_mi_home_4, null);
                holder = new ViewHolder4(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder4) convertView.getTag();
            }

            // A single grid, given page 0 with a page size of nine, built anew on every bind.
            holder.gv.setAdapter(new TemplateAdapter((MainActivity) fragment.getActivity(), recommendTemplates, 0, 9));
        }
        return convertView;
    }

    /**
     * Holds the grid of a type-4 row, filled by ButterKnife.bind through the generated ViewHolder4
     * binding.
     */
    static class ViewHolder4 {
        @BindView(R.id.gv)
        GridView gv;

        ViewHolder4(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolder3 {
        @BindView(R.id.vp)
        ViewPager vp;
        @BindView(R.id.points)
        LinearLayout ll_points;
    }

    /**
     * Holds the pager and dot layout of a type-2 row, filled by ButterKnife.bind in the
     * constructor.
     */
    static class ViewHolder2 {
        @BindView(R.id.vp)
        ViewPager vp;
        @BindView(R.id.points)
        LinearLayout ll_points;

        ViewHolder2(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the header row's views, filled by ButterKnife.bind. The entry and the post-count text
     * with the same position (llGfzs with tvPost1, llZxfs with tvPost2, llGgjy with tvPost3) both
     * use the header template at that index.
     */
    static class ViewHolder1 {
        @BindView(R.id.tv_post1)
        TextView tvPost1;
        @BindView(R.id.ll_gfzs)
        LinearLayout llGfzs;
        @BindView(R.id.tv_post2)
        TextView tvPost2;
        @BindView(R.id.ll_zxfs)
        LinearLayout llZxfs;
        @BindView(R.id.tv_post3)
        TextView tvPost3;
        @BindView(R.id.ll_ggjy)
        LinearLayout llGgjy;

        ViewHolder1(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
