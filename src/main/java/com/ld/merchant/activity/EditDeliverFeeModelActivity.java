/*
 * Edits a merchant's delivery settings: the maximum delivery distance, the play price and one fee
 * row per kilometre. The merchant comes from appManager, or from a presenter.getMerchant() reply
 * handled in onSuccess when none is cached. refreshMerchant builds the rows, and the distance
 * dialog rebuilds them. Each row's view keeps its CsDeliverFeeModelItem as a tag. submitForm reads
 * the fees back into those items and sends a new CsMerchant through presenter.updateMerchant. The
 * result comes back through onSuccess or onFailure.
 */
package com.ld.merchant.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ObjectUtils;
import com.ld.merchant.R;
import com.ld.merchant.storage.LocalStore;
import com.lib.ui.app.d.Dialogs;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsGetMerchantResponse;
import com.ralledor.protocol.CsUpdateMerchantResponse;
import com.ralledor.protocol.csBean.CsDeliverFeeModelItem;
import com.ralledor.protocol.csBean.CsMerchant;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_edit_deliver_fee_model)
public class EditDeliverFeeModelActivity extends BaseActivity {

    /**
     * Holds the whole-kilometre distance that sets how many fee rows exist. It is only changed
     * through the input dialog, because refreshMerchant makes it non-focusable.
     */
    @ViewInject(R.id.et_distance)
    EditText distanceInput;

    /**
     * Shows the play price in yuan. submitForm turns it back into cents with parseCents.
     */
    @ViewInject(R.id.et_price)
    EditText priceInput;

    /**
     * Holds only fee rows, in kilometre order, so a child's index matches its kilometre minus one.
     */
    @ViewInject(R.id.ll_content)
    LinearLayout itemContainer;

    /**
     * Upper limit applied both to the stored distance in refreshMerchant and to values typed in
     * the dialog.
     */
    private final int maxDistanceKm = 50;

    @Override
    protected void initView() {
        setTitleText("用户配送费");
        // 软键盘弹出时平移界面
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        CsMerchant csMerchant = appManager.getMerchant();
        // With no cached merchant, the rows are built later, when the case 5 response reaches
        // onSuccess.
        if (ObjectUtils.isEmpty(csMerchant)) {
            presenter.getMerchant();
        } else {
            showMerchant(csMerchant);
        }
    }

    private void showMerchant(CsMerchant csMerchant) {
        refreshMerchant(csMerchant, true);
    }

    /**
     * When isFirstInit is true, the distance comes from the merchant and fills both header fields.
     * Otherwise the rows are cleared and rebuilt from the distance field. Fees already typed into
     * rows are replaced by the stored list.
     */
    private void refreshMerchant(CsMerchant csMerchant, boolean isFirstInit) {
        Double maxDeliverDistance = csMerchant.getMaxDeliveryDistance();
        // A missing distance defaults to 2 km. A larger one is capped at 50. intValue then
        // truncates, so 3.7 gives 3 rows.
        if (ObjectUtils.isEmpty(maxDeliverDistance)) {
            maxDeliverDistance = 2d;
        }
        if (maxDeliverDistance > maxDistanceKm) {
            maxDeliverDistance = (double) maxDistanceKm;
        }
        int maxDeliverDistanceInt = maxDeliverDistance.intValue();

        if (!isFirstInit) {
            itemContainer.removeAllViews();
            maxDeliverDistanceInt = Integer.parseInt(distanceInput.getText().toString());
        }

        distanceInput.setClickable(true);
        // Clickable but not focusable, so a tap reaches onClick and opens the dialog instead of
        // the keyboard.
        distanceInput.setFocusable(false);
        if (isFirstInit) {
            distanceInput.setText(String.format("%s", maxDeliverDistanceInt));
            priceInput.setText(String.format("%s", appManager.formatCentsAsYuan((csMerchant.getPlayPrice()))));
        }

        List<CsDeliverFeeModelItem> feeItemList = csMerchant.getDeliverFeeItemList();
        if (!ObjectUtils.isEmpty(feeItemList)) {
            for (CsDeliverFeeModelItem csDeliverFeeModelItem : feeItemList) {
                addFeeItemView(csDeliverFeeModelItem);
            }

            // Pads or trims the saved rows to the distance. With 2 saved items and distance 4,
            // rows 3 and 4 are added empty. With 5 items and distance 3, the loop removes indexes
            // 4 then 3 and stops at i = 3.
            if (feeItemList.size() < maxDeliverDistanceInt) {
                addEmptyItems(feeItemList.size(), maxDeliverDistanceInt - feeItemList.size());
            } else {
                if (maxDeliverDistanceInt < feeItemList.size()) {
                    for (int i = feeItemList.size(); maxDeliverDistanceInt < i; i--) {
                        itemContainer.removeViewAt(i - 1);
                    }
                }
            }
        } else if (!ObjectUtils.isEmpty(maxDeliverDistance)) {
            addEmptyItems(0, maxDeliverDistanceInt);
        }
    }

    private void addFeeItemView(CsDeliverFeeModelItem feeModelItem) {
        // Inflated with attachToRoot false and added at the end, so rows keep the order they are
        // created in. The tag is what submitForm later fills with the fee.
        View feeItemView = LayoutInflater.from(this).inflate(R.layout.item_deliver_fee_model, itemContainer, false);
        feeItemView.setTag(feeModelItem);
        // These locals are the row's own views. They hide the activity fields of the same names.
        EditText distanceInput = feeItemView.findViewById(R.id.et_distance);
        EditText priceInput = feeItemView.findViewById(R.id.et_price);

        if (!ObjectUtils.isEmpty(feeModelItem)) {
            Integer kilometer = feeModelItem.getKilometer();
            if (!ObjectUtils.isEmpty(kilometer)) {
                // Kilometre k is shown as the band from k-1 to k, for example 3 becomes "2-3".
                distanceInput.setText(String.format("%s-%s", kilometer - 1, kilometer));
            }

            Integer deliverFee = feeModelItem.getDeliverFee();
            if (!ObjectUtils.isEmpty(deliverFee)) {
                priceInput.setText(String.format("%s", appManager.formatCentsAsYuan((deliverFee))));
            }
        }

        itemContainer.addView(feeItemView);
    }

