/*
 * Runs a vertical carousel of four reusable card slots that shows queued pay-info items one after
 * another, each card either entering at the centre or waiting below it, then lifting, fading and
 * leaving upward. A message with code 1001 on the view's handler starts a pass through
 * startUpdateUi, which advances every filled slot one step, fills empty or freed slots from
 * pendingQueue and plays all moves together for 500 ms. When the set ends, startCurrentViewLoading
 * and then changeCurrentViewStatus update the centre card after 500 ms delays. While the pay
 * status allows, they call startUpdateUi again, so passes chain without new messages. The
 * canUpdate flag stops a 1001 message from starting a pass until the queue runs dry or pay status
 * "0" or "4" ends the chain through the listener.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.SingleClickPayCirclePayInfo;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.view.CircleProgressView.CircleProgressBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Queue;

/**
 * 快捷支付动画Layout
 */

public class SdkFastPayView extends FrameLayout {

    private Context context;

    /**
     * The four slots reuse these containers in turn; the matching infoN field binds an item to
     * each, and updateItemView, startCurrentViewLoading and enqueueNextItem pick a slot's widgets
     * by comparing container ids.
     */
    private View container1,container2,container3,container4;

    private TextView titleText1,titleText2,titleText3,titleText4;
    private TextView statusText1,statusText2,statusText3,statusText4;
    private TextView tipsText1,tipsText2,tipsText3,tipsText4;

    private CircleProgressBar loadingBar1,loadingBar2,loadingBar3,loadingBar4;

    private ImageView picImage1,picImage2,picImage3,picImage4;
    
    /**
     * Items waiting for a free slot, polled by startUpdateUi and enqueueNextItem; once it is empty
     * no slot is filled.
     */
    private Queue<SingleClickPayCirclePayInfo> pendingQueue;

    private FastPayHandler handler;

    /**
     * translationY targets measured from the centre position, positive below it and negative
     * above; all four are set once in initViews.
     */
    private float enterOffset;
    private float middleExitOffset;
    private float middleOffset;
    private float exitOffset;

    /**
     * Slot whose item sits at the centre with animator status 2; updateEndListener hands it to
     * startCurrentViewLoading when a pass ends.
     */
    private View currentView;
    /**
     * Slot whose item had already exited (status 0) when it was advanced, or slot 4 while empty;
     * enqueueNextItem places the next queued item here.
     */
    private View pendingView;

    private SingleClickPayCirclePayInfo currentInfo;
    private SingleClickPayCirclePayInfo pendingInfo;

    /**
     * Item bound to each slot; null means the slot was never filled, and an item that has exited
     * stays here with status 0 until enqueueNextItem replaces it.
     */
    private SingleClickPayCirclePayInfo info1;
    private SingleClickPayCirclePayInfo info2;
    private SingleClickPayCirclePayInfo info3;
    private SingleClickPayCirclePayInfo info4;

    
    private SdkFastPayAnimatorListener listener;

    /**
     * Gate read by FastPayHandler: a 1001 message starts a pass only while this is true. It
     * returns to true when enqueueNextItem finds the queue empty, or when pay status "0" or "4"
     * ends the chain.
     */
    private boolean canUpdate = true;

    public SdkFastPayView(Context context, AttributeSet attrs) {
        super(context, attrs, -1);
        initViews(context);
    }
    
