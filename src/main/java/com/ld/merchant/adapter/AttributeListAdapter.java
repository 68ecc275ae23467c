package com.ld.merchant.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.merchant.R;
import com.ralledor.protocol.csBean.CsProductAttribute;

/**
 * One row per attribute: its name and its tags (comma-separated). Typing writes straight into the
 * row's CsProductAttribute, so the screen's list always holds what is on screen.
 */
public class AttributeListAdapter extends BaseQuickAdapter<CsProductAttribute, BaseViewHolder> {

    public AttributeListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, final CsProductAttribute item) {
        bindText((EditText) holder.getView(R.id.et_attr_name), item.getName(), new TextChange() {
            @Override
            void set(String text) {
                item.setName(text);
            }
        });
        bindText((EditText) holder.getView(R.id.et_attr_value), item.getValue(), new TextChange() {
            @Override
            void set(String text) {
                item.setValue(text);
            }
        });
    }

    /**
     * A recycled row still carries the watcher of the attribute it showed before, so that watcher
     * is removed before the text is set and the new one added.
     */
    private void bindText(EditText editText, String text, TextChange watcher) {
        Object old = editText.getTag(R.id.et_attr_name);
        if (old instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) old);
        }
        editText.setText(text);
        editText.addTextChangedListener(watcher);
        editText.setTag(R.id.et_attr_name, watcher);
    }

    private abstract static class TextChange implements TextWatcher {
        abstract void set(String text);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            set(s.toString());
        }
    }
}
