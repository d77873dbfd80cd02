package com.pritalio.account;

import android.app.Activity;
import android.content.Intent;

import com.pritalio.tc.ui.FacebookActivity;

public class FacebookBindFragment extends BindFragment {
    /**
     * Only one instance exists, and every MyAccountActivity reuses it.
     */
    static private FacebookBindFragment instance;

    public static FacebookBindFragment getInstance() {
        if (instance == null) {
            instance = new FacebookBindFragment();
        }
        return instance;
    }

    @Override
    void bind() {
        Intent it = new Intent(getActivity(), FacebookActivity.class);
        it.putExtra("bind", true);
        // The id that comes back under "data" on RESULT_OK is bound with tag "fb".
        startActivityForResult(it, 4033);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, or a result without data, binds nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 4033 && data != null) {
            String thirdPlateId = data.getStringExtra("data");
            efunBindMacOrAccount(thirdPlateId, "fb");
        }
    }
}
