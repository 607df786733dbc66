/*
 * View callbacks for member posts: MemberPostBean.DataBean lists with isLoadMore and lastPage
 * flags, a no-more signal, and removal success or failure.
 */
package net.priderex.mifang.contract;

import java.util.List;

import net.priderex.mifang.base.logic.BaseContract.BaseView;
import net.priderex.mifang.bean.MemberPostBean;

public interface MemberPostContract {

    interface MemberPostView extends BaseView {
        void showRemoveFailed();

        void showMemberPosts(List<MemberPostBean.DataBean> data, boolean isLoadMore, boolean lastPage);

        void showNoMore();

        void showRemoved();
    }
}
