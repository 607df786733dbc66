/*
 * Lists the member's labels, searches labels by keyword and saves the chosen set, reporting each
 * result to a LabelView. All three methods follow the same path: build the request, return early
 * when checkNetwork gives null, otherwise run it on an io thread and deliver the answer on the
 * Android main thread through addSubscription. Listing and saving send the memberId stored in
 * preferences, or "0" when none is stored; saving first joins the chosen label ids into one
 * string. Successful results go to showLabels, showSearchedLabels or showSaved.
 */
package net.priderex.mifang.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.api.ServiceApi;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.logic.BasePresenter;
import net.priderex.mifang.bean.LabelBean;
import net.priderex.mifang.contract.LabelContract.LabelView;
import net.priderex.mifang.util.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Handles labels: lists the member's labels, searches them, and saves the chosen set. Every
 * failure path, including no network, ends in showRequestFailed.
 */
public class LabelPresenter extends BasePresenter<LabelView> {
    private Context context;
    private LabelView labelView;
    public LabelPresenter(LabelView view) {
        this.labelView = view;
        // The view supplies its own Activity as the context.
        this.context = labelView.getActivity();
    }

    /**标签列表*/
    public void loadLabels(int page, final int pageSize) {
        // Reads from getLabelListByMember with the stored memberId. pageSize is sent to the
        // server but never compared with the result size.
        String memberId = AppContext.getPrefString("memberId", "0");
        Observable<JSONObject> response = checkNetwork(ServiceApi.getLabelListByMember(page, pageSize, memberId));
        if (response == null) {
            labelView.showRequestFailed();
            return;
        }
        addSubscription(response.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("Error",e.getMessage());
                // Here the toast is shown before showRequestFailed, while searchLabels and
                // saveLabels call showRequestFailed first.
                AppContext.showToast(R.string.fwqfmqshzs);
                labelView.showRequestFailed();
            }

            @Override
            public void onNext(JSONObject response) {
                if (response.getBoolean("success")){
                    // The data field is read as a string and parsed as a JSON array of LabelBean
                    // objects, in the server's order.
                    List<LabelBean> labelBeen = JSONObject.parseArray(response.getString("data"), LabelBean.class);
                    labelView.showLabels(labelBeen);
                }else {
                    AppContext.showToast(R.string.fwqfmqshzs);
                    labelView.showRequestFailed();
                }
            }
        }));
    }

    /**搜索标签*/
    public void searchLabels(int page, final int pageSize, String keyword) {
        // The keyword is sent as given, and no memberId goes with a search.
        Observable<JSONObject> response = checkNetwork(ServiceApi.searchLabels(page, pageSize, keyword));
        if (response == null) {
            labelView.showRequestFailed();
            return;
        }
        addSubscription(response.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("Error",e.getMessage());
                labelView.showRequestFailed();
                AppContext.showToast(R.string.fwqfmqshzs);
            }

            @Override
            public void onNext(JSONObject response) {
                if (response.getBoolean("success")){
                    List<LabelBean> labelBeen = JSONObject.parseArray(response.getString("data"), LabelBean.class);
                    // Search results go to showSearchedLabels, not showLabels.
                    labelView.showSearchedLabels(labelBeen);
                }else {
                    labelView.showRequestFailed();
                    AppContext.showToast(R.string.fwqfmqshzs);
                }
            }
        }));
    }

    /**提交所选标签，ID以“|”分隔，无选择时为“0”*/
    public void saveLabels(ArrayList<LabelBean> labels) {
        // Falls back to "0" when preferences hold no memberId.
        String memberId = AppContext.getPrefString("memberId", "0");
        String labelIds;
        if (labels != null && labels.size() > 0) {
            StringBuilder ideStringBuilder = new StringBuilder();
            for (LabelBean labelBean : labels) {
                // Each id is followed by "|", so ids 3, 7 and 9 build "3|7|9|".
                ideStringBuilder.append(labelBean.label_id + "|");
            }
            // Removing the last character gives "3|7|9"; the size check above guarantees the loop
            // ran, so a trailing "|" is there to remove.
            ideStringBuilder.deleteCharAt(ideStringBuilder.length() - 1);
            labelIds = ideStringBuilder.toString();
        } else {
            labelIds = "0";
        }
        // The whole chosen set is sent in one request.
        Observable<JSONObject> response = checkNetwork(ServiceApi.followLabel(memberId, labelIds));
        if (response == null) {
            labelView.showRequestFailed();
            return;
        }
        addSubscription(response.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("Error",e.getMessage());
                labelView.showRequestFailed();
                AppContext.showToast(R.string.fwqfmqshzs);
            }

            @Override
            public void onNext(JSONObject response) {
                if (response.getBoolean("success")){
                    // Success calls only showSaved; the list is not reloaded here.
                    labelView.showSaved();
                }else {
                    labelView.showRequestFailed();
                    AppContext.showToast(R.string.fwqfmqshzs);
                }
            }
        }));
    }
}
