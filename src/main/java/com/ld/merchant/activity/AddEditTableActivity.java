/*
 * Lets the merchant create one table, create a series of tables, or edit or delete an existing
 * one. initView picks create or edit mode from the JSON extra: if it parses to an empty table, the
 * screen creates. The app-bar menu switches between single and batch creation, or deletes while
 * editing, and updateMode keeps the titles and the count field in step with addMode. submit checks
 * the input, builds the name from a letter prefix and a three-digit number, and calls the
 * presenter. The category arrives from ChooseTableCategoryActivity as event 501.
 */
package com.ld.merchant.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.ld.merchant.R;
import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonUtils;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.csBean.CsTable;
import com.ralledor.protocol.csBean.CsTableType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_add_edit_table)
public class AddEditTableActivity extends BaseActivity {

    @ViewInject(R.id.tv_name_title)
    TextView nameTitleText;
    @ViewInject(R.id.tv_name_ex)
    TextView nameExText;
    @ViewInject(R.id.et_name_num)
    EditText numEdit;
    @ViewInject(R.id.et_more_num)
    EditText moreNumEdit;
    @ViewInject(R.id.ll_more_num)
    LinearLayout moreNumLayout;
    @ViewInject(R.id.tv_type)
    TextView typeText;
    @ViewInject(R.id.et_size)
    EditText sizeEdit;
    @ViewInject(R.id.btn_ok)
    Button okButton;


    /**
     * Category chosen on the category screen and set only by event 501. While it is null, a new
     * table is rejected, but an edit keeps the table's existing type id.
     */
    private CsTableType tableType;
    private CsTable table;
    /**
     * Fixed once in initView; the menu, updateMode, submit and checkInput all branch on it.
     */
    private boolean isNewTable;

    /**
     * 当前新增模式
     * 1 ： 单个新增
     * 2 ： 批量新增
     */
    private int addMode = 1;

    @Override
    protected void initView() {

        String json = navigator.getExtra1(getIntent());
        table = JsonUtils.fromJson(json, CsTable.class);
        // An empty result puts the screen in create mode. Otherwise this same object is edited and
        // later sent back by submit.
        isNewTable = ObjectUtils.isEmpty(table);

        if (isNewTable) {
            okButton.setText("立即新建");
        } else {
            String tableName = table.getName();
            if (!ObjectUtils.isEmpty(tableName)) {
                // The stored name is split back into its two parts: the first character is the
                // prefix and the rest is the number. For example, "A012" gives prefix "A" and
                // number "012".
                nameExText.setText(String.valueOf(tableName.charAt(0)));
                if (tableName.length() > 1) {
                    numEdit.setText(tableName.substring(1, tableName.length()));
                }
            }
            sizeEdit.setText(String.format(Locale.getDefault(), "%d", table.getSize()));
            typeText.setText(table.getTypeName());
            okButton.setText("保存修改");
        }

        // Runs last so the menu and title match the mode. In edit mode addMode stays 1 and only
        // the edit labels are set.
        updateMode(addMode);
    }

    @Event(value = R.id.ll_app_bar_menu1)
    private void rightView(View view) {

        // 新增时切换单个/批量模式，编辑时删除桌台
        if (isNewTable) {
            if (addMode == 1) {
                updateMode(2);
            } else {
                updateMode(1);
            }
        } else {
            // Only reached when a table was passed in, so its id exists. The result comes back
            // through onSuccess.
            presenter.deleteTable(table.getId());
        }
    }

    private void updateMode(int mode) {
        // addMode is stored even in edit mode, but submit reads it only for new tables.
        addMode = mode;
        if (isNewTable) {

            if (mode == 1) {

                setRightMenuText("批量新增");
                setTitleText("新增桌台");

                nameTitleText.setText("桌台编号");
                // The count field is visible only in batch creation, and only that branch of
                // submit reads it.
                moreNumLayout.setVisibility(View.GONE);

            } else {
                setRightMenuText("单个新增");
                setTitleText("批量新增桌台");
                nameTitleText.setText("起始编号");
                moreNumLayout.setVisibility(View.VISIBLE);
            }
        } else {
            setRightMenuText("删除");
            setTitleText("编辑桌台");
            nameTitleText.setText("桌台编号");
            moreNumLayout.setVisibility(View.GONE);
        }
    }

    @Event({R.id.tv_name_ex, R.id.tv_type, R.id.btn_ok})
    private void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_ok:
                submit();
                break;
            case R.id.tv_name_ex:

                showLetterPicker(nameExText.getText().toString());