    @Event({R.id.et_distance, R.id.btn_ok})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                submitForm();
                break;
            case R.id.et_distance:
                Dialogs.showInputDialog(activity, "请设置配送距离", "确认", "取消", new Dialogs.InputCallback() {
                    @Override
                    public void onTextEntered(String value) {
                        try {
                            if (ObjectUtils.isEmpty(value)) {
                                showToast("配送距离不能为空");
                            } else if (!TextUtils.isDigitsOnly(value)) {
                                showToast("配送距离只能是数字");
                            } else if (Integer.valueOf(value) > maxDistanceKm) {
                                showToast("配送距离最大不能超过" + maxDistanceKm + "公里");
                            } else {
                                distanceInput.setText(value);
                                // Rebuilds from the stored merchant, but the row count comes from
                                // the value just written to distanceInput.
                                refreshMerchant(appManager.getMerchant(), false);
                            }
                        } catch (NumberFormatException e) {
                            // More digits than an int takes.
                            showToast("请输入正确的数字");
                        }
                    }
                });
                break;
        }
    }

    /**
     * Numbers new rows from startIndex+1 on. Start 2 with count 3 gives kilometres 3, 4 and 5.
     */
    private void addEmptyItems(int startIndex, int itemCount) {
        for (int i = 0; i < itemCount; i++) {
            CsDeliverFeeModelItem deliverFeeModelItem = new CsDeliverFeeModelItem();
            deliverFeeModelItem.setKilometer(i + 1 + startIndex);
            addFeeItemView(deliverFeeModelItem);
        }
    }

    private void submitForm() {
        List<CsDeliverFeeModelItem> itemList = new ArrayList<>();
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View viewItem = itemContainer.getChildAt(i);
            // For saved rows the tag is the same object as in the merchant's list, so
            // setDeliverFee below changes that item in place.
            CsDeliverFeeModelItem feeModelItem = (CsDeliverFeeModelItem) viewItem.getTag();
            EditText fee = viewItem.findViewById(R.id.et_price);
            try {
                Integer price = appManager.parseCents((fee.getText()));

                // An empty or unparsable fee in any row stops the whole submit at that row.
                if (ObjectUtils.isEmpty(price)) {
                    showToast("请完善配送费");
                    return;
                }

                feeModelItem.setDeliverFee(price);
                itemList.add(feeModelItem);
            } catch (NumberFormatException e) {
                // Nothing is sent, and the form keeps what was typed.
                showToast("请输入正确的数字");
                return;
            }
        }

        String price = priceInput.getText().toString();
        String distance = distanceInput.getText().toString();

        if (ObjectUtils.isEmpty(price)) {
            showToast("起送价不能为空");
        } else if (ObjectUtils.isEmpty(distance)) {
            showToast("配送距离不能为空");
        } else if (Double.valueOf(distance) <= 0) {
            showToast("配送距离必须大于零0");
        } else {
            // Only the id, distance, play price and fee list are set on the request object.
            CsMerchant csMerchant = new CsMerchant();
            csMerchant.setId(appManager.getMerchantId());
            csMerchant.setMaxDeliveryDistance(Double.valueOf(distance));
            try {
                csMerchant.setPlayPrice(appManager.parseCents(price));
            } catch (NumberFormatException e) {
                showToast("请输入正确的数字");
                return;
            }
            csMerchant.setDeliverFeeItemList(itemList);
            presenter.updateMerchant(csMerchant);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        super.onSuccess(requestCode, object);
        loadingDialog.dismiss();
        AbstractActionResponse response = (AbstractActionResponse) object;
        // A non-zero response code is shown as a toast, and neither request case runs.
        if (response.getResponseCode() != 0) {
            showToast(response.getResponseMessage());
            return;
        }

        switch (requestCode) {
            // 更新商户信息
            case 4:
                CsUpdateMerchantResponse csUpdateMerchantResponse = (CsUpdateMerchantResponse) object;
                csUpdateMerchantResponse.getResponseMessage();
                Dialogs.showMessage(activity, "更新成功");
                if (csUpdateMerchantResponse.getCsMerchant() != null) {
                    // Only a merchant returned by the server is saved locally. The activity's rows
                    // are left as they are.
                    LocalStore.setMerchant(csUpdateMerchantResponse.getCsMerchant());
                }
                break;
            // 获取商户信息
            case 5:
                CsGetMerchantResponse csGetMerchantResponse = (CsGetMerchantResponse) object;
                CsMerchant csMerchant = csGetMerchantResponse.getCsMerchant();
                if (csMerchant != null) {
                    LocalStore.setMerchant(csMerchant);
                    // This is the first build for the case where initView found no cached
                    // merchant.
                    showMerchant(csMerchant);
                }

                break;
        }
    }

    @Override
    public void onFailure(int requestCode, Object object) {
        loadingDialog.dismiss();
        AbstractActionResponse response = (AbstractActionResponse) object;
        // A missing response or empty message fails silently, apart from closing the loading
        // dialog.
        if (response == null || TextUtils.isEmpty(response.getResponseMessage())) {
            return;
        }
        showToast(response.getResponseMessage());
    }
}