    private void initViews(Context context){
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // With a non-null root the layout is attached to this view and the root is returned, so
        // rootView is this FrameLayout itself.
        View rootView = inflate(this.context, R.layout.paysdk_fastpay_layout,this);

        container1 = rootView.findViewById(R.id.singlepay_item_animator1_container);
        titleText1 = (TextView)container1.findViewById(R.id.singlepay_item_animator1_txt);
        loadingBar1 = (CircleProgressBar) container1.findViewById(R.id.singlepay_item_animator1_loading);
        picImage1 = (ImageView) container1.findViewById(R.id.singlepay_item_animator1_pic);
        statusText1 = (TextView)container1.findViewById(R.id.singlepay_item_animator1_container_status);
        tipsText1 = (TextView)container1.findViewById(R.id.singlepay_item_animator1_container_tips);

        container2 = rootView.findViewById(R.id.singlepay_item_animator2_container);
        titleText2 = (TextView)container2.findViewById(R.id.singlepay_item_animator2_txt);
        loadingBar2 = (CircleProgressBar)container2.findViewById(R.id.singlepay_item_animator2_loading);
        picImage2 = (ImageView) container2.findViewById(R.id.singlepay_item_animator2_pic);
        statusText2 = (TextView)container2.findViewById(R.id.singlepay_item_animator2_container_status);
        tipsText2 = (TextView)container2.findViewById(R.id.singlepay_item_animator2_container_tips);

        container3 = rootView.findViewById(R.id.singlepay_item_animator3_container);
        titleText3 = (TextView)container3.findViewById(R.id.singlepay_item_animator3_txt);
        loadingBar3 = (CircleProgressBar)container3.findViewById(R.id.singlepay_item_animator3_loading);
        picImage3 = (ImageView) container3.findViewById(R.id.singlepay_item_animator3_pic);
        statusText3 = (TextView)container3.findViewById(R.id.singlepay_item_animator3_container_status);
        tipsText3 = (TextView)container3.findViewById(R.id.singlepay_item_animator3_container_tips);

        container4 = rootView.findViewById(R.id.singlepay_item_animator4_container);
        titleText4 = (TextView)container4.findViewById(R.id.singlepay_item_animator4_txt);
        loadingBar4 = (CircleProgressBar)container4.findViewById(R.id.singlepay_item_animator4_loading);
        picImage4 = (ImageView) container4.findViewById(R.id.singlepay_item_animator4_pic);
        statusText4 = (TextView)container4.findViewById(R.id.singlepay_item_animator4_container_status);
        tipsText4 = (TextView)container4.findViewById(R.id.singlepay_item_animator4_container_tips);

        // Example: if dpToPx returns 420, enterOffset is 210.5, middleOffset 105.5, exitOffset
        // -209.5 and middleExitOffset -104.5. The halves and quarters use integer division, so an
        // odd height loses its fraction before 0.5 is added.
        int containerHeight = PayResourceUtils.dpToPx(getContext(),140.0f);

        enterOffset = containerHeight/2 +0.5f; // 距中心的距离
        middleOffset = containerHeight/4+0.5f; // 距中心的距离

        exitOffset = -containerHeight/2+0.5f;
        middleExitOffset = -containerHeight/4+0.5f; // 距中心的距离

        // Created here so it is bound to the looper of the thread building the view, and 1001
        // messages run startUpdateUi on that thread.
        handler = new FastPayHandler(SdkFastPayView.this);
    }

    /**
     * Scratch values shared by startUpdateUi and updateNextViewAnimator. ObjectAnimator.ofFloat
     * copies them when an animator is built, so overwriting them for the next slot leaves
     * animators already in the list unchanged.
     */
    float startY,endY;
    float startAlpha,endAlpha;
    
    /**
     * Also scratch: each assignment makes a new animator, and only the list passed between methods
     * keeps the earlier ones.
     */
    private ObjectAnimator yAnimator;
    private ObjectAnimator alphaAnimator;

