/*
 * Keeps one process-wide Stack of Activity objects behind a lazily created singleton so code can
 * finish, count or look up open screens. Callers push activities in and call remove to take them
 * out; the finish methods only call finish() and leave entries in the stack. Class matches use
 * exact getClass() equality, so a subclass of a listed class does not match.
 */
package net.priderex.mifang.app;

import android.app.Activity;
import android.content.Intent;

import java.util.Stack;

import net.priderex.mifang.ui.activity.common.MainActivity;

/**
 * activity栈
 */
public class ActivityStack {

    private static ActivityStack instance;

    private static Stack<Activity> activities;

    private ActivityStack() {
    }

    /**
     * Creates the stack together with the singleton, so the other methods must be reached through
     * this call.
     */
    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
            activities = new Stack<>();
        }
        return instance;
    }

    public void push(Activity activity) {
        activities.push(activity);
    }

    /**
     * 关闭exceptClass之外的全部activity
     *
     * @param exceptClass
     */
    public void finishExcept(Class<?>... exceptClass) {
        // Walks from the top (last index) down. For stack [MainActivity, A, B] and
        // MainActivity.class, B and then A get finish(). With no classes passed, every activity is
        // finished.
        for (int i = activities.size() - 1; i >= 0; i--) {
            boolean remove = true;
            for (Class cls : exceptClass) {
                if (activities.get(i).getClass().equals(cls)) {
                    remove = false;
                    break;
                }
            }
            if (remove) {
                activities.get(i).finish();
            }
        }
    }

    /**
     * 是否已经打开
     *
     * @param opened
     * @return
     */
    public boolean isOpen(Class<?> opened) {
        for (Activity activity : activities) {
            if (activity.getClass().equals(opened)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取 Activity 数量。
     *
     * @return Activity 数量。
     */
    public int size() {
        return activities.size();
    }

    /**
     * 移除 activity。
     *
     * @param activity
     */
    public void remove(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i) == activity) {
                activities.remove(activities.get(i));
                break;
            }
        }
    }

    /**
     * 结束栈顶之外的所有Activity
     */
    public void finishAllExceptTop() {
        // Starts one below the top index, so with zero or one entries nothing is finished.
        for (int i = activities.size() - 2; i >= 0; i--) {
            activities.get(i).finish();
        }
    }

    /**
     * 回到主页并且关闭其他页面
     *
     */
    public void returnToHome() {
        try {
            finishExcept(MainActivity.class);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // If the stack is empty, get(0) throws, and the catch ends the call without launching
            // the home screen.
            activities.get(0).startActivity(intent);
        } catch (Exception e) {
        }
    }

}
