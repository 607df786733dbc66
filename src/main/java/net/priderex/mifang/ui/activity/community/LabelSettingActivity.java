/*
 * Lets the user pick labels, within a limit counted from the added-label flexbox's children, and
 * either returns them to the caller or saves them through the presenter. In add mode the labels
 * from the intent become chips and submit returns them with setResult. Otherwise the presenter
 * loads labels and calls back showLabels, showSearchedLabels, showRequestFailed or showSaved.
 * Every chip goes through addLabel, which keeps selectedLabels and the flexbox children in step
 * and refreshes the remaining-count text. The shared isLoading flag stops a load, search or save
 * from starting while another is pending.
 */
package net.priderex.mifang.ui.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.bean.LabelBean;
import net.priderex.mifang.marker.UpdatePreferentQuestionEvent;
import net.priderex.mifang.marker.UpdateQuestionEvent;
import net.priderex.mifang.contract.LabelContract;
import net.priderex.mifang.presenter.LabelPresenter;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.util.DeviceUtils;
import net.priderex.mifang.widget.LoadingView;

import org.greenrobot.eventbus.EventBus;

public class LabelSettingActivity extends BaseActivity<LabelPresenter> implements LabelContract.LabelView {

    @BindView(R.id.l_layout_head)
    LinearLayout lLayoutHead;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_search)
    TextView etSearch;
    @BindView(R.id.fbl_added_label)
    FlexboxLayout fbl_added_label;
    @BindView(R.id.fbl_searched_label)
    FlexboxLayout fbl_searched_label;
    @BindView(R.id.tv_label_count)
    TextView tv_label_count;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.loading)
    LoadingView loading;

    /**
     * Holds the labels currently shown as chips in fbl_added_label; entries are added and removed
     * together with their chips.
     */
    private ArrayList<LabelBean> selectedLabels;

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    /**
     * Five dp converted to pixels once per instance; every chip uses it as both margin and
     * padding.
     */
    private int margin = DeviceUtils.dpToPx(5);

    /**
     * Refuses the label with a toast when the flexbox already has six children or a selected label
     * has the same label_id; otherwise it adds a chip. The chip goes in at index count - 1, just
     * before the current last child, and with no children that index is -1, which appends.
     * Example: with 3 children before, there are 4 after, so the text offers 2 more; once there
     * are 6 it says no more can be added.
     */
    private void addLabel(final LabelBean label) {
        int count = fbl_added_label.getChildCount();
        if (count < 6) {
            //防止重复添加过滤
            for (LabelBean bean : selectedLabels) {
                if (bean.label_id.equals(label.label_id)) {
                    AppContext.showToast(R.string.gbqytj);
                    return;
                }
            }
            final TextView tvLabel = new TextView(this);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            tvLabel.setLayoutParams(params);
            tvLabel.setPadding(margin, margin, margin, margin);
            tvLabel.setGravity(Gravity.CENTER);
            tvLabel.setText(label.label_name);
            tvLabel.setBackground(getResources().getDrawable(R.drawable.shape_check_code_gray));
            fbl_added_label.addView(tvLabel, count - 1);
            selectedLabels.add(label);
            count = fbl_added_label.getChildCount();
            if (count < 6) {
                tv_label_count.setText("可添加" + (6 - count) + "个");
            } else {
                tv_label_count.setText("不能再添加");
            }

            // Tapping a chip removes both the view and its label, then recomputes the remaining
            // count the same way as when adding.
            tvLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fbl_added_label.removeView(tvLabel);
                    selectedLabels.remove(label);
                    int count = fbl_added_label.getChildCount();
                    if (count < 6) {
                        tv_label_count.setText("可添加" + (6 - count) + "个");
                    } else {
                        tv_label_count.setText("不能再添加");
                    }
                }
            });
        } else {
            AppContext.showToast(R.string.no_more_label);
        }
    }

    /**
     * Builds a chip for a search hit in the lower flexbox. Tapping it runs addLabel, so the limit
     * and the duplicate check still apply, and the search chip itself stays in place.
     */
    private void addSearchedLabel(final LabelBean label) {
        final TextView tvLabel = new TextView(this);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        tvLabel.setLayoutParams(params);
        tvLabel.setPadding(margin, margin, margin, margin);
        tvLabel.setGravity(Gravity.CENTER);
        tvLabel.setText(label.label_name);
        tvLabel.setBackground(getResources().getDrawable(R.drawable.shape_check_code_gray));
        fbl_searched_label.addView(tvLabel);
        //使文本可点击
        tvLabel.setClickable(true);
        tvLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addLabel(label);
            }
        });
    }

    @OnClick({R.id.img_left})
    public void back() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preference_setting;
    }

    @Override
    protected View getStatusBarView() {
        return lLayoutHead;
    }

    /**
     * Set from the isAdd extra in init; it decides both the title and what submit does.
     */
    private boolean isAddMode = false;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        loading.showLoading();
        presenter = new LabelPresenter(this);
        selectedLabels = new ArrayList<>();
        isAddMode = getIntent().getBooleanExtra("isAdd", false);
        // The labels extra is read in both modes but used only in add mode.
        List<LabelBean> labels = (List<LabelBean>) getIntent().getSerializableExtra("labels");
        if (isAddMode) {
            tv_title.setText(R.string.tjbq);
            tvSubmit.setText("确定");
            tvSubmit.setTextColor(getResources().getColor(R.color.green_home));
            for (LabelBean label : labels) {
                addLabel(label);
            }
            loading.hideLoading();
        } else {
            tv_title.setText(R.string.phsz);
            // Marks a request as pending, so searches and saves are refused until showLabels or
            // showRequestFailed clears the flag.
            isLoading = true;
            presenter.loadLabels(1, 10);
        }
        //   搜索监听
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //如果actionId是搜索的id，则进行下一步的操作
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String s = etSearch.getText().toString().trim();
                    if (!CommonUtils.isEmpty(s)) {
                        // A search started while another request is pending is dropped, not
                        // queued.
                        if (isLoading) {
                            return false;
                        }
                        isLoading = true;
                        presenter.searchLabels(1, 10, s);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void showLabels(List<LabelBean> labels) {
        for (LabelBean label : labels) {
            addLabel(label);
        }
        isLoading = false;
        loading.hideLoading();
    }

    @Override
    public void showRequestFailed() {
        isLoading = false;
        loading.hideLoading();
    }

    @Override
    public void showSearchedLabels(List<LabelBean> labels) {
        // An empty or null result still clears the earlier search chips below, which leaves the
        // search area empty.
        if (labels == null || labels.size() == 0) {
            AppContext.showToast(R.string.wzdxgdbq);
        }
        fbl_searched_label.removeAllViews();
        if (labels != null) {
            for (LabelBean label : labels) {
                addSearchedLabel(label);
            }
        }
        isLoading = false;
    }

    /**
     * Returns a new list with the same elements, so the caller can keep or change it without
     * affecting selectedLabels.
     */
    public ArrayList<LabelBean> getSelectedLabels() {
        ArrayList<LabelBean> labels = new ArrayList<>();
        for (int i = 0; i < selectedLabels.size(); i++) {
            labels.add(selectedLabels.get(i));
        }
        return labels;
    }

    /**
     * Package-visible flag that stays true from the start of a load, search or save until its
     * callback runs.
     */
    boolean isLoading = false;

    @OnClick(R.id.tv_submit)
    public void submit() {
        // Add mode returns the selection under "result" with RESULT_OK and does not contact the
        // presenter. The other mode saves and waits for showSaved, unless a request is already
        // pending.
        if (isAddMode) {
            Intent i = new Intent();
            i.putExtra("result", getSelectedLabels());
            setResult(RESULT_OK, i);
            finish();
        } else {
            if (isLoading)
                return;
            isLoading = true;
            presenter.saveLabels(getSelectedLabels());
        }
    }

    @Override
    public void showSaved() {
        // Two sticky events are posted before closing, so the stopped screens behind get them when
        // they start again. isLoading is still reset, because finish does not end this method.
        EventBus.getDefault().postSticky(new UpdatePreferentQuestionEvent());
        EventBus.getDefault().postSticky(new UpdateQuestionEvent());
        finish();
        isLoading = false;
    }
}
