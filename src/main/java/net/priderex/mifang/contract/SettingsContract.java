package net.priderex.mifang.contract;

import com.alibaba.fastjson.JSONObject;

import net.priderex.mifang.base.logic.BaseContract.BaseView;

public interface SettingsContract {

    interface SettingsView extends BaseView {
        void showLoading();

        void showMessage(String message);

        void showSaveResult(String code, String message);

        void showSettings(JSONObject settings);
    }
}
