/*
 * Wraps an IjkVideoView with an overlay media controller and a small status machine that drives
 * the controller's middle play, reload and loading indicators. The first setRender call builds the
 * controller through init, and init installs internal player listeners on the superclass. Those
 * listeners update the status through onVideoStatus, then forward to the listeners callers
 * register through the overridden setters. A LifecycleFragment attached through attachIn relays
 * host lifecycle events: onPause records whether the video was playing and pauses it, onResume
 * restarts it, and onDestroy releases the player. proceedWith hands UI state and the fragment
 * registration from one view to another, and most methods first offer the call to PatchProxy.
 */
package com.mivaro.mobile.components.media.view;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.components.media.IjkVideoView;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkLibLoader;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Description: 封装苏宁视频播放控件
 */
public class SuningVideoView extends IjkVideoView implements LifecycleFragment.LifecycleListener {
    /**
     * Read by each PatchProxy.proxy call in this class, including those in the anonymous
     * listeners; when a call comes back as supported, the method returns that result and skips its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These values are only stored and matched in onVideoStatus's switch; STATUS_NONE and
     * STATUS_PLAYING both end up hiding all three middle indicators.
     */
    private static final int STATUS_NONE = -1;//无状态，初始默认
    private static final int STATUS_PAUSE = 1;//暂停中或未播放状态
    private static final int STATUS_ERROR = 2;
    private static final int STATUS_LOADING = 3;
    private static final int STATUS_PLAYING = 4;//播放中

    /**
     * Stays null until setRender runs init, so setRender must come before any method that reaches
     * into the controller.
     */
    private SuningMediaController mMediaController;//控制器对象
    /**
     * The four caller listeners are only stored by the overridden setters; the listeners init
     * registers on the superclass call them after updating the status.
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;//播放开始准备就绪后的回调
    private IMediaPlayer.OnErrorListener mOnErrorListener;//播放出错时的回调
    private IMediaPlayer.OnInfoListener mOnInfoListener;//播放状态变化的回调
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;//播放结束的回调
    /**
     * Copied across by proceedWith and printed by toString; onVideoStatus is its only writer.
     */
    private int mVideoStatus = STATUS_NONE;//视频播放状态
    private String mVideoTitle;//视频标题
    /**
     * Created or reused by attachIn; proceedWith may register this view on another view's fragment
     * without storing that fragment here.
     */
    private LifecycleFragment mLifecycleFragment;//监听生命周期的Fragment
    /**
     * Written by onPause, reset to false by onActivityResult and copied by proceedWith; onResume
     * restarts playback only when it is true.
     */
    private boolean isPlayingWhenStop;//播放视频界面回到可交互状态时，是否处于播放中状态
    /**
     * Set and cleared by onVideoBuffer, copied by proceedWith, and read by the middle play button
     * before it starts playback.
     */
    private boolean isOnBuffering;//是否处于缓冲中状态
    private OnVideoPauseListener mOnVideoPauseListener;//视频暂停的回调

    //使用场景：xml中创建
    public SuningVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //使用场景：xml中创建
    public SuningVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //使用场景：代码中创建
    public SuningVideoView(Context context) {
        super(context);
    }

