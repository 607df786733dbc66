/*
 * Shows one message loaded by id: init reads the id from the intent, asks SecretaryPresenter for
 * it, and showMessage renders its HTML text in tvContent. Images in that HTML are fetched
 * asynchronously with Glide through HtmlImageGetter. Each image starts as an empty drawable, then
 * gets a screen-wide scaled bitmap and bounds once it downloads, after which the text is redrawn.
 */
package net.priderex.mifang.ui.activity.mine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import net.priderex.mifang.R;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.bean.SecretaryMessageBean;
import net.priderex.mifang.contract.SecretaryContract;
import net.priderex.mifang.presenter.SecretaryPresenter;
import net.priderex.mifang.util.DeviceUtils;
import net.priderex.mifang.widget.LoadingView;

/**
 * 小秘书消息详情
 */

public class MessageDetailActivity extends BaseActivity<SecretaryPresenter> implements SecretaryContract.SecretaryView {

    //region Controls
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.l_layout_head)
    LinearLayout lLayoutHead;
    @BindView(R.id.loading)
    LoadingView loading;
    @BindView(R.id.tv_content)
    TextView tvContent;
    //endregion

    //region Session Variables
    private String newsId;
    //endregion

    //region Physical Variables
    private boolean isLoading = false;
    //endregion

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected View getStatusBarView() {
        return lLayoutHead;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        loading.showLoading();
        newsId = getIntent().getStringExtra("newsId");
        tvTitle.setText(R.string.xxxq);
        presenter = new SecretaryPresenter(this);
        isLoading = true;
        // The loading overlay set earlier is hidden by either showMessage or showLoadFailed.
        presenter.loadSecretaryMessage(newsId);
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void showMessage(SecretaryMessageBean message) {
        HtmlImageGetter getter = new HtmlImageGetter(tvContent);
        // "\r\n" is replaced before "\n". In the reverse order, a CRLF pair would become a stray
        // "\r" followed by one break.
        String content = message.context.replace("\r\n", "<br />").replace("\n", "<br />");
        // Html.fromHtml calls the getter once for each img source it meets and uses the returned
        // drawable in the text.
        tvContent.setText(Html.fromHtml(content, getter, null));
        isLoading = false;
        loading.hideLoading();
    }

    @Override
    public void showLoadFailed() {
        // On failure only the overlay is removed. tvContent keeps whatever it already shows.
        isLoading = false;
        loading.hideLoading();
    }

    //region 点击事件
    @OnClick(R.id.img_left)
    public void back() {
        finish();
    }
    //endregion

    public class HtmlImageGetter implements Html.ImageGetter {
        TextView textView;//这个就是传进来的TextView

        public HtmlImageGetter(TextView textview) {
            this.textView = textview;//得到TextView
        }

        @Override
        public Drawable getDrawable(String source) {
            // Returned right away with no bitmap and zero bounds, so the image takes no space
            // until its download finishes.
            final ScaledBitmapDrawable bd = new ScaledBitmapDrawable();
            //通过Glide异步下载这个图片
            Glide.with(MessageDetailActivity.this).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {//下载完毕会回调这个方法，resource就是Bitmap
                    // Scales the image to the screen width minus 20dp of margin, keeping its
                    // aspect ratio. For example, a screen 1080 px wide where 20dp is 60 px, with a
                    // 510 px wide image, gives (1080 − 60) / 510 = 2.0.
                    float scaleRatio = ((float) DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(20)) / resource
                            .getWidth();//按屏幕宽度（减去边距）计算缩放比例
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleRatio, scaleRatio);//算出缩放矩阵
                    Bitmap bitmap = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(),
                            matrix, true);//得到缩放后的Bitmap
                    // Filling in the drawable that the text already holds means no new span is
                    // needed. Setting the bounds gives it its real size.
                    bd.bitmap = bitmap;//传进这个Bitmap
                    bd.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());//设置绘制区域

                    textView.invalidate();//告诉系统需要重绘
                    // Setting the same text again makes the TextView lay out once more, so the
                    // image's new bounds take effect.
                    textView.setText(textView.getText());//刷新
                }
            });
            //下载是异步的，这里先返回还没有Bitmap的Drawable，下载完成后再刷新TextView
            return bd;
        }

        /**
         * A drawable whose bitmap can be supplied after it has been handed to the text.
         */
        private class ScaledBitmapDrawable extends BitmapDrawable {// 继承BitmapDrawable类

            protected Bitmap bitmap;//缩放后的Bitmap

            @Override
            public void draw(Canvas canvas) {
                // Before the download completes this draws nothing, leaving a blank zero-size
                // area.
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, 0, 0, getPaint());//把Bitmap绘出来

                }
            }
        }
    }
}
