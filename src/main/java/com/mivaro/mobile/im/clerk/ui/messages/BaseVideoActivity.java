/*
 * Base activity that wires up shared managers, two image loaders and a custom action bar. onCreate
 * fetches the singleton managers and the account number. It builds one cache configuration and
 * hands it to both the avatar loader and the picture loader, so that configuration must exist
 * before either loader is made. Both setContentView overrides look up the action bar views and
 * then call the onContentReady hook, so subclasses must set a layout before using the title, send
 * or visibility helpers. Clicks on the left and right areas go to onBackClicked and
 * onRightClicked, unless the clicked view carries a Runnable tag. onPause and onResume toggle
 * early task exit on the loaders, and onDestroy closes their caches.
 */
package com.mivaro.mobile.im.clerk.ui.messages;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.config.AppContext;
import com.mivaro.mobile.im.clerk.application.IMPlusApplication;
import com.mivaro.mobile.im.clerk.db.ChatEnvironment;
import com.mivaro.mobile.im.clerk.control.friends.FriendManager;
import com.mivaro.mobile.im.clerk.manager.GroupManager;
import com.mivaro.mobile.im.clerk.ui.ImBaseActivity;
import com.mivaro.mobile.imageloader.AvatarLoader;
import com.mivaro.mobile.imageloader.BaseImageLoader;
import com.mivaro.mobile.imageloader.ImageCacheConfig;
import com.mivaro.mobile.imageloader.ImageFetcher;
import com.mivaro.mobile.microshop.R;

/**
 * Subclasses customise it through processMessage, onContentReady, onBackClicked and
 * onRightClicked, whose defaults return false, do nothing, finish and do nothing.
 */
@TargetApi(11)
public class BaseVideoActivity extends ImBaseActivity {

    protected IMPlusApplication app;

    protected AppContext dataManager;

    protected FriendManager contactManager;

    protected ChatEnvironment messageManager;

    protected GroupManager groupManager;

    /**
     * Customer number of the current account, read once in onCreate.
     */
    protected String custNum;

    protected ImageCacheConfig loaderConfig;

    /**
     * Each showLoadingImage call replaces it with a new ImageFetcher.
     */
    protected BaseImageLoader picLoader;

    protected AvatarLoader avatarLoader;

    /**
     * ActionBar, Sherlock.
     */
    private RelativeLayout actionBarLayout;
    
    /**
     * left button.
     */
    private LinearLayout leftLayout;
    
    /**
     * Right button, for send message or other operation
     */
    private RelativeLayout rightLayout;
    
    /**
     * Middle layout.
     */
    private RelativeLayout middleLayout;

    /**
     * Title of the ActionBar
     */
    private TextView titleText;
    private LinearLayout backLayout;
    /**
     * send button.
     */
    private TextView sendText;
    
    /**
     * send image button
     */
    private ImageView sendImage;
    
    /**
     * image of the read status
     */
    private ImageView readIcon;
    private TextView timeText;
    
	/**
	 * 各个子类重写该接口处理消息
	 */
	@Override
	public boolean processMessage(Message msg) {
		return false;
	}

    /**
     * Display a text on the ActionBar send TextView
     */
    public void showSendText(CharSequence text)
    {
        // Needs both sendText and sendImage. sendImage is only looked up when rl_right exists. The
        // text replaces the image rather than appearing beside it.
        sendText.setText(text);
        sendText.setVisibility(View.VISIBLE);
        sendImage.setVisibility(View.GONE);
    }

    /**
     * Display a text on the ActionBar title TextView
     */
    public void setTitleText(CharSequence text)
    {
        titleText.setText(text);
    }

    protected void setSendVisibility(int vis)
    {
        // sendImage is only found when rl_right exists, so this also needs that layout.
        sendText.setVisibility(vis);
        sendImage.setVisibility(vis);
    }
    
    public void setRightBackground(int res)
    {
        sendImage.setBackgroundResource(res);
    }
    
    protected void setMiddleVisibility(int vis)
    {
        middleLayout.setVisibility(vis);
    }

    protected void setBackVisibility(int vis)
    {
        backLayout.setVisibility(vis);
    }
    
    protected void setRightVisibility(int vis)
    {
        rightLayout.setVisibility(vis);
    }
    
    private void initManagers() {
        // All three are singletons fetched once; subclasses read them through the protected
        // fields.
        contactManager = FriendManager.getInstance();
        groupManager = GroupManager.getInstance();
        messageManager = ChatEnvironment.getInstance();
    }

    protected void initAvatarLoader(int defaultDrawable) {
        // Reads loaderConfig, so initImageConfig must have run first, as onCreate ensures.
        avatarLoader = new AvatarLoader(this);
        avatarLoader.setLoadingImage(defaultDrawable);
        avatarLoader.addImageCache(this, loaderConfig);
    }

    private void initImageConfig() {
        loaderConfig = new ImageCacheConfig(this);
        // Both loaders share this configuration, so changing it affects avatar and picture caches
        // alike.
        loaderConfig.setCacheSizePercent(.8f);
    }
    