    /**
     * 动画开始
     */
    private void startUpdateUi() {
        // Builds one pass. On the first pass only slot 1 is filled. On later passes the slots are
        // advanced in order 1 to 4, and slots 2 and 3 are filled only while empty and while the
        // queue has items.
        EpaLog.error("SdkFastPayView", "-------------startUpdateUi--------");
        ArrayList<Animator> animatorList = new ArrayList<>();
        // Captured so slot 4 is advanced only if it held the same item before the pass. On the
        // second pass, for example, slot 1 leaving the centre makes enqueueNextItem put a new
        // status-3 item in slot 4 before slot 4 is checked; advancing it again would add a second,
        // conflicting animation.
        SingleClickPayCirclePayInfo info4AtStart = info4;
        // First pass: the queue must hold an item, because the polled value is used without a
        // check. It enters from below straight to the centre with full alpha, status 2, and
        // becomes current.
        if(info1 == null){
            info1 = pendingQueue.poll();
            info1.setAnimatorStatus(2);
            
            startY = enterOffset;
            endY = 0;

            startAlpha = 0;
            endAlpha = 1;
            
            updateItemView(info1,container1);
            
            currentView = container1;
            currentInfo = info1;
            
            yAnimator = ObjectAnimator.ofFloat(currentView, "translationY", startY,endY);
            alphaAnimator = ObjectAnimator.ofFloat(container1, "alpha", startAlpha,endAlpha);

            yAnimator.setDuration(500);
            alphaAnimator.setDuration(500);
            
            animatorList.add(yAnimator);
            animatorList.add(alphaAnimator);
        }else{
            updateNextViewAnimator(info1,container1,animatorList);
            // A new item in slot 2 goes straight to the centre as status 2 and becomes current,
            // like slot 1 on the first pass.
            if(info2 == null && !pendingQueue.isEmpty()){
                info2 = pendingQueue.poll();
                info2.setAnimatorStatus(2);
                startY = enterOffset;
                endY = 0;

                startAlpha = 0;
                endAlpha = 1;

                updateItemView(info2,container2);

                currentView = container2;
                currentInfo = info2;

                yAnimator = ObjectAnimator.ofFloat(currentView, "translationY", startY,endY);
                alphaAnimator = ObjectAnimator.ofFloat(container2, "alpha", startAlpha,endAlpha);

                yAnimator.setDuration(500);
                alphaAnimator.setDuration(500);

                animatorList.add(yAnimator);
                animatorList.add(alphaAnimator);
            }else if(info2 != null){
                updateNextViewAnimator(info2,container2,animatorList);
            }

            // Slot 3 is filled as status 3: it stops at middleOffset with alpha 0.5, waiting below
            // the centre for a later pass to lift it.
            if(info3 == null && !pendingQueue.isEmpty()){
                info3 = pendingQueue.poll();
                info3.setAnimatorStatus(3);
                startY = enterOffset;
                endY = middleOffset;

                startAlpha = 0;
                endAlpha = 0.5f;

                updateItemView(info3,container3);

                yAnimator = ObjectAnimator.ofFloat(container3, "translationY", startY,endY);
                alphaAnimator = ObjectAnimator.ofFloat(container3, "alpha", startAlpha,endAlpha);

                yAnimator.setDuration(500);
                alphaAnimator.setDuration(500);

                animatorList.add(yAnimator);
                animatorList.add(alphaAnimator);
            }else if(info3 != null){
                updateNextViewAnimator(info3,container3,animatorList);
            }
        }

        // An empty slot 4 becomes the pending slot, which gives enqueueNextItem a target on the
        // next pass.
        if(info4 == null){
            pendingInfo = info4;
            pendingView = container4;

        }else if(info4 == info4AtStart){
            updateNextViewAnimator(info4,container4,animatorList);
        }

        // All collected moves play together, each lasting 500 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.start();
        animatorSet.addListener(updateEndListener);
    }

