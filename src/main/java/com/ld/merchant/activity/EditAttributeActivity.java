/*
 * Edits a product's attribute list, passed in as JSON, where each attribute has a name and a
 * comma-separated list of tags. Adding a row and saving both run checkAttributes first. A row can
 * therefore be added, or the list saved, only while every existing attribute is complete and
 * unique. Saving posts the list as event type 9 and closes the screen.
 */
package com.ld.merchant.activity;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.merchant.R;
import com.ld.merchant.adapter.AttributeListAdapter;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonUtils;
import com.lib.ui.widget.decoration.DividerDecoration;
import com.ralledor.protocol.csBean.CsProductAttribute;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_edit_attribute)
public class EditAttributeActivity extends com.ld.merchant.activity.BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    @ViewInject(R.id.rv)
    private RecyclerView attrList;
    private AttributeListAdapter attrAdapter;
    private List<CsProductAttribute> attributes;

    @Override
    protected void initView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        String attributes = navigator.getExtra1(getIntent());

        setTitleText("编辑多属性");
        setRightMenuText("保存");

        // The JSON extra is parsed into attributes and handed to the adapter as its data.
        this.attributes = JsonUtils.fromJsonList(attributes, CsProductAttribute.class);
        attrList.setLayoutManager(new LinearLayoutManager(this));
        attrList.addItemDecoration(new DividerDecoration(this, 0,
                3, Color.parseColor("#CCCDCE")));
        attrAdapter = new AttributeListAdapter(R.layout.item_edit_attribute);
        attrAdapter.setNewData(this.attributes);
        attrAdapter.setOnItemChildClickListener(this);
        attrAdapter.bindToRecyclerView(attrList);

        // Re-reading the adapter's list makes later additions in addAttr go into the list the
        // adapter shows. When that list is empty, one blank attribute is added so there is a row
        // to fill in; checkAttributes passes on an empty list.
        this.attributes = attrAdapter.getData();
        if (ObjectUtils.isEmpty(this.attributes)) {
            addAttr(null);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Event(R.id.tv_add_attr)
    private void addAttr(View view) {
        if (checkAttributes()) {
            CsProductAttribute csProductAttribute = new CsProductAttribute();
            // New attributes start with status 1 and no name or tags, so the next add or save
            // fails until they are filled in.
            csProductAttribute.setStatus((byte) 1);
            attributes.add(csProductAttribute);

            attrAdapter.notifyDataSetChanged();
        }
    }

    @Event(R.id.ll_app_bar_menu1)
    private void saveGuige(View view) {
        if (ObjectUtils.isEmpty(attributes)) {
            showToast("请添加有效属性后再保存");
            return;
        }

        if (checkAttributes()) {

            EventMessage event = new EventMessage();
            event.setType(9);
            event.setData(attributes);
            navigator.postEvent(event);

            finish();
        }
    }

    private boolean checkAttributes() {
        boolean validInputs = true;
        for (CsProductAttribute attribute : attributes) {
            String attrName = attribute.getName();
            if (ObjectUtils.isEmpty(attrName)) {
                showToast("请填写属性名称后再操作");
                validInputs = false;
                break;
            }
            String attrTags = attribute.getValue();
            // At least two tags are required. "S" splits into one element and is rejected, and so
            // is "S," because split drops trailing empty strings.
            if (ObjectUtils.isEmpty(attrTags) || attrTags.split(",").length < 2) {
                showToast("请完善属性【" + attrName + "】的标签，标签最少为两个");
                validInputs = false;
                break;
            }
            // tag不能重复
            String[] tags = attrTags.split(",");

            for (String tag : tags) {
                // A fresh copy is made for each tag and one occurrence is removed; if the tag is
                // still present it occurred twice. For "S,M,S", removing S leaves [M,S], which
                // still holds S, so the check fails.
                List<String> list = new ArrayList<String>(Arrays.asList(tags));
                list.remove(tag);//移除本身
                if (list.contains(tag)) {
                    showToast("属性【" + attrName + "】有重复的标签");
                    return false;
                }
            }

            // 属性名称不能重复
            if (hasDuplicateName(attribute, attributes)) {
                showToast("属性【" + attrName + "】已存在相同的属性名称");
                validInputs = false;
                break;
            }
        }
        return validInputs;
    }

    // 是否存在相同的属性名称
    private boolean hasDuplicateName(CsProductAttribute attribute, List<CsProductAttribute> attributes) {
        boolean hasDuplicate = false;
        // One element equal to the given attribute is removed from the copy, so the attribute is
        // not compared with itself. Any remaining element with an equal name makes it a duplicate.
        ArrayList<CsProductAttribute> toBeCompared = new ArrayList<>();
        toBeCompared.addAll(attributes);
        toBeCompared.remove(attribute);
        for (CsProductAttribute toBeComparedAttribute : toBeCompared) {
            if (ObjectUtils.equals(toBeComparedAttribute.getName(), attribute.getName())) {
                hasDuplicate = true;
                break;
            }
        }

        return hasDuplicate;
    }
}
