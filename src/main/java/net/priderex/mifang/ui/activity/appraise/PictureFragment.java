/*
 * Fragment that shows one image in a pinch-zoomable view, loaded with Glide from the "url"
 * argument after passing it through UrlUtils.addHttpPrefix.
 */
package net.priderex.mifang.ui.activity.appraise;

import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import net.priderex.mifang.R;
import net.priderex.mifang.base.ui.BaseFragment;
import net.priderex.mifang.util.UrlUtils;
import net.priderex.mifang.widget.PinchImageView;

public class PictureFragment extends BaseFragment {

  @BindView(R.id.pinch_image_view)
  PinchImageView pinchImageView;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_picture;
  }

  @Override
  protected void initView(View view) {
    super.initView(view);
    // Arguments must be set before the fragment is shown; a null url just leaves the view empty.
    String url = getArguments().getString("url");
    if (url != null) {
      Glide.with(getActivity()).load(UrlUtils.addHttpPrefix(url)).into(pinchImageView);
    }
  }
}
