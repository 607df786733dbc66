/*
 * Full-screen pager over a list of picture urls, with a row of position dots. init reads the urls
 * array and a starting index from the intent. It builds one PictureFragment per url, with the url
 * in its arguments, and adds one dot ImageView per url to layoutIndex. The page listener repaints
 * the dots so the selected position is green and the others gray, and the pager then jumps to the
 * starting index.
 */
package net.priderex.mifang.ui.activity.appraise;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.util.DeviceUtils;

public class AppraisalViewPageActivity extends BaseActivity {


    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.layout_index)
    LinearLayout layoutIndex;

    private int currentIndex;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_page;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);


        Intent intent=getIntent();
        // This is -1 when no index was passed, and then no dot starts green.
        currentIndex=intent.getIntExtra("index",-1);
        String[] urls=intent.getStringArrayExtra("urls");

        // One params object is shared by every dot: an 8dp square with 10dp margins on each side.
        LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(DeviceUtils.dpToPx(8),DeviceUtils.dpToPx(8));
        layoutParams.setMargins(DeviceUtils.dpToPx(10),DeviceUtils.dpToPx(10),DeviceUtils.dpToPx(10),DeviceUtils.dpToPx(10));

        List<PictureFragment> fragments=new ArrayList<>();
        for(int i=0;i<urls.length;i++){
            PictureFragment fragment = new PictureFragment();

            Bundle bundle=new Bundle();
            bundle.putString("url",urls[i]);
            fragment.setArguments(bundle);
            fragments.add(fragment);

            ImageView imageView=new ImageView(this);
            // Dot i and fragment i come from the same url, so dot positions match pager positions.
            if(i==currentIndex){
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.pic_index_green));
            }else{
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.pic_index_gray));
            }
            layoutIndex.addView(imageView,layoutParams);
        }

        viewPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(),fragments));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // All dots are repainted on each selection, so only the dot at position ends up
                // green.
                for(int i=0;i<layoutIndex.getChildCount();i++){
                    if(i==position){
                        ((ImageView)layoutIndex.getChildAt(i)).setImageDrawable(getResources().getDrawable(R.drawable.pic_index_green));
                    }else{
                        ((ImageView)layoutIndex.getChildAt(i)).setImageDrawable(getResources().getDrawable(R.drawable.pic_index_gray));
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * Serves the prebuilt fragment list; getItem returns the existing instances rather than
     * creating new ones.
     */
    class ImagePagerAdapter extends FragmentPagerAdapter {

        private List<PictureFragment> fragments;

        public ImagePagerAdapter(FragmentManager fm, List<PictureFragment> fragments) {
            super(fm);
            this.fragments=fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }


    }



}
