/*
 * Shows one comment-list fragment under a tab bar and reloads it as replied or unreplied comments
 * when a tab is chosen or chosen again. The fragment is created once and reused; tabs only change
 * its replied flag and ask it to refresh.
 */
package com.ld.merchant.activity;

import android.support.design.widget.TabLayout;

import com.blankj.utilcode.util.FragmentUtils;
import com.ld.merchant.R;
import com.ld.merchant.fragment.CommentFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_comment_list)
public class CommentListActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    @ViewInject(R.id.tl)
    TabLayout tabLayout;
    private CommentFragment commentFragment;


    @Override
    protected void initView() {
        setTitleText("评论列表");

        // A recreated screen gets its fragment back from the fragment manager.
        commentFragment = (CommentFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (commentFragment == null) {
            commentFragment = CommentFragment.newInstance();

            FragmentUtils.add(getSupportFragmentManager(), commentFragment, R.id.fl_content);
        }

        // The listener is registered before tab 0 is selected, so the first load goes through the
        // tab callbacks.
        tabLayout.addOnTabSelectedListener(this);

        tabLayout.getTabAt(0).select();
    }

    private void showRepliedComments() {

        // The flag is set before refresh so the reload uses the new filter.
        commentFragment.setReplied(true);
        commentFragment.refresh();
    }

    private void showUnrepliedComments() {
        commentFragment.setReplied(false);
        commentFragment.refresh();
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        int position = tab.getPosition();
        // Position 0 shows replied comments; any other position shows unreplied ones.
        if (position == 0) {
            showRepliedComments();
        }
        else {
            showUnrepliedComments();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Uses the same position mapping as onTabSelected, so this callback also reloads the list for the
     * tab's position.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        if (position == 0) {
            showRepliedComments();
        }
        else {
            showUnrepliedComments();
        }
    }
}
