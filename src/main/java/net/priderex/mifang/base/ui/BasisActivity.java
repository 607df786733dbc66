/*
 * Root activity that keeps ActivityStack in step with the lifecycle and supplies launch helpers.
 * Every launch goes through launchActivityForResult, which builds an intent from the class when
 * none is given, starts it and applies the activity_load_in and activity_load_out animations found
 * by name. finish chooses exit animations depending on whether any activity is still on the stack.
 */
package net.priderex.mifang.base.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.lang.reflect.Field;

import net.priderex.mifang.R;
import net.priderex.mifang.app.ActivityStack;

/**
 * Every activity is pushed onto ActivityStack in onCreate. It is removed when finish is called,
 * or on destroy when the system destroys it without finish.
 */
public abstract class BasisActivity extends FragmentActivity {
    /*OPEN----------------------------------启动intent的基本方法*/
    public void launchIntent(final Intent intent) {
        // A requestCode of -1 means no result comes back, so this behaves like startActivity.
        launchActivityForResult(null, -1, intent);
    }

    public void launchIntentForResult(Intent intent, int requestCode) {
        launchActivityForResult(null, requestCode, intent);
    }
    /*CLOSE---------------------------------启动intent的基本方法*/

    /*OPEN----------------------------------启动activity的基本方法*/
    public void launchActivity(Class<?> clz) {
        launchActivityForResult(clz, -1, null);
    }

    public void launchActivityForResult(Class<?> clz, int requestCode, Intent intent) {
        // An intent passed in wins over clz; clz only builds one when the intent is null.
        if (intent == null && clz != null) {
            intent = new Intent(this, clz);
        }

        startActivityForResult(intent, requestCode);
        overridePendingTransition(getResIdByName("activity_load_in"), getResIdByName("activity_load_out"));
    }
    /*CLOSE---------------------------------启动activity的基本方法*/

    //OPEN ------------------活动处理模块----------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses must call super.onCreate for the push to happen; BaseActivity does so first.
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
    }

    @Override
    public void finish() {
        super.finish();
        // The activity is removed before the size is read, so the count excludes it. Example:
        // finishing the only stacked activity leaves size 0 and uses 0,0, meaning no animation;
        // with one other activity left, size 1 selects the exit animations.
        ActivityStack.getInstance().remove(this);
        int lastindex=ActivityStack.getInstance().size();
        if(lastindex>=1) {
            overridePendingTransition(getResIdByName("activity_exit_in"), getResIdByName("activity_exit_out"));
        }else{
            overridePendingTransition(0,0);
        }
    }
    //CLOSE ------------------活动处理模块----------------------------------------
    /**
     * 通过反射按名称查找动画资源ID，找不到时返回0
     * @param name  资源名
     * @return 资源ID
     */
    public int getResIdByName(String name){
        // Stays 0 when no anim field has that name; the exception is printed and swallowed.
        int anim_id = 0;
        try
        {
            Field resField = R.anim.class.getDeclaredField(name);
            // The field is static, so the argument to getInt is ignored.
            anim_id = resField.getInt(R.anim.class);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return anim_id;
    }
}
