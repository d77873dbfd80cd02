/*
 * Stand-in for Facebook's share page (part of the ShareDialog stand-in): shows what is shared, and
 * "分享" records the link and answers RESULT_OK; "取消" or back answers RESULT_CANCELED.
 */
package com.facebook.share;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String link = getIntent().getStringExtra("link");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("title") + "\n" + getIntent().getStringExtra("description")
                + "\n" + link + "\n" + getIntent().getStringExtra("image"));
        layout.addView(text);
        Button share = new Button(this);
        share.setText("分享");
        share.setOnClickListener(v -> {
            ShareDialog.sharedLinks.add(link);
            setResult(RESULT_OK);
            finish();
        });
        layout.addView(share);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> finish());
        layout.addView(cancel);
        setContentView(layout);
    }
}
