/*
 * Turns a push broadcast into a screen launch. onReceive reads the JSON string stored in the
 * intent's push extra, parses it with fastjson, and switches on its "type" field. A missing or
 * empty type opens the main screen. Types "0" to "4" open a web page, a headline, a system
 * message, the main screen with an alert, or a secretary message, with ids converted from strings
 * to ints. Any other type value starts nothing, and each launch adds FLAG_ACTIVITY_NEW_TASK
 * because the receiver's context is not an activity.
 */
package net.priderex.mifang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.util.Logger;
import net.priderex.mifang.ui.activity.common.MainActivity;
import net.priderex.mifang.ui.activity.common.WebActivity;
import net.priderex.mifang.ui.activity.message.HeadlinesActivity;
import net.priderex.mifang.ui.activity.mine.SecretaryMessageActivity;
import net.priderex.mifang.ui.activity.mine.SystemMessageActivity;

public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Logger.debug("JPushReceiver", "onReceived");
        // With no extras at all the broadcast is ignored and nothing is launched.
        if (null != bundle) {
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            Logger.debug("JPushReceiver",extra);
            JSONObject jsonObject= JSON.parseObject(extra);

            Intent startIntent;
            // CommonUtils.isEmpty picks the fallback: an absent or empty type goes to the main
            // screen with no extras attached.
            if(CommonUtils.isEmpty(jsonObject.getString("type"))) {//直接跳转首页
                startIntent= new Intent(context,MainActivity.class);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(startIntent);
            }else {
                //区分类型
                if(jsonObject.getString("type").equals("0")) {//直接跳转到webview
                    // Type "0" forwards the payload's url to the web screen as a string,
                    // unchanged.
                    startIntent = new Intent(context, WebActivity.class);
                    startIntent.putExtra("type", jsonObject.getString("type"));
                    startIntent.putExtra("url", jsonObject.getString("url"));
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startIntent);
                }else if(jsonObject.getString("type").equals("1")){
                    //跳转至头条详情
                    startIntent = new Intent(context, HeadlinesActivity.class);
                    startIntent.putExtra("type", jsonObject.getString("type"));
                    // targetStatus and targetId arrive as strings and are parsed to ints, so a
                    // targetId of "12" is put under topId as 12.
                    startIntent.putExtra("topType",Integer.valueOf(jsonObject.getString("targetStatus")));
                    startIntent.putExtra("topId", Integer.valueOf(jsonObject.getString("targetId")));
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startIntent);
                }else if(jsonObject.getString("type").equals("2")){
                    //跳转至系统消息
                    startIntent = new Intent(context, SystemMessageActivity.class);
                    startIntent.putExtra("type", jsonObject.getString("type"));
                    // The same targetId field becomes noticeId here and newsId for type "4", so
                    // its meaning depends on type.
                    startIntent.putExtra("noticeId",Integer.valueOf(jsonObject.getString("targetId")));
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startIntent);
                }else if(jsonObject.getString("type").equals("3")){
                    //跳转至首页
                    startIntent = new Intent(context, MainActivity.class);
                    // Type "3" reuses the main screen but, unlike the empty-type case, passes the
                    // type and the alert text along.
                    startIntent.putExtra("type", jsonObject.getString("type"));
                    startIntent.putExtra("alert", jsonObject.getString("alert"));
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startIntent);
                }else if(jsonObject.getString("type").equals("4")){
                    //跳转至小秘书消息
                    startIntent = new Intent(context, SecretaryMessageActivity.class);
                    startIntent.putExtra("type", jsonObject.getString("type"));
                    startIntent.putExtra("newsId",Integer.valueOf(jsonObject.getString("targetId")));
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startIntent);
                }
            }

        }
    }
}