    /**
     * Looks up the action bar views. Any view missing from the current layout stays null. Click
     * listeners are only attached to the left and right layouts that exist.
     */
    protected void findViews()
    {
        actionBarLayout = (RelativeLayout)findViewById(R.id.actionbar);
        leftLayout = findLinearLayout(R.id.activity_left_layout);
        backLayout = findLinearLayout(R.id.weibo_back);
        // A layout without these views simply gets no click handling for them.
        if (leftLayout != null) {
            leftLayout.setOnClickListener(clickListener);
        }
        sendText = (TextView)findViewById(R.id.weibo_send); 
        rightLayout = (RelativeLayout)findViewById(R.id.rl_right);
        if (rightLayout != null) {
            // When the right area exists, it starts in image mode, with the text hidden and the
            // image shown.
            if (sendText != null) {
                sendText.setVisibility(View.GONE);
            }
            sendImage = (ImageView)findViewById(R.id.weibo_send_iamge);
            if (sendImage != null) {
                sendImage.setVisibility(View.VISIBLE);
            }
            rightLayout.setOnClickListener(clickListener);
        }
        titleText = (TextView)findViewById(R.id.weibo_title);
        middleLayout = (RelativeLayout) findViewById(R.id.middle_layout);
        readIcon = (ImageView)findViewById(R.id.read_icon);
        timeText = (TextView) findViewById(R.id.time_text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        dataManager = AppContext.getInstance();
        app = IMPlusApplication.getInstance();

        custNum = AccountManager.getAccount().getCustNum();
        
        initManagers();
        // The image config is built before either loader that reads it.
        initImageConfig();
        
        initAvatarLoader(R.drawable.topic_category_defult_loading);

        showLoadingImage(R.drawable.topic_category_defult_loading);
    }

    @Override
    protected EditText findEditText(int id) {
        // Returns null when the id is not in the current layout; a view of another type throws
        // ClassCastException at the cast.
        EditText editText = (EditText)findViewById(id);
        if (editText == null) {
            return null;
        }
        return editText;
    }
    
    protected LinearLayout findLinearLayout(int id) {
        // Same as findEditText: null for an absent id, ClassCastException for a view of another
        // type.
        LinearLayout layout = (LinearLayout)findViewById(id);
        if (layout == null) {
            return null;
        }
        return layout;
    }

    /**
     * Left button is clicked.
     */
    protected void onBackClicked() {
        finish();
    }

    /**
     * Right button is clicked.
     */
    protected void onRightClicked() {
    }
    
    @Override
    protected void showLoadingImage(int defaultDrawable) {
        // Overrides the base method so the picture loader shares loaderConfig; the 20 is passed
        // straight to ImageFetcher.
        picLoader = new ImageFetcher(this, 20);
        picLoader.setLoadingImage(defaultDrawable);
        picLoader.addImageCache(this, loaderConfig);
    }

    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // A Runnable tag takes priority over the id switch. onClick is already on the main
            // thread, so runOnUiThread runs it at once.
            if (tag instanceof Runnable)
            {
                runOnUiThread((Runnable)tag);
            }
            else
            {
                switch (v.getId())
                {
                    // Here only leftLayout and rightLayout get this listener; the weibo_send id is
                    // routed the same way as rl_right.
                    case R.id.activity_left_layout:
                    {
                        onBackClicked();
                    } break;
                    case R.id.weibo_send:
                    case R.id.rl_right:
                    {
                        onRightClicked();
                    } break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks guard loaders that were never created.
        if (picLoader != null) {
            picLoader.closeCache();
        }
        if (avatarLoader != null) {
            avatarLoader.closeCache();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (picLoader != null) {
            // Clears any pause, asks running tasks to exit early and flushes the cache while the
            // activity is in the background.
            picLoader.setPauseWork(false);
            picLoader.setExitTasksEarly(true);
            picLoader.flushCache();
        }

        if (avatarLoader != null) {
            avatarLoader.setPauseWork(false);
            avatarLoader.setExitTasksEarly(true);
            avatarLoader.flushCache();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (picLoader != null) {
            // Lets loader tasks run normally again after onPause set early exit.
            picLoader.setExitTasksEarly(false);
        }
        if (avatarLoader != null) {
            avatarLoader.setExitTasksEarly(false);
        }
    }

    protected TextView getTimeText(){
        return timeText;
    }
    
    protected void startReadIconAnimation(){
    	// Fades from 0.1 to 1.0 alpha over 300 ms and back, repeating until the view's animation
    	// is replaced or cleared. readIcon must exist in the layout.
    	AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
    	alphaAnimation.setDuration(300);
    	alphaAnimation.setRepeatCount(Animation.INFINITE);
    	alphaAnimation.setRepeatMode(Animation.REVERSE);
    	readIcon.setAnimation(alphaAnimation);
    	alphaAnimation.start();
    }
    
    protected void onContentReady(){
    	
    }
    
    @Override
    public void setContentView(int layoutResID) {
    	super.setContentView(layoutResID);
    	// Views are looked up right after inflation, so onContentReady can rely on the action bar
    	// fields.
    	findViews();
    	onContentReady();
    }
    
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
    	super.setContentView(view, params);
    	// Same lookup and hook sequence for a view set with layout params.
    	findViews();
    	onContentReady();
    }
}
