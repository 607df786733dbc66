/*
 * Shows up to maxCount picked image paths in a grid, plus one extra add cell while there is still
 * room. Removing a picture only calls the listener. The caller changes the list and hands it back
 * through setImagePaths, which redraws the grid. That same list is passed to the selector as its
 * preselection, so the selector's result can replace it wholesale.
 */
package net.priderex.mifang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

import net.priderex.mifang.R;

/**
 * Grid of the picked local pictures, each with a remove button, followed by an add cell while
 * fewer than maxCount are picked. The add cell opens the image selector with request code 111;
 * the caller reads its "select_result" in onActivityResult and passes it to setImagePaths.
 */
public class PictureAdapter extends BaseAdapter {

    /**
     * Gets the index of the tapped picture in the list last passed to setImagePaths.
     */
    public interface OnImageRemoveListener {
        void onImageRemove(int position);
    }

    private Activity activity;
    private int maxCount;
    private OnImageRemoveListener listener;
    /**
     * Starts empty, so the grid first shows only the add cell.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    public PictureAdapter(Activity activity, int maxCount, OnImageRemoveListener listener) {
        this.activity = activity;
        this.maxCount = maxCount;
        this.listener = listener;
    }

    /**
     * Stored as passed. The add cell later hands this same list to the selector as its current
     * selection.
     */
    public void setImagePaths(ArrayList<String> imagePaths) {
        this.imagePaths = imagePaths;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With maxCount 9: no pictures gives 1 cell, 5 pictures give 6 cells with the last one for
        // adding, and 9 pictures give 9 cells with no add cell. A list longer than maxCount shows
        // only its first maxCount paths.
        return imagePaths.size() < maxCount ? imagePaths.size() + 1 : maxCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.edit_imageview2, null);
        }
        ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
        ImageView ivClose = (ImageView) convertView.findViewById(R.id.iv_close);
        // This position exists only when getCount added the extra cell, that is, while fewer than
        // maxCount pictures are picked.
        if (position == imagePaths.size()) {
            // The add cell: the selector starts with the current pictures checked, and its
            // result replaces the whole list.
            ivClose.setVisibility(View.GONE);
            // Cancels any pending picture load on a recycled view, so a late result cannot replace
            // the add icon.
            Glide.clear(ivImage);
            ivImage.setImageResource(R.drawable.fc_picadd);
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // count(maxCount) caps the total selection, including the preselected
                    // pictures, at the grid's limit.
                    MultiImageSelector.create(activity).count(maxCount).origin(imagePaths).start(activity, 111);
                }
            });
        } else {
            ivClose.setVisibility(View.VISIBLE);
            Glide.with(activity).load(imagePaths.get(position)).centerCrop().into(ivImage);
            // Removes the add-cell click handler that a recycled view may still carry.
            ivImage.setOnClickListener(null);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is fixed at bind time, and getView runs again after every
                    // setImagePaths, so the index refers to the current list.
                    listener.onImageRemove(position);
                }
            });
        }
        return convertView;
    }
}
