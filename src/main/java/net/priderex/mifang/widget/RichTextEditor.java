/*
 * A ScrollView holding one vertical LinearLayout whose children are EditTexts and ImageViews,
 * starting with a single hinted field. Every field shares one focus listener. That listener tracks
 * lastFocusEdit, which tells insertImage where to split, and forwards each event to the listener
 * set from outside. Images keep their local path in imagePaths, keyed by view. buildEditData walks
 * the children in order and turns each into a RichTextItem.
 */
package net.priderex.mifang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Post body editor: a column of text fields and local images. insertImage splits the text field
 * that last had focus at its cursor and puts the image between the two halves.
 */
public class RichTextEditor extends ScrollView {

    /**
     * One part of a body, text or image. The presenters read the same three values under two sets
     * of names (index/path/local and position/content/isImage), so the constructor sets both.
     */
    public static class RichTextItem {
        /**
         * The child's position in the container, where text fields and images are counted
         * together.
         */
        public int index;
        public int position;
        /**
         * Mirrors isImage, since every image in the editor comes from a local path.
         */
        public boolean local;
        public boolean isImage;
        // the text, or the local path of the image
        public String path;
        public String content;

        public RichTextItem(int index, boolean isImage, String path) {
            this.index = index;
            this.position = index;
            this.local = isImage;
            this.isImage = isImage;
            this.path = path;
            this.content = path;
        }
    }

    private LinearLayout container;
    /**
     * Never null, because it starts as the first field. So insertImage works even before any field
     * has had focus.
     */
    private EditText lastFocusEdit;
    // the local path of each image: Glide keeps its request in the view's tag
    private Map<View, String> imagePaths = new HashMap<>();
    private OnFocusChangeListener onFocusChangeListener;

    // Records the field for insertImage and passes focus changes on to the listener set from outside
    private OnFocusChangeListener editFocusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Only gaining focus is recorded. After focus leaves the editor, the last field
                // still receives the next image.
                lastFocusEdit = (EditText) v;
            }
            if (onFocusChangeListener != null) {
                onFocusChangeListener.onFocusChange(v, hasFocus);
            }
        }
    };

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        lastFocusEdit = createEditText();
        lastFocusEdit.setHint("请输入内容");
        container.addView(lastFocusEdit);
    }

    /**
     * The editor itself never takes focus, its text fields do, so the listener is called for them.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // The listener is stored rather than passed to super, so it hears only the fields' focus
        // changes.
        onFocusChangeListener = listener;
    }

    private EditText createEditText() {
        EditText editText = new EditText(getContext());
        // No background, so the fields read as one continuous body.
        editText.setBackground(null);
        editText.setOnFocusChangeListener(editFocusListener);
        return editText;
    }

    public void insertImage(String imagePath) {
        String text = lastFocusEdit.getText().toString();
        // The text splits at the selection start. With "abcdef" and the cursor at 2, "ab" stays
        // here and "cdef" goes to the new field below the image. Any selected text moves down too.
        int cursor = lastFocusEdit.getSelectionStart();
        lastFocusEdit.setText(text.substring(0, cursor));
        // setText does not move the field, so its index is still valid here.
        int index = container.indexOfChild(lastFocusEdit);

        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        // The path is recorded before loading, so buildEditData can read it even if Glide has not
        // finished.
        imagePaths.put(imageView, imagePath);
        Glide.with(getContext()).load(imagePath).into(imageView);
        // index + 1 and index + 2 put the image and then the second half directly below the split
        // field, ahead of any later children.
        container.addView(imageView, index + 1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        EditText editText = createEditText();
        editText.setText(text.substring(cursor));
        container.addView(editText, index + 2);
        // Once focused, the new field becomes lastFocusEdit through editFocusListener, so a second
        // insert lands after this image.
        editText.requestFocus();
    }

    /**
     * One item per text field or image, in order from the top. Empty fields are kept, so a blank
     * body still reaches the presenter's empty-content check.
     */
    public List<RichTextItem> buildEditData() {
        List<RichTextItem> items = new ArrayList<>();
        // Indices count all children, so a field, an image and a field get 0, 1 and 2.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof EditText) {
                items.add(new RichTextItem(i, false, ((EditText) child).getText().toString()));
            } else {
                // Every child that is not an EditText was added by insertImage, so its path is in
                // the map.
                items.add(new RichTextItem(i, true, imagePaths.get(child)));
            }
        }
        return items;
    }
}
