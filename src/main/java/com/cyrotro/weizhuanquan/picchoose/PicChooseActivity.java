/*
 * Hosts the picture chooser. onCreate measures the screen height, finds the views and starts a
 * background image scan behind a progress dialog. It then wires the buttons. When the scan
 * finishes, ScanHandler dismisses the dialog on the main thread, calls loadImages and builds the
 * folder popup. loadImages shows every scanned image by absolute path, newest first, and restores
 * any preselection passed in inListPics. Picking a folder replaces the grid with that folder's
 * file names and keeps the current selection. Confirm returns the selection under selectedPics.
 */
package com.cyrotro.weizhuanquan.picchoose;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrotro.weizhuanquan.R;
import com.cyrotro.weizhuanquan.picchoose.model.ImageDir;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class PicChooseActivity extends Activity implements PicDirSelectListener {

    private GridView gridView;
    private TextView dirNameView;
    private TextView countView;
    private List<String> imagePaths;
    RelativeLayout bottomLayout;
    private int screenHeight;

    ProgressDialog progressDialog;
    /**
     * Folder paths found by the scan; ImageScanTask fills this off the main thread and loadImages
     * reads it afterwards.
     */
    HashSet<String> dirSet = new HashSet<>();
    List<ImageDir> dirList = new ArrayList<>();

    /**
     * Largest per-folder count seen so far; it decides which folder becomes currentDir.
     */
    int maxCount;
    /**
     * Stays null until the scan finds a listable folder; loadImages treats null as finding no
     * images.
     */
    File currentDir;

    PicDirPopup dirPopup;
    /**
     * Running sum of the per-folder counts added by ImageScanTask.
     */
    int totalCount = 0;
    /**
     * Created during construction on the main thread, so the scan's message is handled on the main
     * thread.
     */
    Handler handler = new ScanHandler(this);
    /**
     * Replaced on every load and folder change; click listeners read the current one through this
     * field.
     */
    PicChooseAdapter adapter;

    final void loadImages() {
        if (currentDir != null) {
            ArrayList<File> files = new ArrayList<>();
            // Files are gathered from every scanned folder, not only currentDir, so the first view
            // shows all images.
            for (String p : this.dirSet) {
                File dir = new File(p);
                if (dir.exists() && dir.isDirectory()) {
                    File[] listed = dir.listFiles(new DirImageFilter(this));
                    // An unreadable folder lists nothing.
                    if (listed != null) {
                        files.addAll(Arrays.asList(listed));
                    }
                }
            }
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            // The comparator puts the newest file first.
            Collections.sort(files, new ModifiedTimeComparator(this));

            if (this.imagePaths == null) {
                this.imagePaths = new ArrayList<>();
            } else {
                this.imagePaths.clear();
            }
            for (File f : files) {
                if (f != null) {
                    this.imagePaths.add(f.getAbsolutePath());
                }
            }

            // The empty dirPath tells the adapter that its items are already absolute paths.
            adapter = new PicChooseAdapter(this.getApplicationContext(), imagePaths,
                    R.layout.adapter_item_pic_choose, "");

            // Paths selected on an earlier visit are passed back in, so they show as selected
            // again.
            if (getIntent().hasExtra("inListPics")) {
                ArrayList paths = getIntent().getStringArrayListExtra("inListPics");
                adapter.setSelectedPaths(paths);
            }

            gridView.setAdapter(adapter);
            // totalCount is the sum of the filtered folder counts, as many as imagePaths holds.
            countView.setText("" + totalCount + "张");

        } else {
            Toast.makeText(this.getApplicationContext(), "opps，一张图片没扫描到", Toast.LENGTH_SHORT).show();
        }
    }

    final void showDirPopup() {
        // The popup takes 70% of the screen height; on a 1920 px screen that is 1344 px.
        dirPopup = new PicDirPopup(WindowManager.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.7),
                this.dirList, LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.pop_pic_dir_list, null));
        // Dismissing the popup restores the window's full opacity, which PopupOpenListener
        // lowered.
        dirPopup.setOnDismissListener(new PopupDismissListener(this));
        dirPopup.setDirSelectListener(this);

    }

    private void scanImages() {
        // Without mounted external storage no scan starts, so no scan message arrives and the grid
        // stays empty.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // No SD card
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        // ScanHandler dismisses this dialog when the scan's message arrives.
        progressDialog = ProgressDialog.show(this, null, "正在加载...");
        new Thread(new ImageScanTask(this)).start();
    }

    private void initViews() {
        gridView = (GridView) findViewById(R.id.id_gridView);
        dirNameView = (TextView) findViewById(R.id.id_choose_dir);
        countView = (TextView) findViewById(R.id.id_total_count);
        bottomLayout = (RelativeLayout) findViewById(R.id.id_bottom_ly);

        ((TextView) findViewById(R.id.tv_header_title)).setText(R.string.label_pic_choose);
    }

    private void bindClicks() {
        this.bottomLayout.setOnClickListener(new PopupOpenListener(this));
        findViewById(R.id.btn_header_back).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.btn_right_btn).setOnClickListener(new ConfirmClickListener(this));
    }

    @Override
    public void onDirSelected(ImageDir imgDir) {
        // The old selection list is taken before the adapter is replaced and handed to the new
        // one, so picks from other folders survive a folder switch.
        List selected = adapter.getSelectedPaths();
        currentDir = new File(imgDir.getDir());
        // This lists bare file names, which is why the new adapter is given the folder path to
        // prefix them.
        String[] listed = currentDir.list(new DirImageFilter(this));
        // A folder deleted since the scan lists nothing.
        imagePaths = listed != null ? Arrays.asList(listed) : new ArrayList<String>();
        adapter = new PicChooseAdapter(
                getApplicationContext(),
                imagePaths,
                R.layout.adapter_item_pic_choose,
                currentDir.getAbsolutePath());
        adapter.setSelectedPaths(selected);

        gridView.setAdapter(adapter);
        // The count shown is the one recorded at scan time for this folder.
        countView.setText(imgDir.getCount() + "张");
        dirNameView.setText(imgDir.getName());
        dirPopup.dismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_choose);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenHeight = metrics.heightPixels;

        initViews();
        scanImages();
        bindClicks();
    }
}
