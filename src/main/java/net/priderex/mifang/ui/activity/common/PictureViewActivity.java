/*
 * Full-screen picture viewer. It reads an image URL from the launching intent's url extra, loads
 * it into its single ImageView with Glide, and closes itself when the image is tapped.
 */
package net.priderex.mifang.ui.activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import net.priderex.mifang.R;
import net.priderex.mifang.base.ui.BaseActivity;

public class PictureViewActivity extends BaseActivity{

    @BindView(R.id.layout_main_top)
    RelativeLayout layoutMainTop;
    @BindView(R.id.iv)
    ImageView iv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_view;
    }

    @Override
    protected View getStatusBarView() {
        return layoutMainTop;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Null if the caller put no url extra. The value is handed to Glide unchanged.
        String url = getIntent().getStringExtra("url");

        // thumbnail(0.1f) first shows the same image at a tenth of its size while the full-size
        // version loads.
        Glide.with(this)
            .load(url)
            .thumbnail(0.1f)
            .into(iv);

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
