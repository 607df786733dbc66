/*
 * Connects the profile screen's layout to its activity: ten views are looked up as required views
 * and stored into the activity's fields, and eight clickable rows get debounced listeners that
 * call the activity's handlers. The nickname, real name and user name rows all call onViewClicked
 * with the clicked view, whose id decides which field is edited. Each clickable view is kept in
 * its own field so unbind can detach its listener. unbind then clears the ten fields and the
 * target, and a second call throws.
 */
package net.priderex.mifang.ui.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.priderex.mifang.R;
import net.priderex.mifang.widget.LoadingView;

public class PersonInfoActivity_ViewBinding<T extends PersonInfoActivity> implements Unbinder {
    /**
     * Set to null at the end of unbind; the guard there relies on this.
     */
    protected T target;

    /**
     * The eight fields exist only for listener removal in unbind.
     */
    private View viewImgLeft;
    private View viewHeadImg;
    private View viewUserName;
    private View viewRealName;
    private View viewNickName;
    private View viewBirthday;
    private View viewSex;
    private View viewPlace;

    public PersonInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Any missing id or view of the wrong type throws here, before the activity's init uses
        // these fields.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.iv_head_img = Utils.findRequiredViewAsType(source, R.id.iv_head_img, "field 'iv_head_img'", ImageView.class);
        target.lLayoutHead = Utils.findRequiredViewAsType(source, R.id.l_layout_head, "field 'lLayoutHead'", LinearLayout.class);
        target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
        target.tv_real_name = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tv_real_name'", TextView.class);
        target.tv_nick_name = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_nick_name'", TextView.class);
        target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
        target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
        target.tv_place = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'tv_place'", TextView.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);
        // The shared local view must be copied into its field before the next lookup replaces it.
        view = Utils.findRequiredView(source, R.id.img_left, "method 'back'");
        this.viewImgLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        // The head-image row opens the gallery picker through changHeadImg.
        view = Utils.findRequiredView(source, R.id.rl_head_img, "method 'changHeadImg'");
        this.viewHeadImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changHeadImg();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_user_name, "method 'onViewClicked'");
        this.viewUserName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passing the clicked view matters: onViewClicked tells the three name rows apart
                // by its id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_real_name, "method 'onViewClicked'");
        this.viewRealName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Same handler as the user name row; the rl_real_name id selects the real name
                // case.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_nick_name, "method 'onViewClicked'");
        this.viewNickName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Same handler again; the rl_nick_name id selects the nickname case.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_birthday, "method 'birthday'");
        this.viewBirthday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Opens the date picker; debouncing keeps a double tap from building two pickers.
                target.birthday();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_sex, "method 'sex'");
        this.viewSex = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Opens the sex picker.
                target.sex();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_place, "method 'place'");
        this.viewPlace = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Opens the place picker, which rereads city.json on each call.
                target.place();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clears the activity's references to the views of this layout.
        target.tvTitle = null;
        target.iv_head_img = null;
        target.lLayoutHead = null;
        target.tv_user_name = null;
        target.tv_real_name = null;
        target.tv_nick_name = null;
        target.tv_sex = null;
        target.tv_birthday = null;
        target.tv_place = null;
        target.loading = null;

        // Each listener is detached through its stored view before that field is nulled, since the
        // field is the only reference to it.
        viewImgLeft.setOnClickListener(null);
        viewImgLeft = null;
        viewHeadImg.setOnClickListener(null);
        viewHeadImg = null;
        viewUserName.setOnClickListener(null);
        viewUserName = null;
        viewRealName.setOnClickListener(null);
        viewRealName = null;
        viewNickName.setOnClickListener(null);
        viewNickName = null;
        viewBirthday.setOnClickListener(null);
        viewBirthday = null;
        viewSex.setOnClickListener(null);
        viewSex = null;
        viewPlace.setOnClickListener(null);
        viewPlace = null;

        // Cleared last, so the guard fires only after a completed unbind.
        this.target = null;
    }
}
