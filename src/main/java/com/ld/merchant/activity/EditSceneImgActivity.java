/*
 * Edits up to maxCount scene photos as two index-aligned lists: paths to display and names to
 * store on the merchant, both seeded in onCreate. refresh builds one row per path, plus a trailing
 * empty slot while under the limit. Tapping an image picks a photo by camera or gallery, and
 * takeSuccess puts it into the tapped slot. Submit posts the paths as JSON and the names list in
 * an event of the type passed in the intent, then finishes.
 */
package com.ld.merchant.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.jph.takephoto.model.TResult;
import com.ld.merchant.R;
import com.ld.merchant.storage.LocalStore;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.image.ImageLoader;
import com.lib.tiny3rd.json.JsonUtils;
import com.lib.tiny3rd.logging.LogUtils;
import com.lib.ui.app.d.Dialogs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.edit_scene_img_page)
public class EditSceneImgActivity extends BaseActivity{
  /**
   * Rows are added in the order of paths, so a row's position in this layout is its index in paths
   * and names.
   */
  @ViewInject(R.id.ll_scene)
  private LinearLayout llScene;

  private String tempPath;
  /**
   * The file target handed to the camera capture.
   */
  private Uri captureUri;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitleText("编辑店内实景");
    // The first extra is the event type to post back; EditMerchantActivity passes 4.
    eventType = Integer.valueOf(navigator.getExtra1(getIntent()));
    String srcPaths = navigator.getExtra2(getIntent());
    if (!ObjectUtils.isEmpty(srcPaths)) {
      List<String> paths = JsonUtils.fromJsonList(srcPaths, String.class);
      this.paths.addAll(paths);
    }
    // Names come from the stored comma-separated scene name and are matched to paths by index, so
    // trailing empty names are kept too.
    String sceneNames = LocalStore.getMerchant().getScenePhotoName();
    if (!ObjectUtils.isEmpty(sceneNames)){
      String[] names = sceneNames.split(",", -1);
      this.names.addAll(Arrays.asList(names));
    }

    // These must exist before refresh, which adds rows to both view lists.
    inflater = LayoutInflater.from(this);
    deleteViews = new ArrayList<>();
    imageViews = new ArrayList<>();
    refresh(false);
  }

  /**
   * With isClear every row is removed and rebuilt; without it existing rows are reused and only
   * the missing ones are added.
   */
  private void refresh(boolean isClear) {
    if (isClear) {
      llScene.removeAllViews();
      imageViews.clear();
      deleteViews.clear();
    }

    if (!ObjectUtils.isEmpty(paths)) {
      for (int i = 0; i < paths.size(); i++) {
        if (imageViews.size() <= i) {
          addItemView();
        }
        // A row that holds a path shows its delete button.
        deleteViews.get(i).setVisibility(View.VISIBLE);
        loadImage(imageViews.get(i), paths.get(i));
      }
    }

    // 未满时在末尾留一个空位用于添加图片
    if (imageViews.size() < maxCount) {
      // A spare slot is added only when the last row holds a photo. For example, 2 paths give 2
      // rows, and since 2 < 3 a third empty row is added; 3 paths give no spare row.
      if (!ObjectUtils.isEmpty(deleteViews)) {
        TextView delete = deleteViews.get(deleteViews.size() - 1);
        if (delete.getVisibility() == View.VISIBLE) {
          addItemView();
        }
      } else {
        addItemView();
      }
    }
  }

  private void addItemView() {
    final View item = inflater.inflate(R.layout.item_scene_img, llScene, false);
    final ImageView img = item.findViewById(R.id.iv_img_icon);
    final TextView delete = item.findViewById(R.id.tv_delete);

    img.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        pickImage(v);
      }
    });
    delete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The row's position gives the index. The entry is removed from both lists, and all rows
        // are rebuilt because later rows shift up.
        int i = llScene.indexOfChild(item);
        paths.remove(i);
        names.remove(i);
        refresh(true);
      }
    });

    deleteViews.add(delete);
    imageViews.add(img);
    llScene.addView(item);
  }

  private void loadImage(ImageView v, String path) {
    // A path is a saved photo's display URL or a new photo's file: either loads as it is.
    ImageLoader.load(this, v, path);
  }

  private int currentIndex;
  private void pickImage(View view) {
    // Records which row was tapped, so takeSuccess can place the result; takeSuccess and takeFail
    // reset it to -1.
    currentIndex = imageViews.indexOf(view);
    Dialogs.showListDialog(this, "选择图片", new String[]{"拍照", "相册"}, new Dialogs.ItemCallback() {
      @Override
      public void onItemSelected(int which) {
        // A new file under the external storage temp folder, named by the current millis; its
        // parent folders are created if missing.
        File file = new File(Environment.getExternalStorageDirectory(), tempDir + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
          file.getParentFile().mkdirs();
        }
        captureUri = Uri.fromFile(file);
        if (which == 0) {
          getTakePhoto().onPickFromCapture(captureUri);
        } else if (which == 1) {
          getTakePhoto().onPickFromGallery();
        }
      }
    });
  }

  @Override
  public void takeSuccess(TResult result) {
    super.takeSuccess(result);
    LogUtils.logJson(JsonUtils.toJson(result));
    tempPath = result.getImage().getCompressPath();
    // A tap on the last row is either the spare slot or a full list. For example, with 2 paths and
    // 3 rows, tapping row 2 appends the path with an empty name; with 3 paths the tapped entry is
    // replaced.
    if (imageViews.size() == currentIndex + 1) {
      if (paths.size() == maxCount) {
        paths.set(currentIndex, tempPath);
      } else {
        paths.add(tempPath);
        names.add("");
      }
    } else {
      // Replacing an existing photo keeps its old name at that index; the save uploads the new
      // file and overwrites the name.
      paths.set(currentIndex, tempPath);
    }
    // Cleared after each pick, so a later result needs a new tap to set its slot.
    currentIndex = -1;
    refresh(false);
  }

  @Override
  public void takeFail(TResult result, String msg) {
    super.takeFail(result, msg);
    // The lists stay unchanged when picking fails.
    currentIndex = -1;
    LogUtils.logJson(JsonUtils.toJson(result));
    navigator.showToast(msg);
  }

  @Event(R.id.tv_submit)
  private void tvSubmitOnClick(View v) {
    EventMessage event = new EventMessage();
    event.setType(eventType);
    // The message is the paths as JSON and data is the names list, read as event type 4 by
    // EditMerchantActivity.
    String scenePaths = JsonUtils.toJson(paths);
    // Submits both lists even when they are empty, which EditMerchantActivity reads as a cleared
    // scene list.
    event.setMessage(scenePaths);
    event.setData(names);
    navigator.postEvent(event);
    finish();
  }

  private String tempDir = "/merchantapp/temp_pic/";
  private int eventType;
  private List<String> paths = new ArrayList<>();
  private List<String> names  = new ArrayList<>();
  private ArrayList<ImageView> imageViews;
  private ArrayList<TextView> deleteViews;
  private LayoutInflater inflater;
  /**
   * The most scene photos allowed, and the row limit that refresh and takeSuccess check.
   */
  private int maxCount = 3;
}
