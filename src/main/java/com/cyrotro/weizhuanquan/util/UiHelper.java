/*
 * Static helpers shared by the screens, with no state beyond the width constants. The dialog
 * helpers end in a ConfirmListener or ImageSelectListener call. Every public image loader picks a
 * target width and a placeholder and passes them to load, which chooses between a network and a
 * local file source. The rest builds a share intent aimed at WeChat's timeline screen and crops
 * bitmaps to a circle.
 */
package com.cyrotro.weizhuanquan.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.cyrotro.weizhuanquan.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 常用界面操作：对话框、图片加载、分享到微信
 */
public class UiHelper {
    /**
     * Pixel widths passed to AQuery as the decode target for avatars, list thumbnails and ordinary
     * images.
     */
    private static final int AVATAR_WIDTH = 120;
    private static final int THUMBNAIL_WIDTH = 200;
    private static final int IMAGE_WIDTH = 300;

    public static Dialog createLoadingDialog(Context context, String msg) {
        // The dialog is only built, not shown; the caller must show it. A null message leaves it
        // without text.
        ProgressDialog dialog = new ProgressDialog(context);
        if (msg != null) {
            dialog.setMessage(msg);
        }
        return dialog;
    }

    /**
     * 显示提示信息，点击“确定”后回调 listener（可为 null）
     */
    public static void showWarning(View anchor, Activity activity, String message, final ConfirmListener listener) {
        // A dialog shown on a finishing activity can fail with a window error, so in that case the
        // warning is dropped and listener is never called.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .show();
    }

    /**
     * Same as showWarning, with the text taken from a string resource and no callback.
     */
    public static void showMessageRes(View anchor, Activity activity, int resId) {
        showWarning(anchor, activity, activity.getString(resId), null);
    }

    /**
     * 选择图片来源：拍照或从相册选择
     */
    public static void showImageSelector(View anchor, Activity activity, String title, final ImageSelectListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 is the camera entry and any other index goes to the album. Unlike
                // showWarning, this calls listener without a null check, so it must not be null.
                if (which == 0) {
                    listener.onCameraSelected();
                } else {
                    listener.onAlbumSelected();
                }
            }
        }).show();
    }

    public static void loadUserAvatar(Context context, ImageView imageView, String url) {
        load(new AQuery(context), imageView, url, AVATAR_WIDTH, R.drawable.default_user);
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        load(new AQuery(context), imageView, url, IMAGE_WIDTH, 0);
    }

    public static void loadHeadImage(Context context, ImageView imageView, String url) {
        load(new AQuery(context), imageView, url, 0, 0);
    }

    public static void loadThumbnail(Context context, ImageView imageView, String url) {
        load(new AQuery(context), imageView, url, THUMBNAIL_WIDTH, 0);
    }

    public static void loadLargeImage(Context context, ImageView imageView, String url) {
        load(new AQuery(context), imageView, url, 0, 0);
    }

    /**
     * 列表行中加载图片，复用 convertView；position 为行号
     */
    public static void loadImageRecycled(Activity activity, AQuery aq, ImageView imageView, String url,
            View convertView, ViewGroup parent, int position) {
        // Reuses the caller's AQuery rebound to convertView instead of creating one per call as
        // the other loaders do, and always uses the thumbnail width.
        load(aq.recycle(convertView), imageView, url, THUMBNAIL_WIDTH, 0);
    }

    /**
     * url 以 http 开头时走网络（内存及文件缓存），否则当作本地文件；空地址时显示 fallback（若有）
     */
    private static void load(AQuery aq, ImageView imageView, String url, int targetWidth, int fallback) {
        // With an empty url and fallback 0, the view keeps its current image, so a recycled row
        // can go on showing an earlier picture.
        if (TextUtils.isEmpty(url)) {
            if (fallback != 0) {
                imageView.setImageResource(fallback);
            }
            return;
        }
        // Any url starting with "http", https included, goes to the network path; the two true
        // flags turn on memory and file caching.
        if (url.startsWith("http")) {
            aq.id(imageView).image(url, true, true, targetWidth, fallback);
        } else {
            // 本地文件不进内存缓存，同一路径重新拍照/上传后能显示新图
            aq.id(imageView).image(new File(url), false, targetWidth, null);
        }
    }

    /**
     * 通过系统分享把图片和文字交给微信朋友圈
     */
    public static void shareToWeChat(Activity activity, ArrayList<File> pics, String text) {
        // A null pics list gives an empty Uri list, which takes the multiple-send branch below.
        ArrayList<Uri> uris = new ArrayList<Uri>();
        if (pics != null) {
            for (File file : pics) {
                uris.add(Uri.fromFile(file));
            }
        }
        Intent intent = new Intent();
        // The explicit component bypasses the system chooser and targets WeChat's timeline share
        // screen. If that screen is not installed, startActivity throws ActivityNotFoundException,
        // which is caught below.
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        intent.setType("image/*");
        // Exactly one picture is sent with ACTION_SEND and a single Uri; zero or several go with
        // ACTION_SEND_MULTIPLE and the whole list.
        if (uris.size() == 1) {
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // 朋友圈读取的描述文字
        intent.putExtra("Kdescription", text);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(activity, "未安装微信");
        }
    }

    /**
     * 裁成圆形（取短边为直径，居中）
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The diameter is the short side. For a 300 by 200 bitmap, size is 200 and the source is
        // drawn at (-50, 0), so its central 200 by 200 square lands on the circle.
        int size = Math.min(width, height);
        // ARGB_8888 keeps an alpha channel, so the corners outside the circle can stay
        // transparent.
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The circle is drawn first as a mask. SRC_IN then keeps the bitmap's pixels only where
        // the circle is and leaves the corners clear.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, (size - width) / 2f, (size - height) / 2f, paint);
        return output;
    }
}
