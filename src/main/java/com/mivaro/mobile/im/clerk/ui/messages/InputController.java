package com.mivaro.mobile.im.clerk.ui.messages;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.mobile.im.clerk.view.TabLayout;

/**
 * The chat input bar's views that the chat screen switches: send, more (+), text/voice switch,
 * the emoji and more panel, and the input box.
 */
public class InputController {

    private Button sendButton;
    private ImageView moreButton;
    private Button switchButton;
    private TabLayout menuLayout;
    private RelativeLayout inputLayout;

    public Button getSendButton() {
        return sendButton;
    }

    public void setSendButton(Button sendButton) {
        this.sendButton = sendButton;
    }

    public ImageView getMoreButton() {
        return moreButton;
    }

    public void setPlusButton(ImageView plusButton) {
        this.moreButton = plusButton;
    }

    public Button getSwitchButton() {
        return switchButton;
    }

    public void setSwitchButton(Button switchButton) {
        this.switchButton = switchButton;
    }

    public TabLayout getMenuLayout() {
        return menuLayout;
    }

    public void setTabLayout(TabLayout tabLayout) {
        this.menuLayout = tabLayout;
    }

    public RelativeLayout getInputLayout() {
        return inputLayout;
    }

    public void setInputLayout(RelativeLayout inputLayout) {
        this.inputLayout = inputLayout;
    }
}
