/*
 * Runs the merchant home screen: today's income and order counts, a menu grid built from channels,
 * rotating shop notices, and the open/closed toggle. Each onResume starts NotificationService and
 * calls onRefresh, which asks the presenter for the merchant and the home overview. Results come
 * back through onSuccess and onFailure, keyed by request code, and those handlers update the views
 * and LocalStore. The menu is first drawn from channels cached in LocalStore, then redrawn and
 * re-cached when an overview brings a channel list. Notices rotate through a Timer that posts to a
 * Handler, so the text switch runs on the handler's thread and not on the timer thread.
 */
package com.ld.merchant.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import com.ld.merchant.R;
import com.ld.merchant.pay.WxPay;
import com.ld.merchant.service.NotificationService;
import com.ld.merchant.storage.LocalStore;
import com.ld.merchant.helper.DeepLinkRouter;
import com.ld.merchant.helper.LocalUpdateProvider;
import com.ld.merchant.helper.AppUpdateInfoParser;
import com.ld.merchant.wxapi.WXPayEntryActivity;
import com.lib.tiny3rd.update.UpdateManager;
import com.lib.ui.app.d.Dialogs;
import com.lib.ui.widget.MarqueeTextView;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsGetHomeOverviewResponse;
import com.ralledor.protocol.CsGetMerchantResponse;
import com.ralledor.protocol.CsRechargeOrderResponse;
import com.ralledor.protocol.CsUpdateMerchantStatusResponse;
import com.ralledor.protocol.csBean.CsChannel;
import com.ralledor.protocol.csBean.CsMerchant;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_home)
public class HomeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Pull-to-refresh calls onRefresh. setupSwipeRefresh keeps it enabled only while
     * homeScrollView is scrolled to the top.
     */
    @ViewInject(R.id.swipe_container)
    private SwipeRefreshLayout swipeRefresh;

    @ViewInject(R.id.sv_home)
    private ScrollView homeScrollView;
    /**
     * 在售开关
     */
    @ViewInject(R.id.toggle_btn)
    private ToggleButton statusToggle;

    /**
     * Shows getTodayIncome divided by 100, for example 1250 becomes "12.5".
     */
    @ViewInject(R.id.tv_today_outcome)
    private TextView todayOutcomeView;

    @ViewInject(R.id.tv_today_waiting_accept_order)
    private TextView waitingAcceptView;

    @ViewInject(R.id.tv_today_done_order)
    private TextView doneOrderView;

    /**
     * 首页菜单
     */
    @ViewInject(R.id.home_menu_bg)
    private LinearLayout menuContainer;

    /**
     * Placeholder shown until the first renderMenu with a non-null list. It is then set to null,
     * so later renders skip removing it.
     */
    @ViewInject(R.id.tv_home_menu_loading_tips)
    private TextView menuLoadingTips;

    private LayoutInflater inflater;

    /**
     * Holds the most recent non-null overview from a code-3 success.
     */
    private CsGetHomeOverviewResponse homeOverview;

    /**
     * 店家公告
     */
    @ViewInject(R.id.ll_notice)
    private View noticeView;
    /**
     * Created in setupNoticeSwitcher. noticeHandler dereferences it on every tick, so setup must
     * run before rotation starts.
     */
    private TextSwitcher noticeSwitcher;
    /**
     * Non-null only while a rotation is running; stopNoticeRotation cancels it and clears it along
     * with noticeTask.
     */
    private java.util.Timer noticeTimer;
    private TimerTask noticeTask;

    /**
     * Receives the delayed message that onBackPressed sends, 1500 ms after the first press, and
     * disarms the exit.
     */
    private Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            exitPending = false;
        }
    };
    /**
     * True from a first back press until exitHandler clears it. While true, the next back press
     * exits the app.
     */
    private boolean exitPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableSwipeGesture();
    }

    @Override
    protected void initView() {
        // Draws the menu from cached channels before any network result, then prepares the notice
        // switcher, then checks for an update without forcing it.
        super.initView();
        setupSwipeRefresh();
        renderMenu(LocalStore.getHomeChannels());
        setupNoticeSwitcher();
        checkForUpdate(false);
    }

    private void checkForUpdate(boolean forceUpdate) {
        // Uses the local provider and parser, allows any network (not only Wi-Fi), and notifies
        // under id 999.
        UpdateManager.create(HomeActivity.this)
                .setUpdateProvider(new LocalUpdateProvider()).setForceUpdate(forceUpdate)
                .setWifiOnly(false).setNotifyId(999).setParser(new AppUpdateInfoParser())
                .check();
    }

    private void setupSwipeRefresh() {
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(Color.parseColor("#ffff4444"));
        homeScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (swipeRefresh != null) {
                    // Enabling refresh only at scrollY 0 means a downward drag inside a scrolled
                    // ScrollView scrolls it back instead of starting a refresh.
                    swipeRefresh.setEnabled(homeScrollView.getScrollY() == 0);
                }
            }
        });
    }

    /**
     * A null list leaves the current menu untouched. Otherwise the container is cleared and one
     * adapter_home_menu row is inflated per three channels. For example, 7 channels give i = 0, 3,
     * 6, so three rows are built and the last row fills only slot 1, while slots 2 and 3 keep
     * their inflated state.
     */
    private void renderMenu(List<CsChannel> channels) {
        if (channels != null) {
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            menuContainer.removeAllViews();
            for (int i = 0; i < channels.size(); i += 3) {
                View view = inflater.inflate(R.layout.adapter_home_menu, null);
                if (i < channels.size()) {
                    LinearLayout itemView = view.findViewById(R.id.ll_home_menu_item_1);
                    ImageView iconView = view.findViewById(R.id.iv_home_menu_icon_1);
                    TextView textView = view.findViewById(R.id.tv_home_menu_text_1);
                    TextView badgeView = view.findViewById(R.id.tv_home_menu_badge_1);
                    // A null or empty badge hides the badge view, so a recycled look never shows a
                    // stale badge.
                    if (!TextUtils.isEmpty(channels.get(i).getBadge())) {
                        badgeView.setVisibility(View.VISIBLE);
                        badgeView.setText(channels.get(i).getBadge());
                    } else {
                        badgeView.setVisibility(View.GONE);
                    }
                    itemView.setVisibility(View.VISIBLE);
                    // The link URL rides on the slot as its tag. bindMenuClick reads it back when
                    // the slot is tapped.
                    itemView.setTag(channels.get(i).getLinkUrl());
                    textView.setText(channels.get(i).getDisplayTag());
                    x.image().bind(iconView, channels.get(i).getImageUrl());
                    bindMenuClick(itemView, channels.get(i).getDisplayTag());
                }

                if (i + 1 < channels.size()) {
                    LinearLayout itemView = view.findViewById(R.id.ll_home_menu_item_2);
                    ImageView iconView = view.findViewById(R.id.iv_home_menu_icon_2);
                    TextView textView = view.findViewById(R.id.tv_home_menu_text_2);
                    TextView badgeView = view.findViewById(R.id.tv_home_menu_badge_2);
                    if (!TextUtils.isEmpty(channels.get(i + 1).getBadge())) {
                        badgeView.setVisibility(View.VISIBLE);
                        badgeView.setText(channels.get(i + 1).getBadge());
                    } else {
                        badgeView.setVisibility(View.GONE);
                    }
                    itemView.setVisibility(View.VISIBLE);
                    itemView.setTag(channels.get(i + 1).getLinkUrl());
                    textView.setText(channels.get(i + 1).getDisplayTag());
                    x.image().bind(iconView, channels.get(i + 1).getImageUrl());
                    bindMenuClick(itemView, channels.get(i + 1).getDisplayTag());
                }

                if (i + 2 < channels.size()) {
                    LinearLayout itemView = view.findViewById(R.id.ll_home_menu_item_3);
                    ImageView iconView = view.findViewById(R.id.iv_home_menu_icon_3);
                    TextView textView = view.findViewById(R.id.tv_home_menu_text_3);
                    TextView badgeView = view.findViewById(R.id.tv_home_menu_badge_3);
                    if (!TextUtils.isEmpty(channels.get(i + 2).getBadge())) {
                        badgeView.setVisibility(View.VISIBLE);
                        badgeView.setText(channels.get(i + 2).getBadge());
                    } else {
                        badgeView.setVisibility(View.GONE);
                    }

                    itemView.setVisibility(View.VISIBLE);
                    itemView.setTag(channels.get(i + 2).getLinkUrl());
                    textView.setText(channels.get(i + 2).getDisplayTag());
                    x.image().bind(iconView, channels.get(i + 2).getImageUrl());
                    bindMenuClick(itemView, channels.get(i + 2).getDisplayTag());
                }
                menuContainer.addView(view);
            }
            if (menuLoadingTips != null) {
                menuContainer.removeView(menuLoadingTips);
                menuLoadingTips = null;
            }
        }
    }

    private void bindMenuClick(final View view, final String menuName) {
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is read at click time, so it reflects whatever renderMenu last stored on
                // this view.
                String link = view.getTag().toString();
                DeepLinkRouter.handleDeepLink(HomeActivity.this, link);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Fires both requests together, and their results arrive separately as codes 5 and 3. The
        // spinner is stopped only by a code-3 result, on success or failure.
        presenter.getMerchant();
        loadHomeOverview();
    }


    private void loadHomeOverview() {
        presenter.getHomeOverview();
    }

    @Override
    public void onSuccess(int requestCode, Object obj) {
        super.onSuccess(requestCode, obj);
        // Code 3 carries the home overview. Each count is written only when the response supplies
        // it, so a null field leaves the previous text on screen.
        if (requestCode == 3) {
            swipeRefresh.setRefreshing(false);
            CsGetHomeOverviewResponse response = (CsGetHomeOverviewResponse) obj;
            if (response != null) {
                this.homeOverview = response;
                if (response.getTodayIncome() != null) {
                    todayOutcomeView.setText("" + (double) (response.getTodayIncome().intValue()) / 100);
                }
                if (response.getTodayWaitAcceptOrderCount() != null) {
                    waitingAcceptView.setText("" + (response.getTodayWaitAcceptOrderCount()));
                }
                if (response.getTodayDoneOrderCount() != null) {
                    doneOrderView.setText("" + (response.getTodayDoneOrderCount()));
                }

                if (response.getChannelList() != null) {
                    // Caching the channels lets renderMenu in initView draw the menu on the next
                    // launch before the network answers.
                    LocalStore.setHomeChannels(response.getChannelList());
                    renderMenu(response.getChannelList());
                }

                // A non-empty notice list replaces the old one and restarts rotation. Otherwise
                // the notice strip is hidden and rotation stops.
                if (response.getNoticeList() != null && !response.getNoticeList().isEmpty()) {
                    noticeList.clear();
                    noticeList.addAll(response.getNoticeList());
                    noticeView.setVisibility(View.VISIBLE);
                    startNoticeRotation();
                } else {
                    noticeView.setVisibility(View.GONE);
                    stopNoticeRotation();
                }

            }
        } else if (requestCode == 5) {
            CsGetMerchantResponse response = (CsGetMerchantResponse) obj;
            if (response != null && response.getCsMerchant() != null) {
                LocalStore.setMerchant(response.getCsMerchant());
                refreshStatusToggle();
            }
        } else if (requestCode == 6) {
            // Codes 6 and 7 are the open and close results. The toggle is resynced from LocalStore
            // in both branches, so a tap-flipped toggle falls back to the stored status when no
            // merchant comes back.
            CsUpdateMerchantStatusResponse response = (CsUpdateMerchantStatusResponse) obj;
            if (response != null && response.getCsMerchant() != null) {
                LocalStore.setMerchant(response.getCsMerchant());
                refreshStatusToggle();
            } else {
                refreshStatusToggle();
            }
            if (response != null && !TextUtils.isEmpty(response.getResponseMessage())) {
                Dialogs.showMessage(this, response.getResponseMessage());
            }
        } else if (requestCode == 7) {
            CsUpdateMerchantStatusResponse response = (CsUpdateMerchantStatusResponse) obj;
            if (response != null && response.getCsMerchant() != null) {
                LocalStore.setMerchant(response.getCsMerchant());
                refreshStatusToggle();
            } else {
                refreshStatusToggle();
            }
            if (response != null && !TextUtils.isEmpty(response.getResponseMessage())) {
                Dialogs.showMessage(this, response.getResponseMessage());
            }
        } else if (requestCode == 27) {
            // Code 27 carries WeChat payment parameters. payStatus is reset to 0 before the pay
            // call. A false return from WxPay.pay is taken to mean WeChat is not installed.
            CsRechargeOrderResponse response = (CsRechargeOrderResponse) obj;
            if (!TextUtils.isEmpty(response.getWxNoncestr())) {
                String noncestr = response.getWxNoncestr();
                String partnerid = response.getWxPartnerid();
                String prepayid = response.getWxPrepayid();
                String timestamp = response.getWxTimestamp();
                String sign = response.getWxSign();
                String outTradeNumber = response.getWxOutTradeNumber();
                WXPayEntryActivity.payStatus = 0;
                boolean wxRight = WxPay.pay(HomeActivity.this, outTradeNumber, partnerid,
                        prepayid, noncestr, timestamp, sign);
                if (!wxRight) {
                    Dialogs.showMessage(activity, "微信未安装,请安装微信或" + "选择其他支付方式支付。");
                }
            } else if (response != null && !TextUtils.isEmpty(response.getResponseMessage())) {
                Dialogs.showMessage(this, response.getResponseMessage());
            }
        }
    }

    @Override
    public void onFailure(int requestCode, Object obj) {
        super.onFailure(requestCode, obj);
        // The cast lets the open and close branches show a server message when one is present.
        AbstractActionResponse response = (AbstractActionResponse) obj;
        if (requestCode == 3) {
            swipeRefresh.setRefreshing(false);
            navigator.showToast("获取信息失败");
        } else if (requestCode == 5) {
            navigator.showToast("获取商家信息失败");
        } else if (requestCode == 6) {
            if (response != null && !TextUtils.isEmpty(response.getResponseMessage())) {
                Dialogs.showMessage(this, response.getResponseMessage());
            } else {
                navigator.showToast("开店失败");
            }
            // After a failed open, the toggle returns to the stored status, undoing the user's
            // flip.
            refreshStatusToggle();
        } else if (requestCode == 7) {
            if (response != null && !TextUtils.isEmpty(response.getResponseMessage())) {
                Dialogs.showMessage(this, response.getResponseMessage());
            } else {
                navigator.showToast("关店失败");
            }
            refreshStatusToggle();
        } else if (requestCode == 27) {
            hideLoading();
            navigator.showToast("付款失败，请稍后再试");
        }
    }
    /**
     * The toggle is checked only when the status equals byte 1, so 0, null or any other value
     * unchecks it. A null merchant leaves the toggle as it is.
     */
    private void refreshStatusToggle() {
        CsMerchant merchant = LocalStore.getMerchant();
        if (merchant != null) {
            if (Byte.valueOf((byte) 1).equals(merchant.getStatus())) {
                //onSwitch
                statusToggle.setChecked(true);
            } else {
                //offSwitch
                statusToggle.setChecked(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer and drops queued ticks, so no switcher update runs after the activity
        // is gone.
        stopNoticeRotation();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, so the figures and status refresh
        // without a pull.
        NotificationService.startService(this);
        onRefresh();
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Event({R.id.rl_today_done_order, R.id.rl_today_waiting_accept_order})
    private void rlTodayOrderOnClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_today_done_order) {
            // The done-order tile opens the order list through a deep link on tab index 3. The
            // waiting-accept tile opens WmOrderListActivity directly.
            DeepLinkRouter.handleDeepLink(HomeActivity.this, "ralledor://merchant/order_list?tabIndex=3");
        } else {
            navigator.startActivity(WmOrderListActivity.class);
        }
    }

    /**
     * 今日收益
     */
    @Event(R.id.rl_today_outcome)
    private void rlTodayOutcomeOnClick(View view) {

    }

    @Event(R.id.tv_pay)
    private void tvPayOnClick(View view) {
        navigator.startActivity(BillListActivity.class);
    }

    @Event(R.id.toggle_btn)
    private void titleSwitchOnClick(View view) {
        // By the time this runs, ToggleButton has already flipped itself, so isChecked is the
        // state the user asked for. A missing merchant or status sends the user to login and
        // closes this screen.
        CsMerchant merchant = LocalStore.getMerchant();
        if (merchant == null || merchant.getStatus() == null) {
            navigator.startActivity(LoginActivity.class);
            finish();
            return;
        }
        // Status 0 blocks both opening and closing.
        if (merchant.getStatus().equals((byte) 0)) {
            navigator.showToast("无法操作，请联系客服");
            return;
        }
        if (statusToggle.isChecked()) {
            presenter.openMerchant();
        } else {
            presenter.closeMerchant();
        }
    }


    @Override
    public void onBackPressed() {
        // The first press only toasts and arms exitPending. A second press within 1500 ms stops
        // the notification service and exits the app.
        if (exitPending) {
            NotificationService.stopService(this);
            navigator.exitApp();
        } else {
            navigator.showToast("再按一次返回退出");
            exitPending = true;
            exitHandler.sendEmptyMessageDelayed(0, 1500);
        }
    }


    /**
     * Shared by onSuccess and noticeHandler. Once filled it is never empty, because clear is
     * always followed by addAll of a non-empty list. This keeps the modulo below from dividing by
     * zero.
     */
    private List<String> noticeList = new ArrayList<>();


    /**
     * Incremented before each display and not reset when the list is replaced. The modulo keeps it
     * in range. With 3 notices, the first tick shows index 1 % 3, the second notice.
     */
    private int noticeIndex = 0;
    private Handler noticeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            noticeIndex++;
            noticeSwitcher.setText(noticeList.get(noticeIndex % noticeList.size()));
        }
    };

    /**
     * for notice switcher
     */

    private void setupNoticeSwitcher() {
        noticeSwitcher = (TextSwitcher) noticeView.findViewById(R.id.ts_notice);
        noticeSwitcher.setFactory(new NoticeTextFactory());
        setNoticeAnimations();
    }


    private void setNoticeAnimations() {
        Animation in = AnimationUtils.loadAnimation(this, R.anim.base_slide_bottom_in);
        in.setDuration(300);
        Animation out = AnimationUtils.loadAnimation(this, R.anim.base_slide_up_out);
        out.setDuration(300);
        noticeSwitcher.setInAnimation(in);
        noticeSwitcher.setOutAnimation(out);
    }


    private void startNoticeRotation() {
        // Stopping first keeps repeated overview responses from stacking timers.
        stopNoticeRotation();
        noticeTimer = new java.util.Timer();
        noticeTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so it only posts a message and leaves
                // the view change to noticeHandler.
                noticeHandler.sendEmptyMessage(0);
            }
        };
        // The first tick comes after 1 ms and then every 10 seconds.
        noticeTimer.schedule(noticeTask, 1, 10 * 1000);
    }


    private void stopNoticeRotation() {
        // Removing queued messages stops a tick posted just before cancel from switching the text
        // afterwards.
        noticeHandler.removeMessages(0);
        if (noticeTimer != null) {
            noticeTimer.cancel();
        }
        if (noticeTask != null) {
            noticeTask.cancel();
        }
        noticeTimer = null;
        noticeTask = null;
    }


    /**
     * 自定义首页公告用的控件
     */
    class NoticeTextFactory implements ViewSwitcher.ViewFactory {
        @Override
        public View makeView() {
            // The TextSwitcher calls this factory for each of its two child views. MARQUEE
            // scrolling runs only on a focused or selected view, which is why the view is made
            // single-line and focusable.
            MarqueeTextView t = new MarqueeTextView(HomeActivity.this);
            t.setGravity(Gravity.CENTER_VERTICAL);
            t.setSingleLine();
            t.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            t.setTextSize(12);
            t.setTextColor(Color.WHITE);
            t.setFocusable(true);
            return t;
        }
    }
}