    /**
     * When a pass ends, the centre item gets its loading step; currentInfo and currentView hold
     * whatever was last set while that pass was built.
     */
    private final Animator.AnimatorListener updateEndListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            EpaLog.error("SdkFastPayView", "-------------onAnimationEnd--------");
            startCurrentViewLoading(currentInfo,currentView);
            
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     *  修改当前View状态
     */
    private void updateItemView(SingleClickPayCirclePayInfo payInfo,View container){
        EpaLog.error("SdkFastPayView", "-------------updateItemView--------");
        // A container with any of the four ids selects that slot's widgets; any other id leaves
        // every widget unchanged.
        if(container.getId() == R.id.singlepay_item_animator1_container){
            updateStatusView(payInfo,titleText1,loadingBar1,picImage1,statusText1,tipsText1);
        }else if(container.getId() == R.id.singlepay_item_animator2_container){
            updateStatusView(payInfo,titleText2,loadingBar2,picImage2,statusText2,tipsText2);
        }else if(container.getId() == R.id.singlepay_item_animator3_container){
            updateStatusView(payInfo,titleText3,loadingBar3,picImage3,statusText3,tipsText3);
        }else if(container.getId() == R.id.singlepay_item_animator4_container){
            updateStatusView(payInfo,titleText4,loadingBar4,picImage4,statusText4,tipsText4);
        }
    }
    
