/*
 * Shows a user's submitted feedback entries in a RecyclerView, each with its status, description,
 * up to three image thumbnails or one video cover, submit time and an optional styled reply, and
 * puts one footer row after them. setData supplies the list, getItemViewType maps in-range
 * positions to the detail layout and the one extra position to the footer, and onBindViewHolder
 * passes each entity to a FeedbackViewHolder. Each holder keeps its bound entity and attachment
 * kind, so thumbnail taps become image or video preview requests on the OnOperateListener. A video
 * that is not yet cached is downloaded first, with progress shown on the row and a per-holder flag
 * that blocks repeat downloads.
 */
package com.mivaro.mobile.yunxin.activity.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.ui.bean.feedback.FeedbackListEntity;
import com.mivaro.mobile.yunxin.ui.helper.download.DownloadUtils;
import com.mivaro.mobile.yunxin.ui.helper.download.OnDownloadListener;
import com.mivaro.mobile.yunxin.ui.utils.ToastUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.FilesUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.MD5Utils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.RoundProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedbackListAdapter extends RecyclerView.Adapter {

    /**
     * item view的类型
     */
    public enum ItemType {
        // 普通的feedback
        NORMAL(0),
        /**
         * The footer row shown after the last feedback entry.
         */
        NO_MORE(1);


        private int value;

        ItemType(int i) {
            value = i;
        }

        /**
         * Maps a view-type int back to its constant by linear search. Any unknown value, such as
         * 5, falls back to NO_MORE, so an unexpected type still gets the footer layout.
         */
        public static ItemType value(int i) {
            for (ItemType type : values()) {
                if (i == type.value) {
                    return type;
                }
            }
            return NO_MORE;
        }
    }

    /**
     * A problem state equal to this value shows the accepted icon and text; every other state
     * shows the finished ones.
     */
    private static final int FEEDBACK_STATUS_ACCEPT = 8;
    /**
     * Half of the thumbnail decode size: loadImage requests 2 × 226 = 452 pixels in each
     * dimension.
     */
    private static final int IMAGE_MAX_WH = 226;

    /**
     * 操作接口
     */
    public interface OnOperateListener {

        /**
         * Receives a local file path, either the cached file found by previewVideo or the path
         * reported by a finished download.
         */
        void previewVideo(String path);

        /**
         * Receives only the non-empty image URLs, in A, B, C order, and the index of the tapped
         * one within that compacted list.
         */
        void previewImage(ArrayList<String> imageList, int position);
    }

    /**
     * Held by reference and not copied; setData does not notify the RecyclerView, so callers
     * trigger the refresh themselves.
     */
    List<FeedbackListEntity.FeedbackEntity> mDataList;
    private OnOperateListener mOnOperateListener;

    public void setData(List<FeedbackListEntity.FeedbackEntity> dataList) {
        mDataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Unknown view types become NO_MORE through ItemType.value, so the detail layout is
        // inflated only for value 0.
        final ItemType itemType = ItemType.value(viewType);
        View view;
        switch (itemType) {
            case NORMAL:
                view = inflater.inflate(R.layout.yx_item_feedback_detail, parent, false);
                return new FeedbackViewHolder(view);

            case NO_MORE:
                view = inflater.inflate(R.layout.yx_item_feedback_no_more, parent, false);
                return new NoMoreViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer position equals mDataList.size(), so it is rejected here and the footer keeps
        // its inflated content.
        if (mDataList == null || position < 0 || position >= mDataList.size()) {
            return;
        }

        FeedbackListEntity.FeedbackEntity entity = mDataList.get(position);
        if (entity == null) {
            return;
        }

        // Only detail rows have content to bind.
        if (holder instanceof FeedbackViewHolder) {
            ((FeedbackViewHolder) holder).updateView(entity);
        }
    }

    /**
     * A null list gives no rows at all, not even the footer, while an empty list gives a single
     * footer row.
     */
    @Override
    public int getItemCount() {
        // 底部加一个footer
        return mDataList == null ? 0 : mDataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to size-1 are entries; position size, which is the last row, and any
        // out-of-range position get the footer type.
        if (mDataList != null && position >= 0 && position < mDataList.size()) {
            return ItemType.NORMAL.value;
        } else {
            // 最后一个
            return ItemType.NO_MORE.value;
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clearing on recycle matters because updateView does not hide everything itself. For
        // entries with no attachment it leaves the thumbnails and play button as they were, so
        // they are hidden only after this reset.
        if (holder != null && holder instanceof FeedbackViewHolder) {
            ((FeedbackViewHolder) holder).resetView();
        }
    }

    /**
     * Ids are just positions, so an entry's id changes when it moves in the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.mOnOperateListener = onOperateListener;
    }

    /**
     * Uses the small default background as placeholder and asks for the doubled maximum size in
     * both dimensions.
     */
    private void loadImage(View view, String imageUrl) {
        YXImageUtils.loadImage(view.getContext(), view, imageUrl, R.drawable.default_background_small, IMAGE_MAX_WH * 2, IMAGE_MAX_WH * 2);
    }

    // 普通feedback view holder
    private class FeedbackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // feedback状态
        private View mFeedbackStatus;
        // feedback描述
        private TextView mFeedbackStatusDes;
        // feedback内容
        private TextView mFeedbackDes;
        // 多媒体数据
        private List<ImageView> mImageViewList = new ArrayList<>();
        // 视频播放按钮
        private View mPlayVideoView;
        // 下载进度
        private RoundProgressBar mDownloadProgress;
        // feedback提交时间
        private TextView mFeedbackTime;
        // 回复内容
        private LinearLayout mFeedbackReplyLayout;
        // 回复内容
        private TextView mFeedbackReply;
        // 回复时间
        private TextView mFeedbackReplyTime;

        /**
         * The entity last bound by updateView. The click, reply and download paths read from it
         * rather than from the adapter list.
         */
        private FeedbackListEntity.FeedbackEntity mData;
        /**
         * Chosen in updateView from the entity's URLs. onClick uses it to decide whether the first
         * thumbnail opens the image viewer or plays the video.
         */
        private AttachmentType mCurrentItemType = AttachmentType.NORMAL;
        // 标记要下载的任务是否在下载中
        private boolean mIsDownloading = false;

        /**
         * 构造方法
         *
         * @param itemView view
         */
        public FeedbackViewHolder(View itemView) {
            super(itemView);

            mFeedbackStatus = itemView.findViewById(R.id.feedback_status);
            mFeedbackStatusDes = itemView.findViewById(R.id.feedback_status_des);
            mFeedbackDes = itemView.findViewById(R.id.feedback_des);
            // The three image views are kept in display order, so index i in the compacted URL
            // list maps to view i.
            mImageViewList.add((ImageView) itemView.findViewById(R.id.first_image));
            mImageViewList.add((ImageView) itemView.findViewById(R.id.second_image));
            mImageViewList.add((ImageView) itemView.findViewById(R.id.third_image));
            mPlayVideoView = itemView.findViewById(R.id.play_video_view);
            mDownloadProgress = itemView.findViewById(R.id.download_progress);
            mFeedbackTime = itemView.findViewById(R.id.feedback_time);
            mFeedbackReplyLayout = itemView.findViewById(R.id.feedback_reply_layout);
            mFeedbackReply = itemView.findViewById(R.id.feedback_reply);
            mFeedbackReplyTime = itemView.findViewById(R.id.feedback_reply_time);

            // All three thumbnails share this holder as their click listener, and onClick tells
            // them apart by view id.
            for (ImageView imageView : mImageViewList) {
                imageView.setOnClickListener(this);
            }
        }

        /**
         * Returns the row to an empty state: no status icon, empty texts, and all thumbnails, the
         * play button, the reply block and the progress ring gone.
         */
        private void resetView() {
            mFeedbackStatus.setBackgroundResource(0);
            mFeedbackStatusDes.setText("");
            mFeedbackDes.setText("");
            mImageViewList.get(0).setVisibility(View.GONE);
            mImageViewList.get(1).setVisibility(View.GONE);
            mImageViewList.get(2).setVisibility(View.GONE);
            mPlayVideoView.setVisibility(View.GONE);
            mFeedbackTime.setText("");
            mFeedbackReplyLayout.setVisibility(View.GONE);
            mDownloadProgress.setVisibility(View.GONE);
        }

        private void updateView(FeedbackListEntity.FeedbackEntity data) {
            mData = data;
            // Video takes priority over images, but only when both the video URL and the cover URL
            // are non-empty. Otherwise any non-empty image URL makes this an image row, and
            // failing that a text-only row.
            if (!TextUtils.isEmpty(data.getVideoUrl()) && !TextUtils.isEmpty(data.getVideoImgUrl())) {
                mCurrentItemType = AttachmentType.VIDEO;
                mImageViewList.get(0).setVisibility(View.VISIBLE);
                mPlayVideoView.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(data.getImgUrlA()) || !TextUtils.isEmpty(data.getImgUrlB()) || !TextUtils.isEmpty(data.getImgUrlC())) {
                mCurrentItemType = AttachmentType.IMAGE;
            } else {
                mCurrentItemType = AttachmentType.NORMAL;
            }

            // NORMAL rows leave thumbnail visibility as it already is.
            switch (mCurrentItemType) {
                case VIDEO:
                    loadImage(mImageViewList.get(0), data.getVideoImgUrl());
                    mImageViewList.get(0).setVisibility(View.VISIBLE);
                    // The second and third thumbnails are made INVISIBLE rather than GONE, so they
                    // keep their space in the layout. Invisible views take no clicks, so only the
                    // cover can start playback.
                    mImageViewList.get(1).setVisibility(View.INVISIBLE);
                    mImageViewList.get(2).setVisibility(View.INVISIBLE);
                    break;

                case IMAGE:
                    // Empty URLs are skipped, so the list is compacted. With only A and C set it
                    // is [A, C]: these show in the first two views and the third view is made
                    // invisible.
                    List<String> imageList = new ArrayList<>();
                    if (!TextUtils.isEmpty(data.getImgUrlA())) {
                        imageList.add(data.getImgUrlA());
                    }
                    if (!TextUtils.isEmpty(data.getImgUrlB())) {
                        imageList.add(data.getImgUrlB());
                    }
                    if (!TextUtils.isEmpty(data.getImgUrlC())) {
                        imageList.add(data.getImgUrlC());
                    }
                    ImageView imageView;
                    for (int i = 0; i < 3; i++) {
                        if (i < imageList.size() && !TextUtils.isEmpty(imageList.get(i))) {
                            imageView = mImageViewList.get(i);
                            imageView.setVisibility(View.VISIBLE);
                            loadImage(imageView, imageList.get(i));
                        } else {
                            mImageViewList.get(i).setVisibility(View.INVISIBLE);
                        }
                    }
                    break;

                default:
                    break;
            }

            // Example: problem state 8 shows the accept icon and accepted text, while state 3, or
            // any other value, shows the finished icon and text.
            mFeedbackStatus.setBackgroundResource(FEEDBACK_STATUS_ACCEPT == data.getProblemState() ?
                    R.drawable.ic_feedback_accept : R.drawable.ic_feedback_finish);
            mFeedbackStatusDes.setText(FEEDBACK_STATUS_ACCEPT == data.getProblemState() ?
                    R.string.feedback_status_accept : R.string.feedback_status_finish);
            mFeedbackDes.setText(data.getProblemDescribe());
            mFeedbackTime.setText(data.getCreateTime());

            // The reply block is shown only when a reply exists. Its text is built from mData,
            // which was set to this entity at the top of the method.
            if (TextUtils.isEmpty(data.getUserReply())) {
                mFeedbackReplyLayout.setVisibility(View.GONE);
            } else {
                mFeedbackReplyLayout.setVisibility(View.VISIBLE);
                mFeedbackReply.setText(buildReplyContent());
                mFeedbackReplyTime.setText(data.getReplyTime());
            }
        }

        @Override
        public void onClick(View view) {
            // The first thumbnail previews image 0 on image rows, plays the video on video rows,
            // and does nothing on text-only rows. The second and third thumbnails always request
            // image indices 1 and 2.
            int id = view.getId();
            if (R.id.first_image == id) {
                switch (mCurrentItemType) {
                    case IMAGE:
                        previewImage(0);
                        break;

                    case VIDEO:
                        previewVideo();
                        break;

                    default:
                        break;
                }
            } else if (R.id.second_image == id) {
                previewImage(1);
            } else if (R.id.third_image == id) {
                previewImage(2);
            }
        }

        // 回复内容
        private SpannableStringBuilder buildReplyContent() {
            // Returns null when there is nothing to show; updateView calls it only when a reply
            // exists.
            if (mData == null || TextUtils.isEmpty(mData.getUserReply())) {
                return null;
            }

            // Each prefix gets a trailing space so the three parts stay separated, and the span
            // offsets below are computed from these lengths.
            final String strFirst = itemView.getContext().getString(R.string.feedback_reply_me_first) + " ";
            final String strSecond = itemView.getContext().getString(R.string.feedback_reply_me_second) + " ";
            final String strReply = strFirst + strSecond + mData.getUserReply();

            // Example: a 3-character first prefix, a 4-character second prefix (spaces included)
            // and a 10-character reply give spans [0,3), [3,7) and [7,17), each in its own color.
            final SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(strReply);

            // 标记意见反馈
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.yx_color_666666)),
                    0, strFirst.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            // 标记第二段前缀
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.yx_color_999999)),
                    strFirst.length(), strFirst.length() + strSecond.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            // 标记要客服回复的内容
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.yx_color_FF151515)),
                    strFirst.length() + strSecond.length(), strReply.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            return builder;
        }

        // 预览图片
        private void previewImage(int index) {
            // The index refers to the compacted URL list. It is rebuilt here in the same A, B, C
            // order as in updateView, so it points at the image that was tapped.
            if (index < 0) {
                return;
            }

            ArrayList<String> imageList = new ArrayList<>();
            if (!TextUtils.isEmpty(mData.getImgUrlA())) {
                imageList.add(mData.getImgUrlA());
            }
            if (!TextUtils.isEmpty(mData.getImgUrlB())) {
                imageList.add(mData.getImgUrlB());
            }
            if (!TextUtils.isEmpty(mData.getImgUrlC())) {
                imageList.add(mData.getImgUrlC());
            }

            // An index past the end of the list, for example a tap on a view that held no image,
            // sends nothing.
            if (!imageList.isEmpty() && index < imageList.size() && mOnOperateListener != null) {
                mOnOperateListener.previewImage(imageList, index);
            }
        }

        // 播放视频
        private void previewVideo() {
            if (mData == null) {
                return;
            }
            // While the video/voice switch from the app configuration is off, playback is refused
            // with a toast and nothing is downloaded.
            if (!YunXinSwitch.getConfigVideoVoiceSwitch(itemView.getContext())) {
                ToastUtils.showToast(itemView.getContext(), "小视频业务暂时关闭，无法播放视频");
                return;
            }

            final String videoUrl = mData.getVideoUrl();
            if (TextUtils.isEmpty(videoUrl)) {
                return;
            }

            // The cache file name is the MD5 of the video URL plus .mp4 in the video cache
            // directory. The same URL therefore always maps to the same file, and a later tap
            // plays the cached copy without downloading again.
            final String downloadFileName = FilesUtils.cacheVideoDirectory() + MD5Utils.md5(mData.getVideoUrl()) + ".mp4";
            final File file = new File(downloadFileName);
            if (file.exists()) {
                // 直接播放
                if (mOnOperateListener != null) {
                    mOnOperateListener.previewVideo(downloadFileName);
                }
            } else {
                // 下载视频 - 下载中，不重复下载
                if (mIsDownloading) {
                    return;
                }
                // Blocks repeat taps on this holder until a download callback, or the no-network
                // path in downloadVideo, clears the flag.
                mIsDownloading = true;
                downloadVideo(videoUrl);
            }
        }

        // 下载视频
        private void downloadVideo(String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // Without a network, the busy flag set by previewVideo is cleared here so that a later
            // tap can retry.
            if (!NetworkUtil.isNetworkAvailable(itemView.getContext())) {
                ToastUtils.showToast(itemView.getContext(), "网络连接失败，请检查网络设置");
                mIsDownloading = false;
                return;
            }

            // 准备下载
            mDownloadProgress.setVisibility(View.VISIBLE);
            // The progress ring replaces the play button until a download callback swaps them
            // back.
            mPlayVideoView.setVisibility(View.GONE);
            // View changes in each callback are posted to itemView, so they run on the UI thread
            // whatever thread the download helper calls back on. The busy flag is cleared before
            // posting.
            DownloadUtils.downloadVideoFile(null, url, new OnDownloadListener() {

                @Override
                public void onDownloadSuccess(String savePath, final String file) {
                    mIsDownloading = false;
                    // Plays the path given as the second callback argument, not savePath.
                    itemView.post(new Runnable() {

                        @Override
                        public void run() {
                            mDownloadProgress.setVisibility(View.GONE);
                            mPlayVideoView.setVisibility(View.VISIBLE);
                            if (mOnOperateListener != null) {
                                mOnOperateListener.previewVideo(file);
                            }
                        }
                    });
                }

                @Override
                public void onDownloadFailed() {
                    mIsDownloading = false;
                    itemView.post(new Runnable() {

                        @Override
                        public void run() {
                            mDownloadProgress.setVisibility(View.GONE);
                            mPlayVideoView.setVisibility(View.VISIBLE);
                            ToastUtils.showToast(itemView.getContext(), "下载文件失败");
                        }
                    });
                }

                @Override
                public void onDownloadProgress(final int progress) {
                    // Each progress value is posted separately, so the ring shows the values in
                    // the order they were posted.
                    itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            mDownloadProgress.setProgress(progress);
                        }
                    });
                }
            });
        }

    }

    // 最后一个
    private class NoMoreViewHolder extends RecyclerView.ViewHolder {

        /**
         * The footer holder has no views to bind; its layout is shown as inflated.
         */
        public NoMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 附件类型
     */
    public enum AttachmentType {
        // 图片
        IMAGE(0),
        // 视频
        VIDEO(1),
        // 无附件
        NORMAL(2);

        private int value;

        AttachmentType(int i) {
            value = i;
        }

        /**
         * A reverse lookup like ItemType.value, where an unknown int such as 7 returns NORMAL. In
         * this file the attachment kind is set directly in updateView and not through this lookup.
         */
        public static AttachmentType value(int i) {
            for (AttachmentType type : values()) {
                if (i == type.value) {
                    return type;
                }
            }
            return NORMAL;
        }
    }

}
