/*
 * A full-size white overlay with three states built from one ProgressBar and one TextView:
 * loading, a plain error, and a tap-to-retry error. Each show method makes the overlay visible,
 * sets the spinner's visibility, and replaces both the text and its click listener. Because of
 * that, the retry tap set by showUnderlinedError is removed by the next showLoading or
 * showErrorText. The RetryListener is stored on its own and is read only when the underlined text
 * is tapped.
 */
package net.priderex.mifang.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Overlay placed over a screen's content: a spinner with "加载中...", a plain error text, or an
 * underlined "加载失败，点击重试" that calls the RetryListener when tapped. hideLoading removes it.
 */
public class LoadingView extends LinearLayout {

    public interface RetryListener {
        void onRetry();
    }

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * This may be null. The tap handler checks it at tap time, so setting it after
     * showUnderlinedError still works.
     */
    private RetryListener retryListener;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        // Clickable so that touches stop here instead of reaching the content underneath.
        setClickable(true);
        progressBar = new ProgressBar(context);
        addView(progressBar);
        textView = new TextView(context);
        addView(textView);
    }

    public void setOnRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        // Needed because both error states hide the spinner.
        progressBar.setVisibility(VISIBLE);
        textView.setText("加载中...");
        // Removes the retry tap left behind by showUnderlinedError.
        textView.setOnClickListener(null);
    }

    public void hideLoading() {
        // GONE rather than INVISIBLE, so the overlay stops taking layout space and no longer
        // catches touches.
        setVisibility(GONE);
    }

    public void showErrorText(String text) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        textView.setText(text);
        textView.setOnClickListener(null);
    }

    /**
     * Shown when a page failed to load. A tap on the text calls onRetry; the screens then call
     * showLoading again and reload.
     */
    public void showUnderlinedError() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        SpannableString text = new SpannableString("加载失败，点击重试");
        // The underline covers the whole message, from 0 to its length.
        text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        textView.setText(text);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any listener is set does nothing.
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
    }
}