    /**
     * Moves one bound item a step and adds its animators to the shared list: status 3 rises from
     * middleOffset to the centre and becomes current, 2 lifts to middleExitOffset and fades to
     * half, 1 leaves to exitOffset and fades out, and 0 only marks its slot as pending. Any other
     * status adds nothing.
     */
    private void updateNextViewAnimator(SingleClickPayCirclePayInfo payInfo,View container,ArrayList<Animator> animatorList){

        boolean hasAnimator = false;
        EpaLog.error("SdkFastPayView", payInfo.getPayIndex() + "-------------updateNextViewAnimator--------" + payInfo.getAnimatorStatus());
        switch (payInfo.getAnimatorStatus()){
            case 1:
                payInfo.setAnimatorStatus(0);
                hasAnimator = true;
                
                startY = middleExitOffset;
                endY = exitOffset;

                startAlpha = 0.5f;
                endAlpha = 0.f;
                break;
            case 2:
                payInfo.setAnimatorStatus(1);
                hasAnimator = true;

                startY = 0;
                endY = middleExitOffset;

                startAlpha = 1.0f;
                endAlpha = 0.5f;
                break;
            case 3:
                payInfo.setAnimatorStatus(2);
                hasAnimator = true;

                startY = middleOffset;
                endY = 0;

                startAlpha = 0.5f;
                endAlpha = 1f;
                
                // The card is redrawn just before it becomes current, so a pay status that changed
                // while it waited below is shown.
                updateItemView(payInfo,container);
                
                currentView = container;
                currentInfo = payInfo;
                break;
            case 0:  // 进入队列里待显示
                pendingView = container;
                pendingInfo = payInfo;
                break;
        }
        
        if(hasAnimator){
            yAnimator = ObjectAnimator.ofFloat(container, "translationY", startY,endY);
            alphaAnimator = ObjectAnimator.ofFloat(container, "alpha", startAlpha,endAlpha);

            yAnimator.setDuration(500);
            alphaAnimator.setDuration(500);

            animatorList.add(yAnimator);
            animatorList.add(alphaAnimator);
        }
        
        // Checked after the switch, so only the step from 2 to 1 triggers it: one new item enters
        // each time the centre item moves up.
        if(payInfo.getAnimatorStatus() == 1){
            enqueueNextItem(animatorList);
        }
        
    }

    
    /**
     * pendingView must be one of the four containers. The polled item is stored in that slot's
     * infoN field, replacing any exited item there.
     */
    private void enqueueNextItem(ArrayList<Animator> animatorList){
        if(!pendingQueue.isEmpty()){
            SingleClickPayCirclePayInfo singleClickPayCirclePayInfo = null;
            View view = null;
            if(pendingView.getId() == R.id.singlepay_item_animator1_container){
                singleClickPayCirclePayInfo = pendingQueue.poll();
                info1 = singleClickPayCirclePayInfo;
                view = container1;
            }else if(pendingView.getId() == R.id.singlepay_item_animator2_container){
                singleClickPayCirclePayInfo = pendingQueue.poll();
                info2 = singleClickPayCirclePayInfo;
                view = container2;
            }else if(pendingView.getId() == R.id.singlepay_item_animator3_container){
                singleClickPayCirclePayInfo = pendingQueue.poll();
                info3 = singleClickPayCirclePayInfo;
                view = container3;
            }else if(pendingView.getId() == R.id.singlepay_item_animator4_container){
                singleClickPayCirclePayInfo = pendingQueue.poll();
                info4 = singleClickPayCirclePayInfo;
                view = container4;
            }
            // The new item waits at middleOffset with alpha 0.5, like a freshly filled slot 3; a
            // later pass lifts it to the centre.
            singleClickPayCirclePayInfo.setAnimatorStatus(3);
            float startY = enterOffset;
            float endY = middleOffset;

            updateItemView(singleClickPayCirclePayInfo,view);

            yAnimator = ObjectAnimator.ofFloat(view, "translationY", startY,endY);
            alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0,0.5f);

            yAnimator.setDuration(500);
            alphaAnimator.setDuration(500);
            animatorList.add(yAnimator);
            animatorList.add(alphaAnimator);
        }else{ // 如果后面的已经没有更多
            // Reopens the gate so a later 1001 message can start a pass once items are queued
            // again.
            canUpdate = true;
        }
    }
    
    /**
     * Runs a pass on message 1001 only while canUpdate is true.
     */
    class FastPayHandler extends Handler {

        WeakReference<SdkFastPayView> viewRef;

        FastPayHandler(SdkFastPayView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The flag is cleared after startUpdateUi returns, so a true set by enqueueNextItem
            // during that pass is overwritten. The delayed runnables in changeCurrentViewStatus
            // call startUpdateUi directly without checking it.
            if(msg.what == 1001 && canUpdate){
                startUpdateUi();
                canUpdate = false;
            }
        }
    }

    /**
     *  修改current View的状态
     */
    private void startCurrentViewLoading(final SingleClickPayCirclePayInfo info,View currentView){
        // A loading bar is picked and shown only when pay status is "2". For any other status the
        // bar and image stay null, so changeCurrentViewStatus relies on the status, read again
        // after the delay, still not being "2".
        EpaLog.error("SdkFastPayView", "-------------startCurrentViewLoading--------");

        // 修改当前View状态
        CircleProgressBar loadingBar = null;
        ImageView picImage = null; 
        if(info.getPayStatus().equals("2")){
            if(currentView.getId() == R.id.singlepay_item_animator1_container){  // 当前View为第一个view
                loadingBar1.setVisibility(VISIBLE);
                loadingBar = loadingBar1;
                picImage = picImage1;
            }else if(currentView.getId() == R.id.singlepay_item_animator2_container){
                loadingBar2.setVisibility(VISIBLE);
                loadingBar = loadingBar2;
                picImage = picImage2;
            }else if(currentView.getId() == R.id.singlepay_item_animator3_container){
                loadingBar3.setVisibility(VISIBLE);
                loadingBar = loadingBar3;
                picImage = picImage3;
            }else if(currentView.getId() == R.id.singlepay_item_animator4_container){
                loadingBar4.setVisibility(VISIBLE);
                loadingBar = loadingBar4;
                picImage = picImage4;
            }
        }

        final ImageView finalPicImage = picImage;
        final CircleProgressBar finalLoadingBar = loadingBar;

        /**
         * 延迟500ms后更新当前View状态
         */
        Handler mhandler = new Handler();
        // The loading bar stays visible for 500 ms before the outcome is drawn; this Handler posts
        // to the looper of the thread running the end callback.
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                changeCurrentViewStatus(info, finalPicImage,finalLoadingBar);
            }
        },500);
    }

    /**
     *  根据info修改状态
     */
    private void changeCurrentViewStatus(final SingleClickPayCirclePayInfo info,ImageView picImage,CircleProgressBar progressBar){
        EpaLog.error("SdkFastPayView", "-------------changeCurrentViewStatus--------");
        // Pay status "2" draws the outcome, and every status except "0" and "4" schedules the next
        // pass after 500 ms. "0" and "4" stop the chain, reopen the gate and call listener, which
        // must be set by then.
        if(info.getPayStatus().equals("2")){
            // 隐藏轮询条
            progressBar.setVisibility(GONE);
            // 显示成功失败图片
            switch (info.getPayResult()){
                // Results "0" and "3" share the success image, "1" shows the failed image, and any
                // other result hides the image.
                case "0":
                case "3":
                    picImage.setVisibility(VISIBLE);
                    picImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.paysdk_fastpayview_success));
                    break;
                case "1":
                    picImage.setVisibility(VISIBLE);
                    picImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.paysdk_fastpayview_failed));
                    break;
                default:
                    picImage.setVisibility(GONE);
                    break;
            }

            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The next pass starts only if the item is still at the centre with status 2;
                    // if a pass has already moved it, nothing more is started.
                    if(info.getAnimatorStatus() == 2){
                        startUpdateUi();
                    }
                }
            },500);
        }else if(info.getPayStatus().equals("0")){
            canUpdate = true;
            listener.onPaySuccess();
        }else if(info.getPayStatus().equals("4")){
            canUpdate = true;
            listener.onPayRetry();
        } else{  // 修改下一个View动画
            // Any status other than "0", "2" and "4" leaves the card as drawn and continues after
            // 500 ms under the same status-2 check.
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(info.getAnimatorStatus() == 2){
                        startUpdateUi();
                    }
                }
            },500);
        }
    }

    private void updateStatusView(SingleClickPayCirclePayInfo info,TextView titleTxt,CircleProgressBar progressBar,ImageView imageView, TextView status,TextView tips){
        EpaLog.error("SdkFastPayView", "-------------updateStatusView--------");
        // Draws a card for pay status "0", "1" or "2"; any other status leaves the slot's widgets
        // as they were.
        switch (info.getPayStatus()){
            case "0":
                titleTxt.setVisibility(VISIBLE);
                // A non-empty card number needs at least 4 chars, because substring(length-4)
                // throws on a shorter value. An empty or null one shows the bank name alone, as
                // under "2".
                String cardNo = info.getCardNo();
                if(TextUtils.isEmpty(cardNo)){
                    titleTxt.setText(info.getBankName());
                }else{
                    titleTxt.setText(info.getBankName()+ "(" + cardNo.substring(cardNo.length()-4,cardNo.length()) + ")");
                }
                progressBar.setVisibility(GONE);
                imageView.setVisibility(VISIBLE);
                imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.paysdk_fastpayview_success));
                status.setVisibility(VISIBLE);
                status.setText(info.getFailCopywriter());
                tips.setVisibility(VISIBLE);
                // The tips line shows a fixed literal, not a value from info.
                tips.setText("sidshidi");

                break;
            // Status "1" keeps only the status line, filled from getFailCopywriter.
            case "1":
                titleTxt.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                imageView.setVisibility(GONE);
                status.setVisibility(VISIBLE);
                status.setText(info.getFailCopywriter());
                tips.setVisibility(GONE);
                break;
            case "2":
                titleTxt.setVisibility(VISIBLE);
                // Example: bank name "Bank" with card "12345678" shows "Bank(5678)"; the same
                // four-character minimum as under "0" applies.
                if(TextUtils.isEmpty(info.getCardNo())){
                    titleTxt.setText(info.getBankName());
                }else{
                    String card = info.getCardNo();
                    titleTxt.setText(info.getBankName()+ "(" + card.substring(card.length()-4,card.length()) + ")");
                }
                progressBar.setVisibility(GONE);
                imageView.setVisibility(GONE);
                status.setVisibility(GONE);
                tips.setVisibility(GONE);
                break;
        }
    }
    
    /**
     * Callbacks from changeCurrentViewStatus: onPaySuccess for pay status "0" and onPayRetry for
     * "4", each called after canUpdate is set back to true.
     */
    public interface SdkFastPayAnimatorListener{
        public void onPaySuccess();
        public void onPayRetry();
    }
}
