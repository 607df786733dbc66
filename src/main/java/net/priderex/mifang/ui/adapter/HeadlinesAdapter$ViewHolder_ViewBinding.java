/*
 * Connects the nine views of one headline row to a HeadlinesAdapter.ViewHolder, and releases them
 * in unbind. ButterKnife.bind finds this class by the holder's binary name plus "_ViewBinding", so
 * the two class names must stay matched.
 */
package net.priderex.mifang.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import net.priderex.mifang.R;

public class HeadlinesAdapter$ViewHolder_ViewBinding<T extends HeadlinesAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public HeadlinesAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each typed lookup throws if its id is missing from item_headlines or if the view has a
    // different class.
    target.tvHeadlinesTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_headlines_title, "field 'tvHeadlinesTitle'", TextView.class);
    target.imgHeadlinesOne = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_headlines_one, "field 'imgHeadlinesOne'", ImageView.class);
    target.imgHeadlinesTwo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_headlines_two, "field 'imgHeadlinesTwo'", ImageView.class);
    target.imgHeadlinesThree = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_headlines_three, "field 'imgHeadlinesThree'", ImageView.class);
    target.tvPublisher = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_publisher, "field 'tvPublisher'", TextView.class);
    target.tvPublishTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'tvPublishTime'", TextView.class);
    target.tvBrowseTimes = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_browse_times, "field 'tvBrowseTimes'", TextView.class);
    target.btnDetail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_detail, "field 'btnDetail'", LinearLayout.class);
    // The divider is looked up without a type check, because the holder stores it as a plain View.
    target.imgDivider = butterknife.internal.Utils.findRequiredView(source, R.id.img_divider, "field 'imgDivider'");
  }

  @Override public void unbind() {
    T target = this.target;
    // unbind may run only once. The nulled target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeadlinesTitle = null;
    target.imgHeadlinesOne = null;
    target.imgHeadlinesTwo = null;
    target.imgHeadlinesThree = null;
    target.tvPublisher = null;
    target.tvPublishTime = null;
    target.tvBrowseTimes = null;
    target.btnDetail = null;
    target.imgDivider = null;

    this.target = null;
  }
}