    @Override
    public void setRender(int render) {
        if (PatchProxy.proxy(new Object[]{render}, this, changeQuickRedirect, false, 2988, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // init runs only while the controller is null, so later render changes keep the one
        // controller that is already added as a child.
        super.setRender(render);
        if (mMediaController == null) {
            init(getContext());
        }
    }

    /**
     * 从另一个播放控件接管播放状态和生命周期监听
     */
    @Override
    public void proceedWith(IjkVideoView oldVideoView) {
        if (PatchProxy.proxy(new Object[]{oldVideoView}, this, changeQuickRedirect, false, 2989, new Class[]{IjkVideoView.class}, Void.TYPE).isSupported) {
            return;
        }
        // The superclass takes over the player first; with a null old view nothing else is copied.
        super.proceedWith(oldVideoView);
        if (oldVideoView == null) {
            return;
        }
        // A non-null tag marks the black cover that init puts on the controller; the taken-over
        // player is already rendering, so the cover is cleared here the same way onInfo clears it.
        if (mMediaController.getTag() != null) {
            mMediaController.setBackgroundColor(Color.TRANSPARENT);
            mMediaController.setTag(null);
        }
        // Only another view of this class has a title, mute, buffering and status to copy; a plain
        // IjkVideoView source stops after the cover step.
        if (oldVideoView instanceof SuningVideoView) {
            SuningVideoView oldSuningVideoView = (SuningVideoView) oldVideoView;
            mVideoTitle = oldSuningVideoView.mVideoTitle;
            setMute(oldSuningVideoView.mMediaController.isMute());
            isPlayingWhenStop = oldSuningVideoView.isPlayingWhenStop;
            isOnBuffering = oldSuningVideoView.isOnBuffering;
            // onVideoStatus both stores the status and sets the three middle indicators, so this
            // controller shows what the old one showed.
            onVideoStatus(oldSuningVideoView.mVideoStatus);
            // Moves the lifecycle registration to this view: on the old view's fragment when this
            // view has none, otherwise on this view's own fragment; in both cases this view is
            // added before the old one is removed.
            if (mLifecycleFragment == null && oldSuningVideoView.mLifecycleFragment != null) {
                oldSuningVideoView.mLifecycleFragment.addLifecycleListener(this);
                oldSuningVideoView.mLifecycleFragment.removeLifecycleListener(oldSuningVideoView);
            } else if (mLifecycleFragment != null) {
                mLifecycleFragment.addLifecycleListener(this);
                mLifecycleFragment.removeLifecycleListener(oldSuningVideoView);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 2990, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        SuningLog.d(this, "onSizeChanged[w:" + w + ",h:" + h + "]");
        // Copies the new size into the controller's layout params and relayouts, so the overlay
        // keeps covering the whole video after each resize.
        if (mMediaController.getLayoutParams() != null) {
            mMediaController.getLayoutParams().width = w;
            mMediaController.getLayoutParams().height = h;
            mMediaController.requestLayout();
        }
    }

    /**
     * Builds the overlay and wires it both ways: controller buttons drive playback, and player
     * callbacks update the indicators before reaching caller listeners.
     */
    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2991, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }

        //设置播放视频的背景为黑色
        this.setBackgroundColor(Color.BLACK);

        // The controller starts disabled; toString reports this enabled flag.
        mMediaController = new SuningMediaController(context);
        mMediaController.setEnabled(false);
        setMediaController(mMediaController);
        // MATCH_PARENT makes the overlay fill the view at first; onSizeChanged keeps it matched
        // afterwards.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(mMediaController, lp);

        // The black background together with a true tag hides the surface until rendering starts;
        // the onInfo branch and proceedWith clear both, and the tag check makes that happen only
        // once.
        mMediaController.setBackgroundColor(Color.BLACK);
        mMediaController.setTag(true);
        mMediaController.setTitleEnable(false);//初始设置标题不可用
        // Checked maps to volume 0 on both channels and unchecked to 1.0; onInfo reapplies the
        // same mapping from isMute.
        mMediaController.setOnMuteChangedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.proxy(new Object[]{buttonView, isChecked}, this, changeQuickRedirect, false, 3019, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (isChecked) {
                    SuningVideoView.this.setVolume(0, 0);
                } else {
                    SuningVideoView.this.setVolume(1.0f, 1.0f);
                }
            }
        });
        mMediaController.setMiddlePlayClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3020, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Loading is set first, then start sets the status again from the player state, so
                // loading stays only while the player is not yet in playback state.
                if (SuningVideoView.this.isOnBuffering) {
                    onVideoStatus(STATUS_LOADING);
                }
                SuningVideoView.this.start();
                // Refreshes the controller's play control after start has changed the player
                // state.
                SuningVideoView.this.mMediaController.updatePlayState();
            }
        });
        mMediaController.setMiddleReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3021, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Reload shows loading, then retry restarts the player; the prepared or error
                // callback moves the status on from there.
                onVideoStatus(STATUS_LOADING);
                SuningVideoView.this.retry();
            }
        });
        super.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 3022, new Class[]{IMediaPlayer.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The controller hides on prepare; only if the loading indicator is still visible
                // does this switch to playing and call start, so a video prepared without loading
                // shown is not started here.
                SuningVideoView.this.mMediaController.hide();
                if (SuningVideoView.this.mMediaController.isLoadingVisible()) {
                    onVideoStatus(STATUS_PLAYING);
                    SuningVideoView.this.start();
                }
                // The caller's listener runs after the internal handling, so it sees the updated
                // indicators.
                if (SuningVideoView.this.mOnPreparedListener != null) {
                    SuningVideoView.this.mOnPreparedListener.onPrepared(mp);
                }
            }
        });

        super.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{mp, framework_err, impl_err}, this, changeQuickRedirect, false, 3023, new Class[]{IMediaPlayer.class, int.class, int.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // Error shows only the reload button; with no caller listener the error is
                // reported as handled by returning true.
                onVideoStatus(STATUS_ERROR);

                if (SuningVideoView.this.mOnErrorListener != null) {
                    return SuningVideoView.this.mOnErrorListener.onError(mp, framework_err, impl_err);
                }

                return true;
            }
        });

        super.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{mp, what, extra}, this, changeQuickRedirect, false, 3024, new Class[]{IMediaPlayer.class, int.class, int.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }

                //根据静音状态重新设置音量
                if (what == 10001) {
                    if (SuningVideoView.this.mMediaController.isMute()) {
                        SuningVideoView.this.setVolume(0, 0);
                    } else {
                        SuningVideoView.this.setVolume(1.0f, 1.0f);
                    }
                }
                // 视频开始渲染
                if (what == 3 && mMediaController.getTag() != null) {
                    // Removing the tag together with the black background means later info
                    // callbacks skip this branch.
                    SuningVideoView.this.mMediaController.setBackgroundColor(Color.TRANSPARENT);
                    SuningVideoView.this.mMediaController.setTag(null);
                }

                // Returns the caller's answer, or false when no caller listener is set.
                if (SuningVideoView.this.mOnInfoListener != null) {
                    return SuningVideoView.this.mOnInfoListener.onInfo(mp, what, extra);
                }

                return false;
            }
        });

        super.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 3025, new Class[]{IMediaPlayer.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Completion shows the middle play button so the video can be started again.
                onVideoStatus(STATUS_PAUSE);
                if (SuningVideoView.this.mOnCompletionListener != null) {
                    SuningVideoView.this.mOnCompletionListener.onCompletion(mp);
                }
            }
        });

    }

    /**
     * These four setters only store the caller listener and do not call super; the listener
     * actually held by the superclass is the one from init, which forwards to these fields.
     */
    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        this.mOnPreparedListener = onPreparedListener;
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        this.mOnErrorListener = onErrorListener;
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener onInfoListener) {
        this.mOnInfoListener = onInfoListener;
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
        this.mOnCompletionListener = onCompletionListener;
    }

    /**
     * 设置返回按钮回调
     *
     * @param onClickListener
     */
    public void setOnBackListener(View.OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{onClickListener}, this, changeQuickRedirect, false, 2992, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        mMediaController.setOnBackClickListener(onClickListener);
    }

    /**
     * 设置视频状态变化后的处理
     *
     * @param videoStatus
     */
    private void onVideoStatus(int videoStatus) {
        if (PatchProxy.proxy(new Object[]{videoStatus}, this, changeQuickRedirect, false, 2993, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each status shows at most one middle indicator: pause shows play, error shows reload,
        // loading shows loading, and playing or any other value hides all three. Example:
        // STATUS_ERROR (2) gives played GONE, reload VISIBLE, loading GONE.
        mVideoStatus = videoStatus;
        int played = View.GONE;
        int reload = View.GONE;
        int loading = View.GONE;

        switch (mVideoStatus) {
            case STATUS_PAUSE:
                loading = View.GONE;
                played = View.VISIBLE;
                reload = View.GONE;
                break;
            case STATUS_ERROR:
                loading = View.GONE;
                played = View.GONE;
                reload = View.VISIBLE;
                break;
            case STATUS_LOADING:
                loading = View.VISIBLE;
                played = View.GONE;
                reload = View.GONE;
                break;
            case STATUS_PLAYING:
                loading = View.GONE;
                played = View.GONE;
                reload = View.GONE;
                break;
            default:
                loading = View.GONE;
                played = View.GONE;
                reload = View.GONE;
                break;
        }

        // All three visibilities are pushed on each call, so the indicator from the previous
        // status is hidden when the status changes.
        mMediaController.setMiddlePlayVisibility(played);
        mMediaController.setMiddleReloadVisibility(reload);
        mMediaController.setMiddleLoadingVisibility(loading);
    }

    /**
     * 立即播放
     *
     * @param videoPath
     */
    public void startVideoViewImmediate(String videoPath) {
        if (PatchProxy.proxy(new Object[]{videoPath}, this, changeQuickRedirect, false, 2994, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Loading is shown before the source is set, and super.start skips this class's start
        // override, so the status stays loading until a player callback changes it.
        onVideoStatus(STATUS_LOADING);
        setVideoPath(videoPath);
        super.start();
    }

    /**
     * 立即播放
     *
     * @param videoUri
     */
    public void startVideoViewImmediate(Uri videoUri) {
        if (PatchProxy.proxy(new Object[]{videoUri}, this, changeQuickRedirect, false, 2995, new Class[]{Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        onVideoStatus(STATUS_LOADING);
        // setVideoURI here ignores a null or unchanged uri, but super.start still runs afterwards.
        setVideoURI(videoUri);
        super.start();
    }

    public void setMediaControllerEnable(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{enabled}, this, changeQuickRedirect, false, 2996, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the overlay's visibility changes; the enabled flag set in init is left as it was.
        mMediaController.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVideoURI(Uri uri) {
        if (PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 2997, new Class[]{Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null uri and a uri equal to the current one both return early, so setting the same
        // source again does not reset the player. Example: calling with the uri already playing
        // never reaches super.setVideoURI.
        if (uri == null) return;

        Uri oldUri = getVideoURI();
        if (oldUri != null && oldUri.equals(uri)) return;

        super.setVideoURI(uri);
    }

    /**
     * 控制全屏点击事件
     */
    public void setOnFullScreenListener(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 2998, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        mMediaController.setOnFullScreenListener(listener);
    }

    /**
     * 控制是否显示全屏按钮
     */
    public void setFullScreenEnable(boolean disable) {
        if (PatchProxy.proxy(new Object[]{disable}, this, changeQuickRedirect, false, 2999, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        mMediaController.setFullScreenEnable(disable);
    }

    /**
     * 是否显示标题
     *
     * @param enable true 显示，false 不显示
     */
    public void setTitleLayoutEnable(boolean enable) {
        if (PatchProxy.proxy(new Object[]{enable}, this, changeQuickRedirect, false, 3000, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        mMediaController.setTitleEnable(enable);
    }

    /**
     * 设置视频标题
     *
     * @param title
     */
    public void setVideoTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 3001, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Kept in mVideoTitle so getVideoInfo and proceedWith can read it back.
        mVideoTitle = title;
        mMediaController.setTitle(mVideoTitle);
    }

    /**
     * 设置是否静音
     *
     * @param isMute
     */
    public void setMute(boolean isMute) {
        if (PatchProxy.proxy(new Object[]{isMute}, this, changeQuickRedirect, false, 3002, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        mMediaController.setMute(isMute);
    }

    /**
     * 缓冲状态下的回调
     *
     * @param status
     */
    @Override
    public void onVideoBuffer(int status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 3003, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Status 701 sets isOnBuffering and any other status clears it; the indicator changes only
        // while the player is playing, but the flag is recorded either way for the middle play
        // button.
        if (status == 701) {
            if (isPlaying()) {
                onVideoStatus(STATUS_LOADING);
            }
            isOnBuffering = true;
        } else {
            if (isPlaying()) {
                onVideoStatus(STATUS_PLAYING);
            }
            isOnBuffering = false;
        }
    }

    @Override
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3004, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.start();

        // When the player is not yet in playback state, the controller hides and loading shows;
        // the prepared callback then takes over.
        if (isInPlaybackState()) {//在播放状态,就根据是否正在播放,设置暂停和播放状态
            onVideoStatus(isPlaying() ? STATUS_PLAYING : STATUS_PAUSE);
        } else {
            mMediaController.hide();
            onVideoStatus(STATUS_LOADING);
        }
    }

    @Override
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3005, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.pause();
        // The status is read back from the player after super.pause, and the pause listener fires
        // on each call whether or not the player was playing.
        onVideoStatus(isPlaying() ? STATUS_PLAYING : STATUS_PAUSE);
        if (mOnVideoPauseListener != null) {
            mOnVideoPauseListener.onVideoPause();
        }
    }

    /**
     * 隐藏控制器
     */
    public void hideMediaController() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3006, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mMediaController.hide();
    }


    public void setErrorText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 3007, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        mMediaController.setErrorInfo(text);
    }

    @Override
    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3008, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.resume();

        // Same status choice as start, except that the controller is not hidden when loading is
        // shown.
        if (isInPlaybackState()) {//在播放状态,就根据是否正在播放,设置暂停和播放状态
            onVideoStatus(isPlaying() ? STATUS_PLAYING : STATUS_PAUSE);
        } else {
            onVideoStatus(STATUS_LOADING);
        }
    }

    /**
     * 获取视频播放信息
     *
     * @return
     */
    public VideoInfo getVideoInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3009, new Class[0], VideoInfo.class);
        if (result.isSupported) {
            return (VideoInfo) result.result;
        }
        // A null uri is passed as an empty string; the remaining fields are the ones
        // onActivityResult restores from a VideoInfo.
        String uri = getVideoURI() != null ? getVideoURI().toString() : "";
        return new VideoInfo(uri, mVideoTitle, getCurrentPosition(), isPlaying(), mMediaController.isMute(), isCompleted());
    }

    /**
     * 从Activity中获取Fragment
     */
    public void attachIn(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 3010, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both convenience overloads only pick a FragmentManager; the Fragment overload uses the
        // manager that holds that fragment.
        attachIn(activity.getFragmentManager());
    }

    /**
     * 从Fragment中获取
     */
    public void attachIn(Fragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 3011, new Class[]{Fragment.class}, Void.TYPE).isSupported) {
            return;
        }
        attachIn(fragment.getFragmentManager());
    }

    /**
     * 绑定监听生命周期的Fragment
     */
    public void attachIn(FragmentManager manager) {
        if (PatchProxy.proxy(new Object[]{manager}, this, changeQuickRedirect, false, 3012, new Class[]{FragmentManager.class}, Void.TYPE).isSupported) {
            return;
        }
        // Makes sure the fragment under LifecycleFragment.TAG is this view's mLifecycleFragment
        // and registers this view on it, in three cases: none found adds ours, ours found only
        // registers, another found is replaced by ours.
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment oldFragment = manager.findFragmentByTag(LifecycleFragment.TAG);
        if (oldFragment == null) {//如果是未创建的情况
            if (mLifecycleFragment == null) {//如果自定义为空
                mLifecycleFragment = new LifecycleFragment();
            }
            transaction.add(mLifecycleFragment, LifecycleFragment.TAG);
            mLifecycleFragment.addLifecycleListener(this);
            // commitAllowingStateLoss lets the add go ahead even after the host has saved its
            // state, instead of throwing.
            transaction.commitAllowingStateLoss();
        } else if (oldFragment == mLifecycleFragment) {
            mLifecycleFragment.addLifecycleListener(this);
        } else {
            // The other fragment is removed in the same transaction that adds ours, so the tag
            // never maps to two fragments.
            transaction.remove(oldFragment);

            if (mLifecycleFragment == null) {//如果自定义为空
                mLifecycleFragment = new LifecycleFragment();
            }

            transaction.add(mLifecycleFragment, LifecycleFragment.TAG);
            mLifecycleFragment.addLifecycleListener(this);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3013, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Native player setup runs on each host start, passing a null loader.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3014, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SuningLog.d(this, "onResume : " + toString());
        // Restarts only when onPause found the video playing, or when proceedWith copied that
        // flag; a video that was paused stays paused.
        if (isPlayingWhenStop) {
            this.start();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3015, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(this, "onPause : " + toString());
        // this.pause() runs this class's override, so the indicators and the pause listener update
        // as well.
        if (isPlaying()) {
            isPlayingWhenStop = true;
            this.pause();
        } else {
            isPlayingWhenStop = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 3016, new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Acts only on request code 2017 with RESULT_OK and non-null data; the VideoInfo extra
        // under "video_info" carries the position, mute and play state to restore.
        if (requestCode == 2017 && resultCode == Activity.RESULT_OK && data != null) {
            VideoInfo videoInfo = data.getParcelableExtra("video_info");
            if (videoInfo != null) {
                isPlayingWhenStop = false;//重置状态，根据videoInfo设置
                // A completed video seeks to 0 instead of its saved progress. Example: progress
                // 42000 with isCompleted true seeks to 0, and with isCompleted false seeks to
                // 42000.
                seekTo(!videoInfo.isCompleted() ? videoInfo.getPlayProgress() : 0);
                setMute(videoInfo.isMute());//是否静音
                // start and pause go through this class's overrides, so the middle indicators
                // follow the restored state.
                if (videoInfo.isPlaying()) {
                    start();
                } else {
                    pause();
                }
            }

            SuningLog.d(this, "onActivityResult : " + toString());
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3017, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Teardown order: mute the controller, stop playback, release with true, then stop
        // background play.
        setMute(true);
        stopPlayback();
        release(true);
        stopBackgroundPlay();
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3018, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Adds the state fields to the superclass string; the null check lets toString run before
        // init has built the controller.
        return new StringBuffer(super.toString())
                .append("[isPlayingWhenStop :").append(isPlayingWhenStop)
                .append("][isOnBuffering :").append(isOnBuffering)
                .append("][VideoStatus :").append(mVideoStatus)
                .append("][MediaController_Enable :").append(mMediaController == null ? "null" : mMediaController.isEnabled())
                .append("]")
                .toString();
    }

    /**
     * Bypasses PatchProxy and keeps one listener, replaced on each call.
     */
    public void setOnVideoPauseListener(OnVideoPauseListener listener) {
        mOnVideoPauseListener = listener;
    }

    /**
     * Called from pause after the status update.
     */
    public interface OnVideoPauseListener {
        void onVideoPause();
    }
}
