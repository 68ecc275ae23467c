/*
 * Lets the user replace a merchant image. It shows the current image from the URL in the second
 * extra, then takes a new one from the camera or gallery with cropping. On submit it posts the
 * compressed file path as an event, tagged with the image type from the first extra, and closes.
 * takeSuccess stores the path that the submit handler requires.
 */
package com.ld.merchant.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.jph.takephoto.model.TResult;
import com.ld.merchant.R;
import com.lib.tiny3rd.json.JsonUtils;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.image.ImageLoader;
import com.lib.tiny3rd.logging.LogUtils;
import com.lib.ui.app.d.Dialogs;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.edit_img_by_new_page)
public class EditImgByNewPageActivity extends BaseActivity {
    @ViewInject(R.id.iv_img_icon)
    private ImageView ivImgIcon;

    private int imageType;
    private String imageUrl;
    private Uri imageUri;
    /**
     * Folder under the external storage root where each crop target file is created.
     */
    private String tempDir = "/ralledor/temp_pic/";
    /**
     * Set only by takeSuccess. While null, submit shows a toast and does nothing else.
     */
    private String compressedPath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("编辑商家图片");
        // The first extra must be integer text, since Integer.valueOf throws otherwise. It becomes
        // the type of the event posted on submit.
        imageType = Integer.valueOf(navigator.getExtra1(getIntent()));
        imageUrl = navigator.getExtra2(getIntent());
        ImageLoader.load(this, ivImgIcon, imageUrl);
    }

    @Event(R.id.iv_img_icon)
    private void ivImgIconOnClick(View view) {
        Dialogs.showListDialog(EditImgByNewPageActivity.this, "选择图片", new String[]{"拍照", "相册"}, new Dialogs.ItemCallback() {
            @Override
            public void onItemSelected(int which) {
                // Each choice gets a new file named by the current millis, so repeated picks do
                // not overwrite one another. Parent folders are created before the file is handed
                // to the picker.
                File file = new File(Environment.getExternalStorageDirectory(), tempDir + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                imageUri = Uri.fromFile(file);
                if(which == 0){
                    createTakePhoto().onPickFromCaptureWithCrop(imageUri, createCropOptions());
                }else if(which == 1){
                    createTakePhoto().onPickFromGalleryWithCrop(imageUri, createCropOptions());
                }
            }
        });
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        LogUtils.logFormat(JsonUtils.toJson(result));
        // The compressed copy, not imageUri, is what gets shown and later posted.
        compressedPath = result.getImage().getCompressPath();
        ImageLoader.load(this, ivImgIcon, compressedPath);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        LogUtils.logFormat(JsonUtils.toJson(result));
        Dialogs.showMessage(this, msg);
    }

    @Event(R.id.tv_submit)
    private void tvSubmitOnClick(View view) {
        if (compressedPath == null) {
            showToast("请选择图片后再点击提交");
            return;
        }
        ImageLoader.load(this, ivImgIcon, compressedPath);
        EventMessage eventMessage = new EventMessage();
        eventMessage.setType(imageType);
        eventMessage.setMessage(compressedPath);
        navigator.postEvent(eventMessage);
        finish();
    }
}
