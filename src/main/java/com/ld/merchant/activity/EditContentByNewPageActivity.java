/*
 * Edits one piece of text on its own page and hands it back as an event. The caller passes the
 * event type, the page title and the starting text as extras, and submitting posts the non-empty
 * text under that type and closes the page.
 */
package com.ld.merchant.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ld.merchant.R;
import com.lib.tiny3rd.event.EventMessage;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.edit_content_by_new_page)
public class EditContentByNewPageActivity extends BaseActivity {

    @ViewInject(R.id.et_content)
    private EditText contentEditText;

    private int type;//回传事件的类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The first extra must be a whole number. It is used as is for the type of the event
        // posted on submit.
        type = Integer.valueOf(navigator.getExtra1(getIntent()));
        String titleText = navigator.getExtra2(getIntent());
        String noticeOrPhone = navigator.getExtra3(getIntent());

        setTitleText(titleText);
        contentEditText.setText(noticeOrPhone);
    }

    @Event(R.id.tv_submit)
    private void tvSubmitOnClick(View view) {
        // Empty input keeps the page open.
        if (TextUtils.isEmpty(contentEditText.getText())) {
            navigator.showToast("请输入后再提交");
            return;
        }
        EventMessage eventMessage = new EventMessage();
        eventMessage.setType(type);
        eventMessage.setMessage(contentEditText.getText().toString());
        navigator.postEvent(eventMessage);
        finish();
    }

}
