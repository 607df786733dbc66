/*
 * Form for posting a review of a room: three star ratings, a text comment and chosen pictures.
 * Picture paths come back from another screen in onActivityResult and are shown by PictureAdapter,
 * which calls removePicture when one is removed. comment() turns the text and each picture into
 * ordered RichTextItem entries, scaling and encoding every image, and hands them with the scores
 * to EvaluationPresenter. The presenter reports back through showSubmitting, hideLoading and
 * showSubmitted.
 */
package net.priderex.mifang.ui.activity.appraise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import net.priderex.mifang.R;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.contract.ToggleContract;
import net.priderex.mifang.presenter.EvaluationPresenter;
import net.priderex.mifang.util.DeviceUtils;
import net.priderex.mifang.util.DraftUtils;
import net.priderex.mifang.ui.adapter.PictureAdapter;
import net.priderex.mifang.widget.RichTextEditor;
import net.priderex.mifang.widget.StarsLayout;

/**
 * 评价
 */
public class CommentAppraiseActivity extends BaseActivity<EvaluationPresenter> implements ToggleContract.ToggleView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.l_layout_head)
    LinearLayout lLayoutHead;
    @BindView(R.id.rating_1)
    StarsLayout rating1;
    @BindView(R.id.rating_2)
    StarsLayout rating2;
    @BindView(R.id.rating_3)
    StarsLayout rating3;
    @BindView(R.id.tv_text_count)
    TextView tvTextCount;
    @BindView(R.id.et_comment)
    EditText etComment;

    @BindView(R.id.btn_comment_appraisal)
    TextView btnCommentAppraisal;

    @BindView(R.id.gv)
    GridView gv;
    private PictureAdapter pictureAdapter;
    private ArrayList<String> selectedPaths;


    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_appraisal;
    }

    @Override
    protected View getStatusBarView() {
        return lLayoutHead;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        tvTitle.setText("发表评价");

        presenter = new EvaluationPresenter(this);

        // PictureAdapter receives a remove callback so that the grid and selectedPaths stay in
        // step; the activity owns the list.
        pictureAdapter = new PictureAdapter(this, 4, new PictureAdapter.OnImageRemoveListener() {
            @Override
            public void onImageRemove(int item) {
                removePicture(item);
            }
        });

        gv.setAdapter(pictureAdapter);

        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole text is counted again on every edit, so 25 characters shows "25/140字".
                tvTextCount.setText(etComment.getText().toString().length() + "/140字");
            }
        });
    }


    @Override
    public void showSubmitted() {
        Toast.makeText(this, "评价成功", Toast.LENGTH_SHORT).show();
        this.finish();
    }

    @Override
    public void hideLoading() {
        // Clears the flag without dismissing progressDialog, so a new tap can submit again.
        submitting = false;
    }

    private ProgressDialog progressDialog;
    /**
     * Guards comment() against a second submit while one is in flight. It is cleared by
     * hideLoading or showSubmitting(false).
     */
    private boolean submitting = false;

    @Override
    public void showSubmitting(boolean show) {
        if (show) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("提交中");
            progressDialog.setMessage("正在提交中，请等待...");
            // Not cancelable, so the dialog stays until showSubmitting(false) dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            // Dismisses the dialog created by the last showSubmitting(true) call and lets
            // comment() run again.
            progressDialog.dismiss();
            submitting = false;
        }
    }

    @OnClick
    public void back() {
        this.finish();
    }

    @OnClick
    public void comment() {
        if(!submitting){
            submitting = true;
            // rating1 is 周边配套 (equipment), rating2 交通状况 (traffic) and rating3 环境绿化 (env).
            // submitEvaluation takes them as equipment, env, traffic.
            int surroundingScore = rating1.getSelectedCount();
            int trafficScore = rating2.getSelectedCount();
            int environmentScore = rating3.getSelectedCount();
            String text = etComment.getText().toString();

            // roomId comes from the intent that AppraisalActivity builds, and is -1 if it is
            // missing.
            int roomId = getIntent().getIntExtra("roomId", -1);
            ArrayList<RichTextEditor.RichTextItem> contents = new ArrayList<>();
            // The text is item 1 and the images follow from 2, so with three pictures the entries
            // are numbered 1, 2, 3 and 4 in selection order.
            contents.add(new RichTextEditor.RichTextItem(1,false,text));

            if(selectedPaths!=null) {
                for (int i=0;i<selectedPaths.size();i++) {
                    // Each picture is scaled to the screen width and encoded with a fresh key from
                    // DraftUtils.createKey. The returned string is stored in place of the path.
                    String imagePath = DraftUtils.encodeImage(this, DraftUtils.scaleImage(selectedPaths.get(i), DeviceUtils.getScreenWidth()), DraftUtils.createKey());
                    contents.add(new RichTextEditor.RichTextItem(i+2,true,imagePath));
                }
            }

            presenter.submitEvaluation(roomId, surroundingScore, environmentScore, trafficScore, text, contents);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 111 && resultCode == Activity.RESULT_OK && data != null) {
            // Request 111 with RESULT_OK replaces the selection with the returned "select_result"
            // list rather than adding to it.
            selectedPaths = data.getStringArrayListExtra("select_result");
            pictureAdapter.setImagePaths(selectedPaths);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    public void removePicture(int i) {
        // Removes by position, so the index must point into selectedPaths in the order the adapter
        // shows it.
        selectedPaths.remove(i);
        pictureAdapter.setImagePaths(selectedPaths);
    }
}
