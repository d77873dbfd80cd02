/*
 * Account home page with three bind entries and a back button. Each entry click sends a
 * FragmentAction to the listener, which the hosting activity uses to swap in the matching bind
 * page. The back button finishes the hosting activity and then opens the floating menu.
 * getInstance returns one shared instance.
 */
package com.pritalio.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pritalio.fw.window.FloatingWindowManager;
import com.pritalio.gp_test.sdk.R;

public class MyAccountFragment extends BaseFragment {
    private static MyAccountFragment instance;
    private TextView btnFreeAccountBind;
    private TextView btnFacebookBind;
    private TextView btnGoogleBind;
    private ImageButton btnBack;

    /**
     * Lazily creates one instance kept in a static field; MyAccountActivity relies on getting the
     * same object each time.
     */
    public static MyAccountFragment getInstance() {
        if (instance == null) {
            instance = new MyAccountFragment();
        }
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_account_manage, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnFreeAccountBind = (TextView) view.findViewById(R.id.btnAccountBinding);
        btnFacebookBind = (TextView) view.findViewById(R.id.btnFBBinding);
        btnGoogleBind = (TextView) view.findViewById(R.id.btnGoogleBinding);
        btnBack = (ImageButton) view.findViewById(R.id.btnBack);

        // One listener serves all four views, which it tells apart by view id.
        ButtonClick buttonClick = new ButtonClick();
        btnFreeAccountBind.setOnClickListener(buttonClick);
        btnFacebookBind.setOnClickListener(buttonClick);
        btnGoogleBind.setOnClickListener(buttonClick);
        btnBack.setOnClickListener(buttonClick);
    }

    private class ButtonClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Ids are compared rather than view references, so any view with one of these ids is
            // routed the same way, and other ids do nothing.
            int id = v.getId();
            if (id == R.id.btnAccountBinding) {
                listener.onButtonClick(FragmentAction.GOTO_FREE_ACCOUNT_BIND_FRAGMENT);
            } else if (id == R.id.btnFBBinding) {
                listener.onButtonClick(FragmentAction.GOTO_FACEBOOK_BIND_FRAGMENT);
            } else if (id == R.id.btnGoogleBinding) {
                listener.onButtonClick(FragmentAction.GOTO_GOOGLE_PLUS_BIND_FRAGMENT);
            } else if (id == R.id.btnBack) {
                // 先關閉Activity再顯示懸浮窗
                getActivity().finish();
                FloatingWindowManager.getInstance().openFloatMenu();
            }
        }
    }
}
