/*
 * View callbacks for settings: a fastjson JSONObject profile, an avatar file path, a saved field
 * and value pair, and a load failure.
 */
package net.priderex.mifang.contract;

import com.alibaba.fastjson.JSONObject;

import net.priderex.mifang.base.logic.BaseContract.BaseView;

public interface SettingsContract {

    interface SettingsView extends BaseView {
        void showLoadFailed();

        void showAvatar(String filePath);

        void showSaved(String field, String value);

        void showProfile(JSONObject profile);
    }
}
