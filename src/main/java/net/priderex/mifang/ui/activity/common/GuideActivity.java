/*
 * First-run walkthrough in which a ViewPager shows full-size guide images and the start button
 * appears only on the last page. A stored "isGuide" flag records that the guide was finished. init
 * checks the flag and goes straight to MainActivity when it is set, and toMain sets the flag and
 * does the same. The ImageViews are built up front and handed to a small PagerAdapter that only
 * attaches and detaches those fixed views.
 */
package net.priderex.mifang.ui.activity.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;

import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.util.Logger;

public class GuideActivity extends BaseActivity {

  /**
   * Both the page count and the last-page index come from this array, so with four ids the start
   * button shows at position 3.
   */
  private static final int[] guideImageIds = {R.drawable.guide_1, R.drawable.guide_2,
          R.drawable.guide_3, R.drawable.guide_4};

  @BindView(R.id.vp)
  ViewPager vp;

  @BindView(R.id.btn_start)
  Button btnStart;

  @Override
  protected void init(Bundle savedInstanceState) {
    super.init(savedInstanceState);
    Logger.debug("GuideActivity", getIntent().getStringExtra("url")==null?"type is null":getIntent().getStringExtra("url"));
    // finish() only schedules the close, so the pager below is still built when this branch runs.
    if (AppContext.getPrefBoolean("isGuide", false)) {
      launchActivity(MainActivity.class);
      finish();
    }

    ArrayList<ImageView> views = new ArrayList<>();
    for (int i = 0; i < guideImageIds.length; i++) {
      final ImageView imageView = new ImageView(this);
      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      // Loads the drawable id as a bitmap and sets it once it is ready; the ImageView joins the
      // list at once, so a page can appear before its image does.
      Glide.with(GuideActivity.this).load(Integer.valueOf(guideImageIds[i])).asBitmap().into(new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
          imageView.setImageBitmap(bitmap);
        }
      });
      views.add(imageView);
    }

    vp.setAdapter(new GuideImageAdapter(views));

    vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        if (position == guideImageIds.length-1) {
          btnStart.setVisibility(View.VISIBLE);
        } else {
          btnStart.setVisibility(View.INVISIBLE);
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_guide;
  }

  @OnClick(R.id.btn_start)
  public void toMain() {
    AppContext.putBoolean("isGuide", true);
    launchActivity(MainActivity.class);
    finish();
  }

  /**
   * Each page object is the ImageView itself, so isViewFromObject compares by identity and
   * destroyItem removes the same view it was given.
   */
  class GuideImageAdapter extends PagerAdapter {

    private ArrayList<ImageView> images;

    public GuideImageAdapter(ArrayList<ImageView> images) {
      this.images = images;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      ImageView view = images.get(position);
      container.addView(view);
      return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    @Override
    public int getCount() {
      return images!=null?images.size():0;
    }
  }

}
