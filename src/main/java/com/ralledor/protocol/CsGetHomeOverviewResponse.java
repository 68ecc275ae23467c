/*
 * Home dashboard data returned in a single response: notice strings, CsChannel entries, today's
 * counts of orders waiting to be accepted and of done orders, and today's income. Each field is a
 * list or boxed number that stays null until set, so readers must handle null before unboxing or
 * iterating.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsChannel;

import java.util.List;

public class CsGetHomeOverviewResponse extends AbstractActionResponse {
    /**
     * 得到的通知队列
     */
    private List<String> noticeList;

    public void setNoticeList(List<String> noticeList) {
        this.noticeList = noticeList;
    }

    public List<String> getNoticeList() {
        return noticeList;
    }


    /**
     * 得到的频道队列
     */
    private List<CsChannel> channelList;

    public void setChannelList(List<CsChannel> channelList) {
        this.channelList = channelList;
    }

    public List<CsChannel> getChannelList() {
        return channelList;
    }

    private Long todayWaitAcceptOrderCount;

    public Long getTodayWaitAcceptOrderCount() {
        return todayWaitAcceptOrderCount;
    }

    public void setTodayWaitAcceptOrderCount(Long todayWaitAcceptOrderCount) {
        this.todayWaitAcceptOrderCount = todayWaitAcceptOrderCount;
    }

    private Long todayDoneOrderCount;

    public Long getTodayDoneOrderCount() {
        return todayDoneOrderCount;
    }

    public void setTodayDoneOrderCount(Long todayDoneOrderCount) {
        this.todayDoneOrderCount = todayDoneOrderCount;
    }

    /**
     * Income is held as an Integer, while the two order counts above use Long.
     */
    private Integer todayIncome;

    public Integer getTodayIncome() {
        return todayIncome;
    }

    public void setTodayIncome(Integer todayIncome) {
        this.todayIncome = todayIncome;
    }
}
