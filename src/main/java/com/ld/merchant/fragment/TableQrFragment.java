/*
 * Lists the tables fetched with no type id, lets the user tick them, and turns the ticked ones
 * into saved QR images. Saving copies the ticks into saving and sends them to the presenter. The
 * answer holds URLs that are matched to the sent tables by index, and each URL is handed to
 * ImageSaver under that table's id. ImageSaver calls back per image through onSuccess(String) or
 * onFailure(). pending and saved count those calls until the last one closes the loading dialog
 * with a summary. The chosen list is shared with the adapter, which draws each checkbox from it.
 */
package com.ld.merchant.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.merchant.R;
import com.ld.merchant.image.cache.ImageSaver;
import com.ld.merchant.image.cache.SaveCallback;
import com.lib.tiny3rd.event.EventMessage;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsAddTableQrCodeResponse;
import com.ralledor.protocol.CsGetTableListResponse;
import com.ralledor.protocol.csBean.CsTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Every table of the merchant, to tick; the server makes the QR codes of the ticked ones and each
 * is saved to the device's storage as img/tableQR/<table id>.png. Event 504 ticks all, or none
 * when all are ticked.
 */
@ContentView(R.layout.fragment_table_qr)
public class TableQrFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, SaveCallback {

    public static TableQrFragment newInstance() {
        return new TableQrFragment();
    }

    @ViewInject(R.id.rv_table_qr)
    private RecyclerView tableList;

    private QrTableAdapter adapter;

    /**
     * The ticked tables. QrTableAdapter reads them for the checkboxes, so every change here is
     * followed by a redraw.
     */
    private final List<CsTable> chosen = new ArrayList<>();

    private ImageSaver imageSaver;

    /**
     * The tables sent for QR codes, in the order of the URLs that come back.
     */
    private List<CsTable> saving;

    /**
     * Downloads not yet finished. It is set from the number of URLs and counted down by both save
     * callbacks.
     */
    private int pending;

    /**
     * Images written since the current batch started.
     */
    private int saved;

    @Override
    protected void initView() {
        tableList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new QrTableAdapter(R.layout.item_table_qr);
        adapter.setOnItemChildClickListener(this);
        adapter.bindToRecyclerView(tableList);
        imageSaver = new ImageSaver(activity);
        // This fragment receives the outcome of each download.
        imageSaver.setCallback(this);
        presenter.getTableList(null);
    }

    @Event(R.id.btn_save)
    private void save(View view) {
        if (chosen.isEmpty()) {
            navigator.showToast("请选择桌台");
            return;
        }
        // A copy, so ticks changed while the codes are being made cannot shift the index pairing
        // with the returned URLs.
        saving = new ArrayList<>(chosen);
        loadingDialog.show("正在生成二维码");
        presenter.addTableQrCode(saving);
    }

    @Override
    public void onSuccess(int what, Object content) {
        AbstractActionResponse response = (AbstractActionResponse) content;
        if (response.getResponseCode() != 0) {
            loadingDialog.dismiss();
            navigator.showToast(response.getResponseMessage());
            return;
        }
        switch (what) {
            case 64:
                // The old ticks refer to the rows being replaced, so they are dropped.
                chosen.clear();
                adapter.setNewData(((CsGetTableListResponse) content).getTableList());
                break;
            case 65:
                List<String> urls = ((CsAddTableQrCodeResponse) content).getQrCodeUrls();
                // The loading dialog stays open until savedOne counts pending down to zero.
                pending = urls.size();
                saved = 0;
                for (int i = 0; i < urls.size(); i++) {
                    // The URL at index i is saved under the id of the table at index i, in the
                    // tableQR folder.
                    imageSaver.downloadImage(urls.get(i), saving.get(i).getId(), "tableQR");
                }
                break;
        }
    }

    @Override
    public void onFailure(int what, Object content) {
        loadingDialog.dismiss();
        AbstractActionResponse response = (AbstractActionResponse) content;
        navigator.showToast(response != null && !TextUtils.isEmpty(response.getResponseMessage())
                ? response.getResponseMessage() : "请求失败，请稍后再试");
    }

    @Override
    public void onSuccess(String path) {
        // Counted before the scan, so the summary includes this image.
        saved++;
        // The scan makes the saved image show up in the gallery.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        savedOne();
    }

    @Override
    public void onFailure() {
        // A failed download still counts towards pending, so the batch finishes even when some
        // images fail.
        savedOne();
    }

    private void savedOne() {
        // Only the last callback of the batch goes on to close the dialog and report.
        if (--pending > 0) {
            return;
        }
        loadingDialog.dismiss();
        // Compared with the number of tables sent, not the URLs received. Example: 5 sent and 4
        // saved reports 4 saved and 1 failed, and a table that got no URL also counts as failed.
        if (saved == saving.size()) {
            navigator.showToast("已保存" + saved + "张二维码，请从相册中查看");
        } else {
            navigator.showToast("已保存" + saved + "张二维码，" + (saving.size() - saved) + "张保存失败");
        }
    }

    @Override
    public void onEvent(EventMessage event) {
        if (event.getType() == 504) {
            // Example: with 3 of 5 ticked, all 5 become ticked; with 5 of 5, all are cleared. With
            // no rows, 0 equals 0, so the ticks stay empty.
            boolean allChosen = chosen.size() == adapter.getData().size();
            chosen.clear();
            if (!allChosen) {
                chosen.addAll(adapter.getData());
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CsTable table = this.adapter.getData().get(position);
        // remove returns false when the table was not ticked, and it is then added, so each tap
        // toggles it.
        if (!chosen.remove(table)) {
            chosen.add(table);
        }
        // Rebinds the row so its checkbox is drawn again from chosen.
        this.adapter.notifyItemChanged(position);
    }

    /**
     * Not static, so convert can read the fragment's chosen list.
     */
    private class QrTableAdapter extends BaseQuickAdapter<CsTable, BaseViewHolder> {

        QrTableAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder holder, CsTable item) {
            holder.setText(R.id.tv_name, item.getName());
            holder.setText(R.id.tv_type, item.getTypeName());
            holder.setChecked(R.id.cb_choose, chosen.contains(item));
            // Taps on the row body reach onItemChildClick rather than an item click listener.
            holder.addOnClickListener(R.id.ll_content);
        }
    }
}
