/*
 * Dialog-style screen with back, link and switch buttons. Link and switch both open
 * UILessSwitchOrLinkActivity, and only the ACTION_TYPE_KEY extra tells that screen which action to
 * run. Clicks reach onClick through a ButtonClickHandler built around this activity.
 */
package com.galnotra.sdk.special.uiless;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galnotra.sdk.ButtonClickHandler;

public class UILessAccoutnActionActivity extends UILessBaseDialogActivity implements View.OnClickListener {
    /**
     * Created with the instance, so the handler already exists when onCreate attaches it to the
     * three buttons.
     */
    private final ButtonClickHandler clickListener = new ButtonClickHandler(this);

    // 返回按钮
    private Button backButton;
    // 关联账户按钮
    private Button linkButton;
    // 切换账户按钮
    private Button switchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lilith_sdk_sp_uiless_account_action);
        backButton = findViewById(R.id.btn_back);
        linkButton = findViewById(R.id.btn_link);
        switchButton = findViewById(R.id.btn_switch);
        backButton.setOnClickListener(clickListener);
        linkButton.setOnClickListener(clickListener);
        switchButton.setOnClickListener(clickListener);
    }

    @Override
    public void onClick(View clickView) {
        // Views are matched by identity against the fields set in onCreate. A view that matches
        // none of them is ignored.
        if (clickView == backButton) {
            // 返回
            goBack();
        } else if (clickView == linkButton) {
            // 关联
            final Intent intent = new Intent(this, UILessSwitchOrLinkActivity.class);
            intent.putExtra(UILessSwitchOrLinkActivity.ACTION_TYPE_KEY, UILessSwitchOrLinkActivity.ACTION_LINK);
            startActivity(intent);
        } else if (clickView == switchButton) {
            // 切换账户
            final Intent intent = new Intent(this, UILessSwitchOrLinkActivity.class);
            intent.putExtra(UILessSwitchOrLinkActivity.ACTION_TYPE_KEY, UILessSwitchOrLinkActivity.ACTION_SWITCH);
            startActivity(intent);
        }
    }
}
