/*
 * Screen for picking the server host and for opening a typed link through the deep-link router. It
 * builds one radio button per entry in ServerConfig.hosts and checks the one at the stored
 * environment index. Picking another host stores the new index, clears the saved merchant and
 * restarts the app, so the choice takes effect from a fresh start.
 */
package com.ld.merchant.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ld.merchant.R;
import com.ld.merchant.config.ServerConfig;
import com.ld.merchant.helper.DeepLinkRouter;
import com.ld.merchant.storage.LocalStore;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.logging.LogUtils;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_secret)
public class SecretActivity extends BaseActivity {
    @ViewInject(R.id.et_h5_url)
    private EditText h5UrlInput;
    @ViewInject(R.id.rg)
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(){
        super.initView();
        this.setTitleText("--**--");
        for(int i=0;i<ServerConfig.hosts.length;i++){
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(ServerConfig.hosts[i]);
            // The tag holds the index into ServerConfig.hosts, which is read back and unboxed when
            // the choice changes.
            radioButton.setTag(i);
            if(i == LocalStore.getEnvIndex()){
                radioButton.setChecked(true);
            }else{
                radioButton.setChecked(false);
            }
            radioGroup.addView(radioButton);
        }

        // The listener is attached only after every button has been added and checked, so the
        // initial selection does not trigger a restart.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtils.logFormat(findViewById(checkedId).getTag().toString());
                LocalStore.setEnvIndex((int)(findViewById(checkedId).getTag()));
                // The saved merchant is cleared along with the host change, so the restarted app
                // starts without it.
                LocalStore.setMerchant(null);
                navigator.restartApp();
            }
        });

    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        super.onSuccess(requestCode, object);

    }

    /**
     * This override is empty and does not call super, so this screen does nothing with events.
     */
    @Override
    @Subscribe
    public void onEvent(EventMessage event) {

    }

    @Event(R.id.btnGoToH5)
    private void btnGoToH5OnClick(View view){
        // An empty field only shows a toast. Any other text is passed to the router unchanged.
        if(TextUtils.isEmpty(h5UrlInput.getText())){
            navigator.showToast("请输入链接");
        }else{
            DeepLinkRouter.handleDeepLink(this, h5UrlInput.getText().toString());
        }
    }
}
