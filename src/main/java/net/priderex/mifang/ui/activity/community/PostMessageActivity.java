/*
 * Composes a new post for the board given by the "templateId" extra, with a title field and a
 * RichTextEditor body. A picture chosen from the gallery is inserted into the editor by file path.
 * post sends the template id, the trimmed title and the editor's data to the presenter. The
 * presenter calls showUploading around the upload and showPublished when done, which posts a
 * sticky event and closes the screen. As on the detail screen, a global layout listener keeps the
 * bottom module above the keyboard.
 */
package net.priderex.mifang.ui.activity.community;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import net.priderex.mifang.R;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.contract.ReplyStateContract;
import net.priderex.mifang.marker.UpdatePostEvent;
import net.priderex.mifang.presenter.PublishPostPresenter;
import net.priderex.mifang.util.DraftUtils;
import net.priderex.mifang.util.DeviceUtils;
import net.priderex.mifang.widget.RichTextEditor;

import org.greenrobot.eventbus.EventBus;

public class PostMessageActivity extends BaseActivity<PublishPostPresenter> implements View.OnFocusChangeListener,ReplyStateContract.ReplyStateView {


    @BindView(R.id.rl_module)
    RelativeLayout rl_module;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.l_layout_head)
    LinearLayout lLayoutHead;
    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.rte_content)
    RichTextEditor rte_content;

    /**
     * Read once in init and passed unchanged to every publish.
     */
    private String templateId;

    /**
     * A new dialog is created on each showUploading(true); only the last one is kept.
     */
    private ProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_message;
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    protected View getStatusBarView() {
        return lLayoutHead;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        tvTitle.setText(R.string.xdtz);
        templateId = getIntent().getStringExtra("templateId");
        presenter = new PublishPostPresenter(this);
        // Assigned before the focus listeners are set, which use them through layoutListener.
        rootView = getWindow().getDecorView();
        visibleFrame = new Rect();
        // The cast holds only while rl_module sits directly inside a LinearLayout.
        moduleLayoutParams = (LinearLayout.LayoutParams) rl_module.getLayoutParams();
        et_title.setOnFocusChangeListener(this);
        rte_content.setOnFocusChangeListener(this);
    }

    private View rootView;
    private Rect visibleFrame;

    private LinearLayout.LayoutParams moduleLayoutParams;
    private int keyboardHeight;

    @OnClick(R.id.tv_post)
    public void post() {
        // The title is trimmed, but neither the title nor the body is checked for emptiness here.
        String title = et_title.getText().toString().trim();
        presenter.publishPost(templateId, title, rte_content.buildEditData());
    }

    /**
     * Here this means publishing is done. It posts a sticky UpdatePostEvent on the default EventBus (the
     * board below is stopped and takes it on its next onStart), then closes the screen.
     */
    @Override
    public void showPublished() {
        EventBus.getDefault().postSticky(new UpdatePostEvent());
        finish();
    }

    @OnClick(R.id.img_left)
    public void back() {
        finish();
    }

    // Keeps the bottom module above the soft keyboard
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            rootView.getWindowVisibleDisplayFrame(visibleFrame);
            keyboardHeight = DeviceUtils.getScreenHeight() - visibleFrame.bottom;
            moduleLayoutParams.setMargins(0, 0, 0, keyboardHeight);
            rl_module.requestLayout();

        }
    };

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @OnClick(R.id.rl_camera)
    public void choosePicture(){
        // 1023 ties the gallery pick to the check in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        launchIntentForResult(intent,1023);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful pick with a result Intent inserts an image; the URI is turned into a
        // file path for the editor.
        if(requestCode == 1023&&resultCode == Activity.RESULT_OK&&data !=null){
            Uri uri = data.getData();
            String filepath = DraftUtils.getPath(this,uri);
            rte_content.insertImage(filepath);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Removes the listener before the activity is torn down.
        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        super.onDestroy();
    }

    @Override
    public void showUploading(boolean show) {
        if(show) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("上传");
            progressDialog.setMessage("正在上传中，请等待...");

            //点击对话框以外的地方不能让它停止
            progressDialog.setCancelable(false);
            progressDialog.setButton("取消上传",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    presenter.cancelUpload();
                }
            });
            progressDialog.show();
        }else progressDialog.dismiss();
    }
    
}
