// Stand-in for the pickmedialib library (not served by any registry): written for this project from its callers.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The picker window: a grid of the device's pictures, newest first; tap selects, 确定 returns them. */
public class PickerMediaActivity extends Activity {

    private final ArrayList<MediaModel> items = new ArrayList<>();
    private final ArrayList<MediaModel> chosen = new ArrayList<>();
    private final ExecutorService pool = Executors.newFixedThreadPool(2);
    private final LruCache<String, Bitmap> thumbs = new LruCache<>(300);
    private final HashSet<String> pending = new HashSet<>();
    private PickerMediaParameter param;
    private GridView grid;
    private BaseAdapter adapter;
    private TextView title;
    private int cell;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        param = (PickerMediaParameter) getIntent().getSerializableExtra(PickerMediaContract.EXTRA_PARAMETER);
        if (param == null) {
            param = new PickerMediaParameter();
        }
        // Leaving in any way but 确定 is a cancel that keeps the request code.
        setResult(RESULT_CANCELED, new Intent().putExtra(PickerMediaContract.EXTRA_CODE, param.getRequestCode()));
        cell = getResources().getDisplayMetrics().widthPixels / 3;
        int pad = cell / 12;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad / 2, pad, pad / 2);
        title = new TextView(this);
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> confirm());
        bar.addView(ok);
        root.addView(bar);

        grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new ThumbAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(items.get(position)));
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        updateTitle();

        File[] roots = {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                Environment.getExternalStorageDirectory()};
        pool.execute(() -> {
            ArrayList<MediaModel> found = MediaUtils.scan(roots, true, false);
            runOnUiThread(() -> {
                items.addAll(found);
                adapter.notifyDataSetChanged();
            });
        });
    }

    @Override
    protected void onDestroy() {
        pool.shutdownNow();
        super.onDestroy();
    }

    private void toggle(MediaModel item) {
        if (!chosen.remove(item)) {
            if (chosen.size() >= param.getMax()) {
                if (param.getMax() != 1) {
                    Toast.makeText(this, "最多选择" + param.getMax() + "张", Toast.LENGTH_SHORT).show();
                    return;
                }
                chosen.clear();
            }
            chosen.add(item);
        }
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    private void updateTitle() {
        title.setText("选择图片 " + chosen.size() + "/" + param.getMax());
    }

    private void confirm() {
        if (chosen.isEmpty() || chosen.size() < param.getMin()) {
            Toast.makeText(this, "请选择至少" + Math.max(1, param.getMin()) + "张", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent()
                .putExtra(PickerMediaContract.EXTRA_CODE, param.getRequestCode())
                .putParcelableArrayListExtra(PickerMediaContract.EXTRA_DATA, chosen));
        finish();
    }

    private void loadThumb(String path) {
        if (!pending.add(path)) {
            return;
        }
        pool.execute(() -> {
            Bitmap bitmap = decode(path, cell);
            runOnUiThread(() -> {
                pending.remove(path);
                if (bitmap == null) {
                    return;
                }
                thumbs.put(path, bitmap);
                for (int i = 0; i < grid.getChildCount(); i++) {
                    ImageView image = (ImageView) ((ViewGroup) grid.getChildAt(i)).getChildAt(0);
                    if (path.equals(image.getTag())) {
                        image.setImageBitmap(bitmap);
                    }
                }
            });
        });
    }

    private static Bitmap decode(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private class ThumbAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout frame = (FrameLayout) convertView;
            if (frame == null) {
                frame = new FrameLayout(PickerMediaActivity.this);
                frame.setLayoutParams(new AbsListView.LayoutParams(cell, cell));
                ImageView image = new ImageView(PickerMediaActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundColor(Color.LTGRAY);
                frame.addView(image, new FrameLayout.LayoutParams(-1, -1));
                TextView badge = new TextView(PickerMediaActivity.this);
                badge.setTextColor(Color.WHITE);
                badge.setBackgroundColor(0xFF2196F3);
                badge.setPadding(cell / 20, 0, cell / 20, 0);
                frame.addView(badge, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
            }
            MediaModel item = items.get(position);
            ImageView image = (ImageView) frame.getChildAt(0);
            TextView badge = (TextView) frame.getChildAt(1);
            int index = chosen.indexOf(item);
            badge.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
            badge.setText(String.valueOf(index + 1));
            image.setAlpha(index >= 0 ? 0.6f : 1f);
            image.setTag(item.getPath());
            Bitmap bitmap = thumbs.get(item.getPath());
            image.setImageBitmap(bitmap);
            if (bitmap == null) {
                loadThumb(item.getPath());
            }
            return frame;
        }
    }
}
