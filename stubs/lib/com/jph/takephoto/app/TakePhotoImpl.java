// Stand-in for TakePhoto (not served in a usable version): only the members this app calls.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Starts the camera or the gallery through the wrapped activity or support fragment and turns the
 * result into a file path for the listener.
 *
 * The camera writes to a file in the app's external cache dir (the internal cache dir when there is
 * none), shared through a FileProvider with authority {@code <package>.fileprovider} when the
 * manifest declares one, else as a file Uri. A gallery pick is copied out of its content Uri. The
 * picture ends up in the caller's output file when that is a file Uri, else in the cache file.
 * Crop options are accepted but not applied. When compression is enabled the picture is scaled to
 * maxPixel and re-encoded as JPEG down to maxSize.
 */
public class TakePhotoImpl implements TakePhoto {

    /**
     * Camera and gallery requests go out under request codes 1001 and 1002, and onActivityResult
     * turns only those results back into one listener call: cancel, fail, or success with an
     * original and a compressed path. The output Uri and capture file are written in
     * onSaveInstanceState and read back in onCreate. A recreated caller must therefore pass its
     * saved bundle to onCreate before the result arrives, or a capture result fails.
     */
    private static final int REQUEST_CAPTURE = 1001;
    private static final int REQUEST_PICK = 1002;
    private static final String KEY_OUTPUT_URI = "takephoto_output_uri";
    private static final String KEY_CAPTURE_FILE = "takephoto_capture_file";

    private final Activity activity;
    private final Fragment fragment;
    private final TakeResultListener listener;

    private TakePhotoOptions takePhotoOptions;
    private CompressConfig compressConfig;
    private CropOptions cropOptions;
    private Uri outputUri;
    private File captureFile;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.fragment = null;
        this.listener = listener;
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.activity = null;
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        String uri = savedInstanceState.getString(KEY_OUTPUT_URI);
        outputUri = uri == null ? null : Uri.parse(uri);
        String path = savedInstanceState.getString(KEY_CAPTURE_FILE);
        captureFile = path == null ? null : new File(path);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_OUTPUT_URI, outputUri == null ? null : outputUri.toString());
        outState.putString(KEY_CAPTURE_FILE, captureFile == null ? null : captureFile.getAbsolutePath());
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        // The options are stored but never read, so withOwnGallery and correctImage have no effect
        // here. The library uses them to open its own gallery and to rotate photos upright.
        this.takePhotoOptions = options;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored. The library shows a progress dialog while compressing,
        // and this stub shows nothing.
        this.compressConfig = config;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.cropOptions = null;
        capture(outPutUri);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.cropOptions = options;
        capture(outPutUri);
    }

    @Override
    public void onPickFromGallery() {
        this.cropOptions = null;
        pick(null);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.cropOptions = options;
        pick(outPutUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.takeCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeFail(new TResult(null), "选择图片失败");
            return;
        }
        File result;
        if (requestCode == REQUEST_CAPTURE) {
            if (captureFile == null || !captureFile.isFile() || captureFile.length() == 0) {
                listener.takeFail(new TResult(null), "拍照失败");
                return;
            }
            result = captureFile;
            File target = outputFile();
            if (target != null && !target.equals(captureFile) && copy(captureFile, target)) {
                captureFile.delete();
                result = target;
            }
        } else {
            Uri picked = data == null ? null : data.getData();
            if (picked == null) {
                listener.takeFail(new TResult(null), "没有选择图片");
                return;
            }
            result = outputFile();
            if (result == null || !copy(picked, result)) {
                result = newCacheFile();
                if (result == null || !copy(picked, result)) {
                    listener.takeFail(new TResult(null), "读取图片失败");
                    return;
                }
            }
        }
        String originalPath = result.getAbsolutePath();
        // Compression runs here, synchronously on the thread that delivers the activity result,
        // before takeSuccess is called. The library compresses off the main thread and reports
        // later.
        String compressPath = compressConfig == null ? originalPath : compress(result, compressConfig);
        listener.takeSuccess(new TResult(new TImage(originalPath, compressPath)));
    }

    private void capture(Uri outPutUri) {
        outputUri = outPutUri;
        captureFile = newCacheFile();
        if (captureFile == null) {
            listener.takeFail(new TResult(null), "无法创建图片文件");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile(captureFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_CAPTURE);
    }

    private void pick(Uri outPutUri) {
        outputUri = outPutUri;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startForResult(intent, REQUEST_PICK);
        } catch (RuntimeException e) {
            // No gallery app answers ACTION_PICK: fall back to any app offering images.
            Intent content = new Intent(Intent.ACTION_GET_CONTENT);
            content.addCategory(Intent.CATEGORY_OPENABLE);
            content.setType("image/*");
            start(content, REQUEST_PICK);
        }
    }

    private void start(Intent intent, int requestCode) {
        try {
            startForResult(intent, requestCode);
        } catch (RuntimeException e) {
            // No matching app, or a file Uri refused on Android 7+ when no FileProvider is declared.
            listener.takeFail(new TResult(null), "无法打开相机或相册");
        }
    }

    private void startForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private Context context() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    private Uri uriForFile(File file) {
        Context context = context();
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (RuntimeException e) {
            return Uri.fromFile(file);
        }
    }

    private File newCacheFile() {
        Context context = context();
        if (context == null) {
            return null;
        }
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "takephoto");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /** The caller's output file when it gave a file Uri, else null. */
    private File outputFile() {
        if (outputUri == null || !"file".equals(outputUri.getScheme()) || outputUri.getPath() == null) {
            return null;
        }
        File file = new File(outputUri.getPath());
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        return file;
    }

    private boolean copy(File from, File to) {
        try {
            return copy(new FileInputStream(from), to);
        } catch (IOException e) {
            return false;
        }
    }

    private boolean copy(Uri from, File to) {
        Context context = context();
        if (context == null) {
            return false;
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(from);
            return in != null && copy(in, to);
        } catch (IOException | SecurityException e) {
            return false;
        }
    }

    private static boolean copy(InputStream in, File to) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Scales the picture so its longer side is at most maxPixel and lowers the JPEG quality until
     * it fits maxSize (down to quality 10). Returns the path of the result; the source path when it
     * already fits or cannot be decoded.
     */
    private String compress(File source, CompressConfig config) {
        String path = source.getAbsolutePath();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return path;
        }
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        int maxPixel = config.getMaxPixel();
        if ((maxPixel <= 0 || longer <= maxPixel) && source.length() <= config.getMaxSize()) {
            return path;
        }
        // Decode at the largest power-of-two step that stays at or above maxPixel, then scale exactly.
        int sample = 1;
        while (maxPixel > 0 && longer / (sample * 2) >= maxPixel) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return path;
        }
        if (bitmap == null) {
            return path;
        }
        int decodedLonger = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxPixel > 0 && decodedLonger > maxPixel) {
            float scale = (float) maxPixel / decodedLonger;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > config.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();
        File target = config.isEnableReserveRaw()
                ? new File(source.getParentFile(), "compress_" + source.getName())
                : source;
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            bytes.writeTo(out);
            return target.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            closeQuietly(out);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
