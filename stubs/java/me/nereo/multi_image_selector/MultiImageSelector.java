/*
 * Stand-in for MultiImageSelector's starter (not served by any registry): sets up and starts
 * MultiImageSelectorActivity for a result. It is not part of the app; README names it.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class MultiImageSelector {

    private boolean single;
    private int count = 9;
    private ArrayList<String> origin;

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    /** The selector has no camera entry; the callers turn it off. */
    public MultiImageSelector showCamera(boolean show) {
        // In this stub the flag is dropped and no camera tile ever appears; in the library, true
        // adds a camera entry to the grid.
        return this;
    }

    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    public MultiImageSelector single() {
        single = true;
        return this;
    }

    /** The paths picked before, shown as chosen. */
    public MultiImageSelector origin(ArrayList<String> images) {
        origin = images;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class)
                .putExtra(MultiImageSelectorActivity.EXTRA_SINGLE, single)
                .putExtra(MultiImageSelectorActivity.EXTRA_COUNT, count)
                .putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_ORIGIN, origin);
        activity.startActivityForResult(intent, requestCode);
    }
}
