/*
 * Hosts the account pages in one container and swaps them on request. It takes the four shared
 * page instances, registers itself as each page's listener and shows the account home page first.
 * Pages then call onButtonClick with a FragmentAction, and the matching page replaces the current
 * one.
 */
package com.pritalio.account;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pritalio.gp_test.sdk.R;

public class MyAccountActivity extends Activity implements FragmentListener{
    // 帳號管理的各頁面fragment
    private MyAccountFragment      myAccountFragment;
    private FacebookBindFragment   facebookBindFragment;
    private GoogleBindFragment     googleBindFragment;
    private FreeAccountBindFragment freeAccountBindFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);

        // getInstance returns the same objects across activity launches, so each onCreate resets
        // the listener to this activity.
        myAccountFragment = MyAccountFragment.getInstance();
        facebookBindFragment = FacebookBindFragment.getInstance();
        googleBindFragment = GoogleBindFragment.getInstance();
        freeAccountBindFragment = FreeAccountBindFragment.getInstance();

        // 設置Fragment 互相onClick 事件監聽器
        myAccountFragment.setListener(this);
        facebookBindFragment.setListener(this);
        googleBindFragment.setListener(this);
        freeAccountBindFragment.setListener(this);

        switchFragment(myAccountFragment);
    }

    private void switchFragment(Fragment target){
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // replace removes whatever page is in fragment_container before adding target; no
        // back-stack entry is added, so the back key does not return to the previous page.
        transaction.replace(R.id.fragment_container, target);
        transaction.commit();
    }

    @Override
    public void onButtonClick(FragmentAction fragmentAction) {

        switch (fragmentAction){
            case GOTO_FACEBOOK_BIND_FRAGMENT:
                   switchFragment(facebookBindFragment);
                   break;
            case GOTO_GOOGLE_PLUS_BIND_FRAGMENT:
                switchFragment(googleBindFragment);
                break;
            case GOTO_FREE_ACCOUNT_BIND_FRAGMENT:
                switchFragment(freeAccountBindFragment);
                break;
            case GOTO_MY_ACCOUNT:
                switchFragment(myAccountFragment);
                break;
            // Every current FragmentAction has a case, so this branch is not reached.
            default:break;
        }

    }
}
