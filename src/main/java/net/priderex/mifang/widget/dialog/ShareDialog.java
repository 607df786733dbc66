/*
 * Offers a bottom-anchored sheet of share buttons that sends content through the JShare SDK or
 * copies a link. Builder stores the share type, title, text, URL and image URL through chainable
 * setters; create() inflates the layout, binds its buttons to the @OnClick handlers through
 * ButterKnife and places the dialog at the bottom. Each handler builds fresh ShareParams from the
 * builder's current fields, passes them to JShareInterface with one shared result listener, and
 * dismisses the dialog stored by create(), so create() must run before any click.
 */
package net.priderex.mifang.widget.dialog;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;

import java.util.HashMap;

import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.util.AppInstallUtil;

import rx.Observable;
import rx.functions.Action1;

public class ShareDialog extends Dialog  {

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private Context context;
        /**
         * Defaults to 3, the branch of buildShareParams that sends title, text, URL and image URL.
         */
        private int shareType = 3;
        private String shareTitle;
        private String shareText;
        private String shareUrl;
        private String shareImageUrl;
        private ShareDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setShareType(int type){
            shareType=type;
            return this;
        }
        public Builder setText(String text){
            shareText=text;
            return this;
        }
        public Builder setTitle(String title) {
            shareTitle = title;
            return this;
        }
        public Builder setUrl(String url) {
            shareUrl = url;
            return this;
        }
        public Builder setImageUrl(String imageUrl) {
            shareImageUrl = imageUrl;
            return this;
        }

        /**
         * Maps shareType onto the fields it copies: type 1 sends the text plus a bitmap decoded
         * from the bundled answer drawable as image data, type 3 sends title, text, URL and image
         * URL, and any other type sends only the type itself.
         */
        private ShareParams buildShareParams(){
            ShareParams shareParams = new ShareParams();
            shareParams.setShareType(shareType);

            if (shareType == 1) {
                shareParams.setText(shareText);
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.answer, null);
                shareParams.setImageData(bitmap);
            }
            else if (shareType == 3) {
                shareParams.setTitle(shareTitle);
                shareParams.setText(shareText);
                shareParams.setUrl(shareUrl);
                shareParams.setImageUrl(shareImageUrl);
            }

            return shareParams;
        }

        /**
         * Shared by every platform share; only onError reacts, while completion and cancel end
         * silently.
         */
        private PlatActionListener platActionListener = new PlatActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            }

            @Override
            public void onError(Platform platform, int i, int errorCode, Throwable throwable) {
                Log.e("errorCode", errorCode + "");
                // Code 40009 means the target app is missing, so the toast names which app to
                // install, chosen by platform name.
                if (errorCode == 40009) {
                    // 40009: the target app is not installed
                    String message = "";
                    switch (platform.getName()) {
                        case "Wechat":
                        case "WechatMoments":
                            message = "您还未安装微信";
                            break;
                        case "QQ":
                        case "QZone":
                            message = "您还未安装QQ";
                            break;
                        case "SinaWeibo":
                            message = "您还未安装新浪微博";
                            break;
                    }
                    AppContext.showToast(message);
                } else {
                    // Any other failure shows a generic toast, posted to the Android main thread
                    // through observeOn whichever thread the SDK calls back on.
                    Observable.just("分享失败").observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            AppContext.showToast(s);
                        }
                    });
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        };

        public ShareDialog create(){
            dialog = new ShareDialog(context, R.style.Translucent_NoTitle);

            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
            // Binding makes this Builder the click target: each share button's click reaches the
            // matching @OnClick method below through ShareDialog$Builder_ViewBinding.
            ButterKnife.bind(this , layout);

            dialog.setContentView(layout);
            // Gravity BOTTOM pins the dialog to the screen's bottom edge, and the next line
            // applies the BottomDialogAnim window animations to it.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.BottomDialogAnim);

            return dialog;
        }

        /**
         * Params are built at click time, so setters called after create() still change what is
         * shared; the dialog closes at once without waiting for the result listener.
         */
        @OnClick(R.id.btn_share_wechat)
        public void onShareWechat() {
            JShareInterface.share(Wechat.Name, buildShareParams(), platActionListener);
            dialog.dismiss();
        }

        @OnClick(R.id.btn_share_wechat_moment)
        public void onShareWechatMoments() {
            JShareInterface.share(WechatMoments.Name, buildShareParams(), platActionListener);
            dialog.dismiss();
        }

        @OnClick(R.id.btn_share_sina)
        public void onShareSinaWeibo() {
            // Sina Weibo alone is checked by package name before sharing; when it is absent, a
            // not-installed toast is shown and no share is attempted.
            if (AppInstallUtil.isAppInstalled(context, "com.sina.weibo")) {
                JShareInterface.share(SinaWeibo.Name, buildShareParams(), platActionListener);
                dialog.dismiss();
            } else {
                AppContext.showToast("您还未安装新浪微博");
                dialog.dismiss();
            }
        }

        @OnClick(R.id.btn_share_qq)
        public void onShareQQ() {
            JShareInterface.share(QQ.Name, buildShareParams(), platActionListener);
            dialog.dismiss();
        }

        @OnClick(R.id.btn_share_qq_zone)
        public void onShareQQZone() {
            JShareInterface.share(QZone.Name, buildShareParams(), platActionListener);
            dialog.dismiss();
        }

        @OnClick(R.id.btn_share_copy_link)
        public void onShareCopyLink() {
            // Only shareUrl goes to the clipboard, whatever the share type; title and text are not
            // copied.
            ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            manager.setText(shareUrl);
            AppContext.showToast("已复制至剪贴板");
            dialog.dismiss();
        }

    }
}