                break;
            case R.id.tv_type:
                // The chosen category comes back later as event 501, not as an activity result.
                navigator.startActivity(ChooseTableCategoryActivity.class);
                break;
        }

    }

    private void submit() {

        String prefix = nameExText.getText().toString();
        String nameNum = numEdit.getText().toString();

        String sizeStr = sizeEdit.getText().toString();
        String moreNunStr = moreNumEdit.getText().toString();

        // checkInput returns true after it has already shown an error, so nothing is sent.
        if (checkInput(prefix, nameNum, sizeStr)) {
            return;
        }
        // Pads the number to three digits, so "7" becomes "007" and, with prefix "B", the table
        // name is "B007".
        String nums = new DecimalFormat("000").format(Integer.valueOf(nameNum));

        if (isNewTable) {
            // 新增
            if (addMode == 1) {

                loadingDialog.show("正在生成桌台");
                presenter.addTable(prefix + nums, Integer.parseInt(sizeStr), tableType.getId());
            } else {
                if (ObjectUtils.isEmpty(moreNunStr)) {
                    showToast("创建数量不能为空");
                } else {
                    loadingDialog.show("正在批量生成桌台");
                    // The starting name and the count go to the presenter. The count field is
                    // parsed only here, after its empty check.
                    presenter.addTables(prefix + nums, Integer.parseInt(sizeStr), tableType.getId(), Integer.parseInt(moreNunStr));
                }
            }
        } else {
            table.setName(prefix + nums);
            table.setSize(Integer.parseInt(sizeStr));
            // Editing without picking a category leaves the table's current type id unchanged.
            if (!ObjectUtils.isEmpty(tableType)) {
                table.setTypeId(tableType.getId());
            }
            loadingDialog.show("正在更新桌台");
            presenter.updateTable(table);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        loadingDialog.dismiss();

        AbstractActionResponse response = (AbstractActionResponse) result;
        int code = response.getResponseCode();

        // On success, only these requests show the message, close the screen and post 502.
        // Any other request is ignored on success. Any failure code only shows the server message.
        if (code == 0) {
            switch (requestCode) {
                case 56:
                case 57:
                case 58:
                case 63:

                    navigator.showToast(response.getResponseMessage());
                    finish();
                    notifyTableChanged();
                    break;
            }
        } else {
            navigator.showToast(response.getResponseMessage());
        }
    }

    public void notifyTableChanged() {

        // Only the code 502 is posted, with no table attached.
        EventBusHelper.postEvent(502);
    }

    @Override
    public void onFailure(int requestCode, Object result) {
        loadingDialog.dismiss();
        AbstractActionResponse response = (AbstractActionResponse) result;
        // A null result or a blank message falls back to a generic server-error text.
        if (response != null && !TextUtils.isEmpty(response.getResponseMessage())) {
            navigator.showToast(response.getResponseMessage());
        } else {
            navigator.showToast("服务器异常");
        }
    }

    /**
     * Returns true when the input is invalid, after a toast for the first failed check only.
     * Checks run in this order: prefix, number, number length of at most 3 characters, category
     * (new tables only), size. Returns false when all pass.
     */
    private boolean checkInput(String prefix, String name, String sizeStr) {

        if (ObjectUtils.isEmpty(prefix)) {
            showToast("桌台号前缀不能为空");
        }
        else if (ObjectUtils.isEmpty(name)) {
            showToast("桌台号后缀编号不能为空");
        }
        else if (name.length() > 3) {
            showToast("桌台号后缀编号不能超过3位数");
        }
        else if (isNewTable && ObjectUtils.isEmpty(tableType)) {
            showToast("桌台类型不能为空");
        }
        else if (ObjectUtils.isEmpty(sizeStr)) {
            showToast("就餐人数不能为空");
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onEvent(EventMessage messageEvent) {
        switch (messageEvent.getCode()) {
            case 501:

                // Event 501 carries the chosen CsTableType. An empty payload clears tableType but
                // leaves the label's old text.
                tableType = (CsTableType) messageEvent.getData();
                if (!ObjectUtils.isEmpty(tableType)) {
                    typeText.setText(tableType.getName());
                }
                break;

        }
    }

    public void showLetterPicker(String stringValue) {

        // The letters A to Z are the prefix choices.
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < 26; i++) {
            char c = (char) ('A' + i);
            strings.add(String.valueOf(c));
        }

        SinglePicker picker = new SinglePicker<>(this, strings);
        picker.setWheelModeEnable(true);

        // With no current prefix the wheel starts at A; otherwise it starts on the current letter.
        if (ObjectUtils.isEmpty(stringValue)) {
            picker.setSelectedIndex(0);
        } else {
            picker.setSelectedItem(stringValue);
        }
        picker.setTextSize(18);
        picker.setCanLoop(true);
        picker.setWidth(ScreenUtils.getScreenWidth());
        picker.setSelectedTextColor(0xFF279BAA);
        picker.setUnSelectedTextColor(0xFF999999);

        // Both wheeling and confirming write the letter into the prefix field, so the field
        // follows the wheel even if the picker is dismissed without confirming.
        picker.setOnSingleWheelListener(new OnSingleWheelListener() {
            @Override
            public void onWheeled(int index, String item) {
                nameExText.setText(item);
            }
        });

        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                nameExText.setText(item);
            }
        });
        picker.show();
    }
}
