/*
 * Stand-in for MultiImageSelector's activity (not served by any registry): a grid, built in code,
 * of the images in MediaStore.Images on the device's storage. In single mode a tap picks one; else
 * a tap toggles an image (up to the count) and 确定 returns them. The chosen paths come back in
 * EXTRA_RESULT with RESULT_OK. It is not part of the app; README names it.
 */
package me.nereo.multi_image_selector;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Unlike the library's activity, this stub has no folder chooser and no camera tile, and it reads
 * its options under its own extra keys rather than the library's.
 */
public class MultiImageSelectorActivity extends Activity {

    /** The chosen paths, an ArrayList<String>. */
    public static final String EXTRA_RESULT = "select_result";
    static final String EXTRA_SINGLE = "single";
    static final String EXTRA_COUNT = "count";
    static final String EXTRA_ORIGIN = "origin";

    private final ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> selected;
    private boolean single;
    private int count;
    private Button btnConfirm;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        single = getIntent().getBooleanExtra(EXTRA_SINGLE, false);
        count = getIntent().getIntExtra(EXTRA_COUNT, 9);
        ArrayList<String> origin = getIntent().getStringArrayListExtra(EXTRA_ORIGIN);
        selected = origin == null ? new ArrayList<String>() : new ArrayList<>(origin);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        btnConfirm = new Button(this);
        btnConfirm.setVisibility(single ? View.GONE : View.VISIBLE);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        root.addView(btnConfirm);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(MultiImageSelectorActivity.this);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                Glide.with(MultiImageSelectorActivity.this).load(images.get(position)).into(imageView);
                // A chosen image is shown darkened.
                if (selected.contains(images.get(position))) {
                    imageView.setColorFilter(0x88000000);
                } else {
                    imageView.clearColorFilter();
                }
                return imageView;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                if (single) {
                    selected.clear();
                    selected.add(path);
                    finishWithResult();
                    return;
                }
                if (!selected.remove(path)) {
                    if (selected.size() >= count) {
                        Toast.makeText(MultiImageSelectorActivity.this, "最多只能选择" + count + "张图片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selected.add(path);
                }
                showSelectedCount();
                adapter.notifyDataSetChanged();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showSelectedCount();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            finish();
        }
    }

    /** The newest images first. */
    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void showSelectedCount() {
        btnConfirm.setText("确定(" + selected.size() + "/" + count + ")");
    }

    private void finishWithResult() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, selected));
        finish();
    }
}
