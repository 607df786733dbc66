/*
 * View callbacks that either show a MessageBean list or switch to an empty state.
 */
package net.priderex.mifang.contract;

import java.util.List;

import net.priderex.mifang.base.logic.BaseContract.BaseView;
import net.priderex.mifang.bean.MessageBean;

public interface MessageListContract {

    interface MessageListView extends BaseView {
        void showMessages(List<MessageBean> messages);

        void showEmpty();
    }
}
