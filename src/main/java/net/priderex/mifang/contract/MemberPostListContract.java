/*
 * View callbacks for a member post list: DataBean lists with isLoadMore and lastPage flags, a load
 * failure, and delete success or failure.
 */
package net.priderex.mifang.contract;

import java.util.List;

import net.priderex.mifang.base.logic.BaseContract.BaseView;
import net.priderex.mifang.bean.MemberPostBean;

public interface MemberPostListContract {
    interface MemberPostListView extends BaseView {
        void showMemberPosts(List<MemberPostBean.DataBean> data, boolean isLoadMore, boolean lastPage);

        void showLoadFailed();

        void showDeleted();

        void showDeleteFailed();
    }
}
