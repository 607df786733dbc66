/*
 * Loads template groups in two chained requests: getFixedTemplate for the fixed list, then
 * getOrdinaryTemplate for the current member, whose "data" object holds "join", "hot" and "all"
 * arrays. The four lists are kept in fields and passed together to showTemplateGroups on the main
 * thread. The "templates" field is written inside the flatMap on an IO thread and read later in
 * onNext, and the chaining guarantees it is set first. Every failure path, including no network,
 * ends in showNoMore, and request failures also show a long toast.
 */
package net.priderex.mifang.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.api.ServiceApi;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.logic.BasePresenter;
import net.priderex.mifang.bean.TemplateBean;
import net.priderex.mifang.contract.TemplateGroupContract.TemplateGroupView;
import net.priderex.mifang.util.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TemplatePresenter extends BasePresenter<TemplateGroupView> {
    private Context context;
    /**
     * These lists are package-private and are overwritten by each successful load, so they hold
     * the last result shown.
     */
    List<TemplateBean> templates;
    List<TemplateBean> joinTemplates;
    List<TemplateBean> hotTemplates;
    List<TemplateBean> allTemplates;
    private TemplateGroupView view;

    public TemplatePresenter(TemplateGroupView view) {
        this.view = view;
        this.context = view.getActivity();
    }

    public void loadTemplates() {
        // Declared final so the flatMap can capture it. It falls back to "0" when no member is
        // stored.
        final String memberId = AppContext.getPrefString("memberId", "0");
        Observable<JSONObject> category = checkNetwork(ServiceApi.getFixedTemplate());
        if (category == null) {
            view.showNoMore();
        } else {
            addSubscription(category
                    .flatMap(new Func1<JSONObject, Observable<JSONObject>>() {
                        @Override
                        public Observable<JSONObject> call(JSONObject jb) {
                            // The second request runs only when the first one succeeded.
                            if(jb.getBoolean("success")){
                                // The "data" array is read back as a JSON string and then parsed
                                // into TemplateBean objects.
                                templates = JSONObject.parseArray(jb.getString("data"), TemplateBean.class);
                            }else{
                                // The failure goes to onError: the local info request does not run.
                                return Observable.error(new Throwable("get data error1"));
                            }
                            // The member's request replaces the first response in the stream, so
                            // onNext only ever sees this second response.
                            return ServiceApi.getOrdinaryTemplate(memberId);
                    }})
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onError(Throwable e) {
                            Logger.error("Error", "onError: "+e.getMessage());
                            view.showNoMore();
                            AppContext.showLongToast(R.string.fwqfmqshzs);
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onNext(JSONObject jb) {
                            handleTemplateGroups(jb);
                        }

                        private void handleTemplateGroups(JSONObject jb) {
                            if(jb.getBoolean("success")){
                                // Each group is parsed from its own key under "data", so one group
                                // being absent does not stop the others from being parsed.
                                joinTemplates = JSONObject.parseArray(jb.getJSONObject("data").getString("join"),
                                        TemplateBean.class);
                                hotTemplates = JSONObject.parseArray(jb.getJSONObject("data").getString("hot"),
                                        TemplateBean.class);
                                allTemplates = JSONObject.parseArray(jb.getJSONObject("data").getString("all"),
                                        TemplateBean.class);
                                // The argument order is fixed list, then join, hot and all. The
                                // view's method must expect the same order.
                                view.showTemplateGroups(templates,joinTemplates,hotTemplates,allTemplates);
                            }else{
                                view.showNoMore();
                                AppContext.showLongToast(R.string.fwqfmqshzs);
                            }
                        }
                    }));
        }
    }
}
