/*
 * Covers shop9's comments, failed refunds, in-store payment orders and value-added services, both
 * through the screens and through direct server calls. The UI tests log in as shop9, wait for
 * lists and texts through AppDriver polling, and click rows once their view holders exist. Server
 * state is read back with AppDriver.call as merchant SHOP9, so the balance and reply results are
 * checked where they are stored and not only where they are shown. The last test calls the server
 * alone to check its refusal messages.
 */
package com.ld.merchant.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ld.merchant.AppDriver;
import com.ld.merchant.R;
import com.ralledor.protocol.CsGetMerchantMoneyRequest;
import com.ralledor.protocol.CsGetMerchantMoneyResponse;
import com.ralledor.protocol.CsAddCommentReplyRequest;
import com.ralledor.protocol.CsAddCommentReplyResponse;
import com.ralledor.protocol.CsPurchaseValueAddedServiceRequest;
import com.ralledor.protocol.CsPurchaseValueAddedServiceResponse;
import com.ralledor.protocol.CsRequest;
import com.ralledor.protocol.csBean.CsCommentReply;
import com.ralledor.protocol.csBean.CsComment;
import com.ralledor.protocol.csBean.CsMdOrder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static com.ld.merchant.AppDriver.adapterRows;
import static com.ld.merchant.AppDriver.awaitAdapterRows;
import static com.ld.merchant.AppDriver.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Comments, failed refunds, in-store payments and value-added services (shop9's data). */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * Merchant id sent with direct server calls. It must be the shop that the shop9 login belongs
     * to.
     */
    private static final int SHOP9 = 1009;

    private static RecyclerView list(Activity screen) {
        // Looked up again on every call, because the waits poll it repeatedly.
        return (RecyclerView) screen.findViewById(R.id.rv);
    }

    private static void awaitTexts(Activity screen, String... texts) {
        // Passes once every given text is visible. Order and extra texts do not matter.
        AppDriver.waitUntil(List.of(texts) + " shown", () -> AppDriver.visibleTexts(screen).containsAll(List.of(texts)));
    }

    private static View row(Activity screen, int position) {
        // findViewHolderForAdapterPosition returns null until the row is bound and laid out, so
        // the method waits for that and then asks again for the view.
        AppDriver.waitUntil("row " + position + " laid out", () -> list(screen).findViewHolderForAdapterPosition(position) != null);
        return list(screen).findViewHolderForAdapterPosition(position).itemView;
    }

    private static int moneyOnServer() {
        // The server keeps the balance in a smaller unit than the screen: the screen shows "50"
        // while this returns 5000.
        return AppDriver.call(CsRequest.ActionType.GetMerchantMoney, SHOP9, new CsGetMerchantMoneyRequest(), CsGetMerchantMoneyResponse.class).getMoney();
    }

    @After
    public void settle() {
        AppDriver.settle();
    }

    @Test
    public void aServiceIsBoughtFromTheBalanceOrRefusedWhenTheBalanceIsShort() {
        AppDriver.logIn("shop9", "999999");
        ValueAddedServiceListActivity services = AppDriver.open(ValueAddedServiceListActivity.class);
        // The two services must load before a row can be clicked.
        awaitAdapterRows(services, 2);
        awaitTexts(services, "小程序点餐", "短信通知");
        AppDriver.click(row(services, 0));
        ValueAddedServicePurchaseActivity purchase = AppDriver.next(services, ValueAddedServicePurchaseActivity.class);
        awaitAdapterRows(purchase, 2);
        TextView balance = (TextView) purchase.findViewById(R.id.tv_merchant_money);
        AppDriver.waitUntil("the balance", () -> "50".equals(balance.getText().toString()));
        awaitTexts(purchase, "小程序点餐", "30天", "¥30", "365天", "¥300");

        // With no option chosen, the purchase is refused on the screen itself.
        AppDriver.click(purchase.findViewById(R.id.tv_purchase));
        assertEquals("请先选择购买选项", AppDriver.lastToast());

        // Row 1 is the ¥300 option, that is 30000 against a balance of 5000, so the server refuses
        // it, the screen stays open and the balance is unchanged.
        AppDriver.click(row(purchase, 1));
        AppDriver.click(purchase.findViewById(R.id.tv_purchase));
        waitForToast("余额不足，请先充值");
        assertFalse(purchase.isFinishing());
        assertEquals(5000, moneyOnServer());

        // The recharge link opens RechargeActivity, and the purchase screen stays usable
        // afterwards.
        AppDriver.click(purchase.findViewById(R.id.tv_go_to_recharge));
        AppDriver.next(purchase, RechargeActivity.class);

        // Row 0 is the ¥30 option: 5000 − 3000 leaves 2000, and the screen finishes on success.
        AppDriver.click(row(purchase, 0));
        AppDriver.click(purchase.findViewById(R.id.tv_purchase));
        AppDriver.waitUntil("the purchase", purchase::isFinishing);
        assertEquals("购买成功", AppDriver.lastToast());
        assertEquals(2000, moneyOnServer());
    }

    private static void reply(Activity screen, int position, String text) {
        // Clicking the row's reply button opens a dialog. The text is typed into its field and
        // confirmed with the positive button.
        AppDriver.click(row(screen, position).findViewById(R.id.tv_reply));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(text);
        AppDriver.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void aReplyMovesTheCommentFromTheUnrepliedTabToTheRepliedOneAndAnEmptyReplyIsRefused() {
        AppDriver.logIn("shop9", "999999");
        CommentListActivity comments = AppDriver.open(CommentListActivity.class);
        // The first tab holds replied comments: at the start one row, which already shows its shop
        // reply.
        awaitAdapterRows(comments, 1);
        awaitTexts(comments, "王五", "汤很鲜", "商家回复：谢谢惠顾");
        TabLayout tabs = (TabLayout) comments.findViewById(R.id.tl);
        // Tab 1 holds the unreplied comments, two of them, with 张三 first.
        tabs.getTabAt(1).select();
        awaitAdapterRows(comments, 2);
        assertEquals("张三", ((CsComment) adapterRows(comments).get(0)).getUserName());

        // A reply of only whitespace is refused with a toast and the comment stays.
        reply(comments, 1, " ");
        waitForToast("回复内容不能为空");
        reply(comments, 1, "抱歉久等了");
        waitForToast("回复成功");
        // After the reply, tab 1 drops to one row and 张三 is still first, so the replied comment
        // was the one at position 1.
        awaitAdapterRows(comments, 1);
        assertEquals("张三", ((CsComment) adapterRows(comments).get(0)).getUserName());
        tabs.getTabAt(0).select();
        // The replied tab now has two rows, and the new reply text is shown.
        awaitAdapterRows(comments, 2);
        awaitTexts(comments, "商家回复：抱歉久等了");
    }

    @Test
    public void theFailedRefundsAreListed() {
        AppDriver.logIn("shop9", "999999");
        RefundListActivity refunds = AppDriver.open(RefundListActivity.class);
        awaitAdapterRows(refunds, 1);
        // The refund row shows the order id, the failure reason and the amount.
        awaitTexts(refunds, "订单编号：9101", "失败原因：用户账户异常", "¥25");
    }

    @Test
    public void theInStorePaymentOrdersAreListedNewestFirst() {
        AppDriver.logIn("shop9", "999999");
        PaymentListActivity payments = AppDriver.open(PaymentListActivity.class);
        awaitAdapterRows(payments, 2);
        // Order 9202 comes first, which the test takes as the newest.
        assertEquals(Long.valueOf(9202), ((CsMdOrder) adapterRows(payments).get(0)).getId());
        awaitTexts(payments, "买单订单", "孙七", "¥12", "赵六", "¥48");
    }

    private static String replyRefusal(long commentId) {
        // Builds a reply straight to the server and returns its response message, so the refusal
        // texts can be checked without the screen.
        CsCommentReply reply = new CsCommentReply();
        reply.setCommentId(commentId);
        reply.setContent("谢谢");
        CsAddCommentReplyRequest request = new CsAddCommentReplyRequest();
        request.setCsCommentReply(reply);
        return AppDriver.call(CsRequest.ActionType.AddCommentReply, SHOP9, request, CsAddCommentReplyResponse.class).getResponseMessage();
    }

    @Test
    public void theServerRefusesASecondReplyAnUnknownCommentAndAnOptionOfAnotherServiceAtAnyPrice() {
        // Comment 9003 already has a reply, and 9999 does not exist.
        assertEquals("该评论已回复", replyRefusal(9003));
        assertEquals("评论不存在", replyRefusal(9999));
        // Option 51 paired with service type 2 is refused as unknown even at a money of 0, so the
        // price is not what decides this refusal.
        CsPurchaseValueAddedServiceRequest purchase = new CsPurchaseValueAddedServiceRequest();
        purchase.setPurchaseId(51);
        purchase.setServiceType((byte) 2);
        purchase.setMoney(0);
        assertEquals("购买选项不存在", AppDriver.call(CsRequest.ActionType.PurchaseValueAddedService, SHOP9, purchase,
                CsPurchaseValueAddedServiceResponse.class).getResponseMessage());
    }
}
