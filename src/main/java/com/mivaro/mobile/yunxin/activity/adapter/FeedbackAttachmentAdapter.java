/*
 * Shows feedback attachments in a RecyclerView: either up to three images or a single video, plus
 * a tile for picking more. The field mCurrentItemType is the mode every member shares. addItem
 * moves it from SELECT to IMAGE or VIDEO on the first entry, and removeItem and clearData return
 * it to SELECT once the list is empty. getItemCount and getItemViewType work out the visible tiles
 * from that mode and the list size, and the create and bind methods turn each type into a picker,
 * image or video holder. Bound holders upload entries that have no remote URL, store the returned
 * remote names on the entity, drop the entry on failure, and pass taps to the host through
 * OnOperateListener.
 */
package com.mivaro.mobile.yunxin.activity.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.base.UploadUtils;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.ui.bean.feedback.FeedbackAttachmentEntity;
import com.mivaro.mobile.yunxin.ui.helper.download.DownloadUtils;
import com.mivaro.mobile.yunxin.ui.helper.download.OnDownloadListener;
import com.mivaro.mobile.yunxin.ui.utils.ToastUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.BitmapUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.FilesUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.MD5Utils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.RoundProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedbackAttachmentAdapter extends RecyclerView.Adapter {
    /**
     * Backing list, created by addItem on its first call and null before that, so readers check
     * for null. Holders change these same entity objects when uploads finish, which is how
     * getImageUrl and getVideoUrl come to return remote names.
     */
    List<FeedbackAttachmentEntity> mDataList;

    /**
     * Tile edge size; loadImage doubles it, so pictures are decoded at 288 by 288.
     */
    private final int IMAGE_MAX_WH = 144;

    /**
     * Attachment kinds; each int value also serves as the RecyclerView view type.
     */
    public enum ItemType {
        IMAGE(0), VIDEO(1), SELECT(2);

        private int value;

        ItemType(int value) {
            this.value = value;
        }

        /**
         * Maps a view type back to its kind with a linear scan; an unmatched value falls back to
         * IMAGE rather than failing.
         */
        public static ItemType value(int value) {
            for (ItemType itemType : ItemType.values()) {
                if (value == itemType.value) {
                    return itemType;
                }
            }
            return IMAGE;
        }
    }

    /**
     * SELECT means nothing is attached yet; only addItem moves the mode away from it, and only
     * removeItem and clearData move it back.
     */
    private ItemType mCurrentItemType = ItemType.SELECT;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // ItemType.value never returns null and the switch covers all three kinds, so the null
        // start value is never returned.
        switch (ItemType.value(viewType)) {
            case IMAGE: {
                View itemView = inflater.inflate(R.layout.yx_item_feedback_attachment_image, parent, false);
                viewHolder = new ImageViewHolder(itemView);
                break;
            }
            case VIDEO: {
                View itemView = inflater.inflate(R.layout.yx_item_feedback_attachment_video, parent, false);
                viewHolder = new VideoViewHolder(itemView);
                break;
            }
            case SELECT: {
                View itemView = inflater.inflate(R.layout.yx_item_feedback_attachment_select, parent, false);
                viewHolder = new SelectViewHolder(itemView);
                break;
            }
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ignores positions that no longer exist, for example after the list has shrunk.
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        // Positions past the data belong to the picker tile, which only needs its counter
        // refreshed; with two images, position 2 lands here.
        if ((mDataList == null || position >= mDataList.size())
                && holder instanceof SelectViewHolder) {
            SelectViewHolder selectViewHolder = (SelectViewHolder) holder;
            selectViewHolder.updateView();
            return;
        }
        // From here on the position falls inside the list, so it is an image or video slot.
        FeedbackAttachmentEntity attachmentEntity = mDataList.get(position);
        if (attachmentEntity == null) {
            return;
        }
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            imageViewHolder.updateView(attachmentEntity, position);
        } else if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            videoViewHolder.updateView(attachmentEntity);
        }
    }

    @Override
    public int getItemCount() {
        // In VIDEO mode the one tile is the video, and in SELECT mode it is the picker. In IMAGE
        // mode a picker tile is added until three images exist: one image gives 2 items, two give
        // 3, and three give 3 with no picker.
        if (mDataList == null || ItemType.VIDEO == mCurrentItemType
                || ItemType.SELECT == mCurrentItemType) {
            return 1;
        }
        int itemCount = mDataList.size();
        return itemCount < 3 ? itemCount + 1 : 3;
    }

    /**
     * The position doubles as the id, so an id follows the slot rather than the attachment.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions are treated as the picker.
        if (position < 0 || position >= getItemCount()) {
            return ItemType.SELECT.value;
        }
        // Only IMAGE mode mixes kinds: slots from count onward show the picker, so with one image
        // position 0 is IMAGE and position 1 is SELECT.
        if (ItemType.IMAGE == mCurrentItemType) {
            int count = mDataList.size();
            if (count < 3 && position >= count) {
                return ItemType.SELECT.value;
            }
        }
        return mCurrentItemType.value;
    }

    /**
     * Unlike clearData and removeItem, this method does not notify observers, so the screen shows
     * the addition only after a later notify call.
     */
    public void addItem(FeedbackAttachmentEntity entity, ItemType itemType) {
        // An attached video blocks every further attachment, and SELECT is never stored as data.
        if (ItemType.VIDEO == mCurrentItemType || entity == null || ItemType.SELECT == itemType) {
            return;
        }
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        int count = mDataList.size();
        switch (itemType) {
            case IMAGE:
            case VIDEO:
                // The first entry sets the mode. After that only images are appended, and only
                // while at most two exist, which caps the list at three. A second video, or an
                // entry of a kind other than the current mode, is ignored.
                if (count <= 0) {
                    mDataList.add(entity);
                    mCurrentItemType = itemType;
                } else if (itemType == mCurrentItemType) {
                    if (count <= 2 && itemType == ItemType.IMAGE) {
                        mDataList.add(entity);
                    }
                } else {
                    return;
                }
                break;
            default:
                break;
        }
    }

    public void clearData() {
        // A null or empty list makes this a no-op, so no needless refresh happens.
        if (mDataList != null && !mDataList.isEmpty()) {
            mCurrentItemType = ItemType.SELECT;
            mDataList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the image count, 0 before anything is picked, and -1 while a video is attached, so
     * callers can tell the two cases apart.
     */
    public int getImageItemCount() {
        if (ItemType.IMAGE == mCurrentItemType || ItemType.SELECT == mCurrentItemType) {
            return mDataList == null ? 0 : mDataList.size();
        }
        return -1;
    }

    /**
     * Returns null outside IMAGE mode, for an index out of range, or for a null entity. The image
     * holder fills in the URL when that image's upload succeeds.
     */
    public String getImageUrl(int index) {
        if (mDataList != null && index >= 0 && index < mDataList.size()
                && ItemType.IMAGE == mCurrentItemType) {
            FeedbackAttachmentEntity entity = mDataList.get(index);
            if (entity != null) {
                return entity.getUrl();
            }
        }
        return null;
    }

    /**
     * In VIDEO mode the list holds exactly one entry, so the video is always entry 0.
     */
    public String getVideoUrl() {
        if (mDataList != null && mDataList.size() > 0
                && ItemType.VIDEO == mCurrentItemType) {
            FeedbackAttachmentEntity entity = mDataList.get(0);
            if (entity != null) {
                return entity.getUrl();
            }
        }
        return null;
    }

    /**
     * Thumbnail counterpart of getVideoUrl, with the same conditions.
     */
    public String getVideoThumbnailUrl() {
        if (mDataList != null && mDataList.size() > 0
                && ItemType.VIDEO == mCurrentItemType) {
            FeedbackAttachmentEntity entity = mDataList.get(0);
            if (entity != null) {
                return entity.getThumbnailUrl();
            }
        }
        return null;
    }

    /**
     * Builds the picker's counter as the count over three. For example, two images give "2/3",
     * with "2/" in the darker 666666 colour and "3" in the lighter CCCCCC. Returns null outside
     * IMAGE mode or when the list is empty, which updateView treats as empty text and hides the
     * label.
     */
    private SpannableStringBuilder buildAttachmentCountStr(Context context) {
        SpannableStringBuilder spannableStr = null;
        if (ItemType.IMAGE == mCurrentItemType) {
            if (mDataList != null && mDataList.size() != 0) {
                String image0 = mDataList.size() + "/";
                String imageMax = image0 + "3";
                spannableStr = new SpannableStringBuilder(imageMax);
                ForegroundColorSpan span0 = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.yx_color_666666));
                ForegroundColorSpan span1 = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.yx_color_CCCCCC));
                spannableStr.setSpan(span0, 0, image0.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannableStr.setSpan(span1, image0.length(), imageMax.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return spannableStr;
    }

    /**
     * Picker tile; the whole item view takes clicks.
     */
    private class SelectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView selectCountView;

        public SelectViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            selectCountView = itemView.findViewById(R.id.select_count);
        }

        @Override
        public void onClick(View v) {
            // In SELECT mode the dialog is asked to show its delete button, in IMAGE mode it is
            // not, and in VIDEO mode a tap does nothing.
            switch (mCurrentItemType) {
                case IMAGE:
                    if (mOnOperateListener != null) {
                        mOnOperateListener.onShowSelectAttachmentDialog(false);
                    }
                    break;
                case SELECT:
                    if (mOnOperateListener != null) {
                        mOnOperateListener.onShowSelectAttachmentDialog(true);
                    }
                    break;
                case VIDEO:
                default:
                    break;
            }
        }

        public void updateView() {
            SpannableStringBuilder builder = buildAttachmentCountStr(selectCountView.getContext());
            if (TextUtils.isEmpty(builder)) {
                selectCountView.setVisibility(View.GONE);
            } else {
                selectCountView.setVisibility(View.VISIBLE);
                selectCountView.setText(builder);
            }
        }
    }

    /**
     * Single video tile: uploads the local file on bind, then plays from the local file, the cache
     * or a fresh download.
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mThumbnail;
        private View mDeleteAttachment;
        private View mVideoPlay;
        private View mMaskLayer;
        private ProgressBar mUploadingView;
        private RoundProgressBar mDownloadProgress;

        private FeedbackAttachmentEntity mData;
        //是否正在下载
        private boolean mIsDownloading = false;

        public VideoViewHolder(View itemView) {
            super(itemView);
            mThumbnail = itemView.findViewById(R.id.attachment_thumbnail);
            mDeleteAttachment = itemView.findViewById(R.id.delete_attachment);
            mVideoPlay = itemView.findViewById(R.id.video_play);
            mMaskLayer = itemView.findViewById(R.id.mask_layer);
            mUploadingView = itemView.findViewById(R.id.uploading_view);
            mDownloadProgress = itemView.findViewById(R.id.download_progress);

            mThumbnail.setOnClickListener(this);
            mVideoPlay.setOnClickListener(this);
            mDeleteAttachment.setOnClickListener(this);
        }

        public void updateView(FeedbackAttachmentEntity entity) {
            // mData is updated even when the tag check below returns early, so taps always act on
            // the entity that is currently bound.
            mData = entity;
            final String localPath = mData.getLocalPath();
            // The tag holds the local path bound last time. Rebinding the same path returns here,
            // so notifyDataSetChanged neither restarts the upload nor reloads the thumbnail.
            if (mThumbnail.getTag() != null && localPath.equals(mThumbnail.getTag().toString())) {
                return;
            }
            mThumbnail.setTag(localPath);

            //加载缩略图
            String thumbnailLocalPath = mData.getThumbnailLocalPath();
            // Thumbnail source order: the local thumbnail file if it exists, otherwise the default
            // drawable when there is no remote thumbnail, otherwise the remote thumbnail.
            if (!TextUtils.isEmpty(thumbnailLocalPath) && BitmapUtils.fileIsExists(thumbnailLocalPath)) {
                loadImage(mThumbnail, thumbnailLocalPath);
            } else if (TextUtils.isEmpty(mData.getThumbnailUrl())) {
                mThumbnail.setImageResource(R.drawable.default_background_small);
            } else {
                loadImage(mThumbnail, mData.getThumbnailUrl());
            }
            //上传视频
            String videoUrl = entity.getUrl();
            // An empty URL means the video has not been uploaded yet; a filled URL skips this
            // block, so a video is not sent twice.
            if (TextUtils.isEmpty(videoUrl)) {
                final FeedbackAttachmentEntity missingEntity = entity;
                if (!TextUtils.isEmpty(localPath) && BitmapUtils.fileIsExists(localPath)) {
                    // Each callback posts its view and data changes through itemView, so they run
                    // on the main thread.
                    UploadUtils.uploadVideo(itemView.getContext(), localPath, new UploadUtils.OnUploadFileListener() {
                        @Override
                        public void onUploadImageSuccess(final String imageRemoteFileName) {

                        }

                        @Override
                        public void onUploadVideoSuccess(final String videoRemoteFileName, final String thumbnailRemoteFileName) {
                            itemView.post(new Runnable() {
                                @Override
                                public void run() {
                                    //隐藏进度条, 展示播放按钮和删除按钮, 保存视频和缩略图地址
                                    ViewUtils.setViewVisibility(mMaskLayer, View.GONE);
                                    ViewUtils.setViewVisibility(mUploadingView, View.GONE);
                                    ViewUtils.setViewVisibility(mVideoPlay, View.VISIBLE);
                                    ViewUtils.setViewVisibility(mDeleteAttachment, View.VISIBLE);
                                    mData.setUrl(videoRemoteFileName);
                                    mData.setThumbnailUrl(thumbnailRemoteFileName);
                                }
                            });
                        }

                        @Override
                        public void onUploadFailed() {
                            // The removal here uses mData as it is when the posted task runs, not
                            // an entity captured at upload time.
                            itemView.post(new Runnable() {
                                @Override
                                public void run() {
                                    //弹出toast并移除视频, 重置type=Select
                                    removeItem(mData);
                                    ToastUtils.showToast(itemView.getContext(), R.string.feedback_upload_video_fail);
                                }
                            });
                        }

                        @Override
                        public void onUploadProgress(final int progress) {

                        }
                    });
                } else {
                    // The removal is posted rather than run at once because this code runs inside
                    // binding, and RecyclerView rejects data-change notifications while it is
                    // computing a layout.
                    itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            removeItem(missingEntity);
                        }
                    });
                    ToastUtils.showToast(itemView.getContext(), R.string.feedback_upload_video_no_exist);
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (v == mThumbnail || v == mVideoPlay) {
                previewVideo();
            } else if (v == mDeleteAttachment) {
                //删除视频附件
                removeItem(mData);
            }
        }

        private void previewVideo() {
            if (mData == null) {
                return;
            }
            // A config switch can turn video playback off; a tap then only shows a toast.
            if (!YunXinSwitch.getConfigVideoVoiceSwitch(itemView.getContext())) {
                ToastUtils.showToast(itemView.getContext(), "小视频业务暂时关闭，无法播放视频");
                return;
            }
            //优先播放自己发的视频
            final String savePath = mData.getLocalPath();
            File file = new File(savePath);
            if (file.exists()) {
                if (mOnOperateListener != null) {
                    mOnOperateListener.previewVideo(savePath);
                }
                return;
            }
            //其次播放缓存的视频
            String videoUrl = mData.getUrl();
            if (TextUtils.isEmpty(videoUrl)) {
                return;
            }
            // The cache file name is the MD5 of the remote URL plus .mp4, so each URL maps to
            // exactly one cache file.
            String cachePath = FilesUtils.cacheVideoDirectory() + MD5Utils.md5(mData.getUrl()) + ".mp4";
            file = new File(cachePath);
            if (file.exists()) {
                if (mOnOperateListener != null) {
                    mOnOperateListener.previewVideo(cachePath);
                }
                return;
            }
            // The flag stops repeated taps from starting parallel downloads; it is cleared when
            // the download ends or cannot start.
            if (mIsDownloading) {
                return;
            }
            //最后下载并播放视频
            mIsDownloading = true;
            downloadVideo(videoUrl);
        }

        private void downloadVideo(String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // The flag is reset here because no callback will arrive to clear it.
            if (!NetworkUtil.isNetworkAvailable(itemView.getContext())) {
                mIsDownloading = false;
                ToastUtils.showToast(itemView.getContext(), "网络连接失败，请检查网络设置");
                return;
            }
            // The progress ring replaces the play button until a download callback restores it.
            mDownloadProgress.setVisibility(View.VISIBLE);
            mVideoPlay.setVisibility(View.GONE);
            DownloadUtils.downloadVideoFile(null, url, new OnDownloadListener() {
                @Override
                public void onDownloadSuccess(String url, final String savePath) {
                    // The flag is cleared on the callback thread before posting, and the saved
                    // file is played as soon as the main thread runs the task.
                    mIsDownloading = false;
                    itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            mDownloadProgress.setVisibility(View.GONE);
                            mVideoPlay.setVisibility(View.VISIBLE);
                            if (mOnOperateListener != null) {
                                mOnOperateListener.previewVideo(savePath);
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
                            mVideoPlay.setVisibility(View.VISIBLE);
                            ToastUtils.showToast(itemView.getContext(), "下载文件失败");
                        }
                    });
                }

                @Override
                public void onDownloadProgress(final int progress) {
                    // Each progress value is posted to the main thread before it touches the ring.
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

    /**
     * Image tile: uploads on bind like the video tile, opens the gallery on a thumbnail tap, and
     * deletes on the delete button.
     */
    private class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mThumbnail;
        private View mDeleteAttachment;
        private View mMaskLayer;
        private ProgressBar mUploadingView;

        private FeedbackAttachmentEntity mData;
        /**
         * Adapter position at bind time, used as the starting index of the gallery.
         */
        private int mPosition;

        public ImageViewHolder(View itemView) {
            super(itemView);
            mThumbnail = itemView.findViewById(R.id.attachment_thumbnail);
            mDeleteAttachment = itemView.findViewById(R.id.delete_attachment);
            mMaskLayer = itemView.findViewById(R.id.mask_layer);
            mUploadingView = itemView.findViewById(R.id.uploading_view);

            mThumbnail.setOnClickListener(this);
            mDeleteAttachment.setOnClickListener(this);
        }

        public void updateView(FeedbackAttachmentEntity entity, int position) {
            // As in the video tile, mData and mPosition are updated before the tag guard, so
            // clicks use the latest binding.
            mData = entity;
            mPosition = position;
            final String localPath = mData.getLocalPath();
            // A rebind with an unchanged local path keeps the current image and any upload already
            // running.
            if (mThumbnail.getTag() != null && localPath.equals(mThumbnail.getTag().toString())) {
                return;
            }
            mThumbnail.setTag(localPath);

            //加载图片
            if (!TextUtils.isEmpty(localPath) && BitmapUtils.fileIsExists(localPath)){
                // The local file wins; otherwise the default drawable is shown when there is no
                // remote URL, otherwise the remote URL.
                loadImage(mThumbnail, localPath);
            } else if (TextUtils.isEmpty(mData.getUrl())) {
                mThumbnail.setImageResource(R.drawable.default_background_small);
            } else {
                loadImage(mThumbnail, mData.getUrl());
            }
            //上传图片
            String url = entity.getUrl();
            if (TextUtils.isEmpty(url)) {
                // The entity is captured, so the callbacks update or remove exactly the one being
                // uploaded even if this holder is later bound to another.
                final FeedbackAttachmentEntity uploadEntity = entity;
                if (!TextUtils.isEmpty(localPath) && BitmapUtils.fileIsExists(localPath)) {
                    //上传图片文件
                    UploadUtils.uploadImageForFeedback(itemView.getContext(), localPath, new UploadUtils.OnUploadFileListener() {
                        @Override
                        public void onUploadImageSuccess(final String imageRemoteFileName) {
                            itemView.post(new Runnable() {
                                @Override
                                public void run() {
                                    //隐藏进度条, 展示删除按钮
                                    ViewUtils.setViewVisibility(mMaskLayer, View.GONE);
                                    ViewUtils.setViewVisibility(mUploadingView, View.GONE);
                                    ViewUtils.setViewVisibility(mDeleteAttachment, View.VISIBLE);
                                    uploadEntity.setUrl(imageRemoteFileName);
                                }
                            });
                        }

                        @Override
                        public void onUploadFailed() {
                            itemView.post(new Runnable() {
                                @Override
                                public void run() {
                                    //弹出toast并移除图片
                                    removeItem(uploadEntity);
                                    ToastUtils.showToast(itemView.getContext(), R.string.feedback_upload_image_fail);
                                }
                            });
                        }

                        @Override
                        public void onUploadProgress(int progress) {

                        }

                        @Override
                        public void onUploadVideoSuccess(String videoRemoteFileName, String thumbnailRemoteFileName) {

                        }
                    });
                } else {
                    // Posted for the same reason as in the video tile: the list must not change
                    // and notify during binding.
                    itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            removeItem(uploadEntity);
                        }
                    });
                    ToastUtils.showToast(itemView.getContext(), R.string.feedback_upload_image_no_exist);
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (v == mThumbnail) {
                previewImage(mPosition);
            } else if (v == mDeleteAttachment) {
                removeItem(mData);
            }
        }

        /**
         * Builds the whole gallery, using each entity's local path when present, otherwise its
         * remote URL, and skipping entities that have neither, then passes it on with the tapped
         * index.
         */
        private void previewImage(int clickPosition) {
            if (mDataList == null || mDataList.isEmpty()
                    || clickPosition < 0 || clickPosition >= mDataList.size()) {
                return;
            }
            ArrayList<String> imageUrls = new ArrayList<>();
            for (FeedbackAttachmentEntity entity : mDataList) {
                //优先显示本地路径
                if (!TextUtils.isEmpty(entity.getLocalPath())) {
                    imageUrls.add(entity.getLocalPath());
                } else if (!TextUtils.isEmpty(entity.getUrl())) {
                    imageUrls.add(entity.getUrl());
                }
            }
            if (imageUrls.isEmpty()) {
                return;
            }
            if (mOnOperateListener != null) {
                mOnOperateListener.previewImage(imageUrls, clickPosition);
            }
        }
    }

    /**
     * Decodes at twice IMAGE_MAX_WH in each dimension, with the default drawable as placeholder.
     */
    private void loadImage(View view, String thumbnailUrl) {
        YXImageUtils.loadImage(view.getContext(), view, thumbnailUrl, R.drawable.default_background_small,
                IMAGE_MAX_WH * 2, IMAGE_MAX_WH * 2);
    }

    /**
     * Matching goes through equals in contains and remove, and an entity not in the list is
     * ignored, so removing the same entity twice does nothing the second time. When the list
     * becomes empty, the mode returns to SELECT, so the picker reappears and either kind can be
     * chosen again.
     */
    private void removeItem(FeedbackAttachmentEntity entity) {
        if (entity == null || !mDataList.contains(entity)) {
            return;
        }
        mDataList.remove(entity);
        if(mDataList.isEmpty()) {
            mCurrentItemType = ItemType.SELECT;
        }
        notifyDataSetChanged();
    }

    /**
     * Null until set; every call site checks it, so taps do nothing without a listener.
     */
    private OnOperateListener mOnOperateListener;

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        mOnOperateListener = onOperateListener;
    }

    /**
     * Host callbacks: open the picker dialog, with its delete button shown only when nothing is
     * attached yet; open an image gallery at an index; and play a video from a file path, whether
     * local, cached or freshly downloaded.
     */
    public interface OnOperateListener {
        void onShowSelectAttachmentDialog(boolean isShowDeleteBtn);

        void previewImage(ArrayList<String> imageUrls, int clickPosition);

        void previewVideo(String filePath);
    }
}
