/*
 * Builds a new question from a title, body text, picked pictures and labels chosen in
 * LabelSettingActivity, then hands it to PublishQuestionPresenter.publishPost. post() packs the
 * body and each picture into an ordered list of RichTextItem. The presenter reports through
 * showUploading, which shows a progress dialog with a cancel button, and then showPublishFailed or
 * showPublished. Picture paths return in onActivityResult under request code 111, and labels under
 * 110. A global layout listener, attached on focus of either text field, measures the soft
 * keyboard. It hides the picture panel and lifts the bottom module by the keyboard height.
 */
package net.priderex.mifang.ui.activity.community;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.bean.LabelBean;
import net.priderex.mifang.marker.UpdateQuestionEvent;
import net.priderex.mifang.contract.SwitchContract;
import net.priderex.mifang.presenter.PublishQuestionPresenter;
import net.priderex.mifang.util.DeviceUtils;
import net.priderex.mifang.util.DraftUtils;
import net.priderex.mifang.ui.adapter.PictureAdapter;
import net.priderex.mifang.widget.RichTextEditor.RichTextItem;

import org.greenrobot.eventbus.EventBus;

public class AskQuestionActivity extends BaseActivity<PublishQuestionPresenter> implements View.OnFocusChangeListener, SwitchContract.SwitchView {
    @BindView(R.id.tv_pic_num)
    TextView tvPicNum;
    @BindView(R.id.gv)
    GridView gv;
    @BindView(R.id.rl_module)
    RelativeLayout rl_module;
    @BindView(R.id.ll_pic_root)
    RelativeLayout llPicRoot;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.l_layout_head)
    LinearLayout lLayoutHead;
    @BindView(R.id.tv_add_label)
    TextView tvAddLabel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_title)
    EditText et_title;


    /**
     * Replaced whole by a picker result and shrunk by removePicture. post() reads it unchanged.
     */
    private ArrayList<String> picturePaths;
    private List<RichTextItem> richContents;
    private PictureAdapter pictureAdapter;
    /**
     * Written by the layout listener. showPictureSelect reads it to tell whether the keyboard is
     * open.
     */
    private int keyboardHeight = 0;
    private InputMethodManager inputManager;
    private View decorView;
    private Rect visibleFrame;
    private LinearLayout.LayoutParams moduleLayoutParams;
    /**
     * Sent to LabelSettingActivity as the starting selection and replaced by its result.
     */
    private ArrayList<LabelBean> labels;
    private ProgressDialog progressDialog;
    /**
     * Blocks repeat taps on post(). It is cleared in showPublishFailed and showPublished.
     */
    private boolean submitting = false;

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        tvTitle.setText(R.string.wytw);
        labels = new ArrayList<>();

        picturePaths = new ArrayList<>();
        presenter = new PublishQuestionPresenter(this);
        decorView = getWindow().getDecorView();
        visibleFrame = new Rect();
        moduleLayoutParams = (LinearLayout.LayoutParams) rl_module.getLayoutParams();
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        et_title.setOnFocusChangeListener(this);
        et_content.setOnFocusChangeListener(this);
        // The adapter reports the tapped index, and removePicture drops that path and refreshes
        // the count.
        pictureAdapter = new PictureAdapter(this, 6, new PictureAdapter.OnImageRemoveListener() {
            @Override
            public void onImageRemove(int pos) {
                removePicture(pos);
            }
        });
        gv.setAdapter(pictureAdapter);
    }

    @OnClick
    public void addLabel() {
        Intent intent = new Intent(this, LabelSettingActivity.class);
        intent.putExtra("isAdd", true);
        intent.putExtra("labels", labels);
        // Request code 110 matches the label branch in onActivityResult.
        launchIntentForResult(intent, 110);
    }

    @Override
    public void showPublishFailed() {
        submitting = false;
    }

    /**
     * showUploading(false) dismisses the dialog made by the most recent showUploading(true), so it
     * must come after one.
     */
    @Override
    public void showUploading(boolean show) {
        if (show) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("上传");
            progressDialog.setMessage("正在上传中，请等待...");
            progressDialog.setCancelable(false);
            // The dialog cannot be dismissed by back press, so this button is the way to stop an
            // upload.
            progressDialog.setButton("取消上传", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    presenter.cancelUpload();
                }
            });
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @OnClick
    public void back() {
        finish();
    }

    @Override
    public void showPublished() {
        // Posts a sticky UpdateQuestionEvent on the default EventBus, which the paused Q&A tab gets when it
        // resumes, then closes the screen.
        submitting = false;
        EventBus.getDefault().postSticky(new UpdateQuestionEvent());
        finish();
    }

    public void removePicture(int position) {
        // Removes by index, shifting later paths down, then updates the count and the grid.
        picturePaths.remove(position);
        tvPicNum.setText(String.valueOf(picturePaths.size()));
        pictureAdapter.setImagePaths(picturePaths);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ask_question;
    }

    @Override
    protected View getStatusBarView() {
        return lLayoutHead;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            // A null intent leaves the current pictures as they are.
            if (data != null) {
                picturePaths = data.getStringArrayListExtra("select_result");
                pictureAdapter.setImagePaths(picturePaths);
                tvPicNum.setText(String.valueOf(picturePaths.size()));
            }
        } else if (requestCode == 110 && resultCode == RESULT_OK) {
            // For example, 3 returned labels set the text to "3个标签".
            labels = (ArrayList<LabelBean>) data.getSerializableExtra("result");
            tvAddLabel.setText(labels.size() + "个标签");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        decorView.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardListener);
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    ViewTreeObserver.OnGlobalLayoutListener keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            decorView.getWindowVisibleDisplayFrame(visibleFrame);
            // 软键盘弹出时收起图片面板，并抬起底部模块
            keyboardHeight = DeviceUtils.getScreenHeight() - visibleFrame.bottom;
            // When the keyboard opens, the picture panel is hidden so the two do not stack.
            if (keyboardHeight > 0 && llPicRoot.getVisibility() == View.VISIBLE) {
                llPicRoot.setVisibility(View.GONE);
            }
            moduleLayoutParams.setMargins(0, 0, 0, keyboardHeight);
            rl_module.requestLayout();
        }
    };


    @OnClick
    public void post() {
        // Ignores taps while a publish is pending. submitting is cleared only by the presenter's
        // callbacks.
        if (submitting) return;
        submitting = true;
        String title = et_title.getText().toString().trim();
        String content = et_content.getText().toString().trim();
        String labelNames = "";
        // For example, labels a, b and c join to "a|b|c", and deleteCharAt removes the trailing
        // separator. With no labels, labelNames stays "".
        if (labels != null && labels.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (LabelBean label : labels) {
                builder.append(label.label_name).append("|");
            }
            builder.deleteCharAt(builder.length() - 1);
            labelNames = builder.toString();
        }
        String imagePath;
        richContents = null;
        // Rebuilt on each post so a retry after failure does not duplicate items.
        richContents = new ArrayList<>();
        // The text takes position 1, and pictures follow from 2. Two pictures give items 1, 2 and
        // 3.
        RichTextItem textItem = new RichTextItem(1, false, content);
        richContents.add(textItem);
        for (int i = 0; i < picturePaths.size(); i++) {
            imagePath = picturePaths.get(i);
            // Each path is scaled to the screen width and then passed through getProperPath with
            // the compress width. Only the local copy changes, and picturePaths keeps the
            // originals.
            imagePath = DraftUtils.getScaledImagePath(imagePath, DeviceUtils.getScreenWidth());
            imagePath = DraftUtils.getProperPath(this, imagePath, DraftUtils.getCompressMaxWidth());
            RichTextItem imageItem = new RichTextItem(i + 2, true, imagePath);
            richContents.add(imageItem);
        }
        presenter.publishPost(title, richContents, "0",labelNames);
    }


    @OnClick
    public void showPictureSelect() {
        // With the keyboard open, a tap only hides it, and the layout listener has already hidden
        // the panel. Otherwise each tap toggles the panel.
        if (keyboardHeight > 0) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else if (llPicRoot.getVisibility() == View.GONE) {
            llPicRoot.setVisibility(View.VISIBLE);
        } else {
            llPicRoot.setVisibility(View.GONE);
        }
    }

}
