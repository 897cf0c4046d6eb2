/*
 * Shows a product's detail images as a vertical list inside one floor, with each image sized to
 * the full screen width while keeping its aspect ratio. The floor's bindViewHolder installs a
 * PicAdapter that shares the floor's Handler. For each row, bindPic looks up the image's
 * "width,height" in the application-wide stringCache, keyed by the MD5 of its URL. On a miss it
 * reads only the image bounds over HTTP on a ThreadPool thread and then caches them. Both paths
 * end in applyImageSize, which posts to the Handler to resize the row and then posts again to load
 * the picture through Meteor.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnera.sdk.base.utils.MD5;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.statistics.HttpUrlConnectionUtils;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.oneplayer.utils.executor.ThreadPool;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 商详图片
 *
 */
public class CommodityPicFloor extends BaseFloorCell<BaseBean> {

    /**
     * Created when the floor is constructed, so it posts to that thread's Looper; applyImageSize
     * relies on it to get back from the pool thread before touching views.
     */
    private Handler handler = new Handler();

    /**
     * One row per URL; the same list object is handed to every PicAdapter built in bindViewHolder.
     */
    private List<String> picUrls;
    private int floorType;

    /**
     * Takes no bean (super gets null) because all content comes from picUrls; adapter and activity
     * are fields inherited from BaseFloorCell.
     */
    public CommodityPicFloor(FloorAdapter<BaseFloorCell> adapter, SuningActivity activity, List<String> picUrls, int floorType) {
        super(null);
        this.adapter = adapter;
        this.activity = activity;
        this.picUrls = picUrls;
        this.floorType = floorType;
    }

    @Override
    public int getViewType() {
        // Multiplying by 1000 turns the floor type into a view type, e.g. floorType 3 gives 3000.
        return floorType * 1000;
    }

    @Override
    public void release() {

    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        // The inflated layout must contain the RecyclerView rv_commd_pic that bindViewHolder looks
        // up.
        return new FloorViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.commodity_floor_comd_detail_dy, viewGroup, false)
        );
    }

    @Override
    public void bindViewHolder(FloorViewHolder viewHolder, int position) {
        RecyclerView recyclerView = (RecyclerView) viewHolder.findCachedView(R.id.rv_commd_pic);
        // A fresh vertical layout manager and adapter are set on every bind, so a rebound holder
        // always shows this floor's current picUrls.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new PicAdapter(activity, picUrls, handler));
    }

    /**
     * Static nested class, so it holds no reference to the floor; it gets the context, URLs and
     * Handler explicitly.
     */
    private static class PicAdapter extends RecyclerView.Adapter {

        private List<String> picUrls;
        private Context context;
        private Handler handler;

        public PicAdapter(Context context, List<String> imgUrlList, Handler handler) {
            this.context = context;
            picUrls = imgUrlList;
            this.handler = handler;
        }

        @Override
        public PicAdapter.PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPicHolder(parent, viewType);
        }

        public PicViewHolder createPicHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.commodity_floor_comd_detail_item_pic_dy, parent, false);
            return new PicAdapter.PicViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindPic((PicViewHolder) holder, position);
        }

        /**
         * The MD5 of the URL is the cache key; the cached value is "width,height", e.g.
         * "750,1500".
         */
        public void bindPic(final PicViewHolder holder, final int position) {
            //set img
            String picUrlMd5 = MD5.MD5_32(picUrls.get(position));
            // Any missing resources, display metrics, application or cache stops the bind, leaving
            // the row at its inflated size with no image.
            if (context == null || context.getResources() == null)
                return;
            if (context.getResources().getDisplayMetrics() == null)
                return;
            if (SuningApplication.getInstance() == null)
                return;
            if (SuningApplication.getInstance().stringCache == null)
                return;
            // Read here on the calling thread so the background task and applyImageSize use the
            // width captured at bind time.
            final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            //图片宽高缓存
            if (null == SuningApplication.getInstance().stringCache.get(picUrlMd5)) {
                // Cache miss: the download runs off the UI thread. Only after a successful decode
                // is a size stored, so a failed attempt is retried on the next bind.
                ThreadPool.add(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (context == null || handler == null || picUrls == null) {
                                return;
                            }
                            // The list may have shrunk between scheduling and running, so the
                            // position is checked again before get().
                            if (picUrls.size() <= position) {
                                return;
                            }
                            if (context.getResources() == null) {
                                return;
                            }
                            // Skips the network request when the hosting Activity is finishing or
                            // destroyed.
                            if (context instanceof Activity) {
                                Activity activity = (Activity) context;
                                if (activity.isFinishing() || activity.isDestroyed()) {
                                    return;
                                }
                            }

                            URL imageUrl = new URL(picUrls.get(position));
                            HttpURLConnection conn = HttpUrlConnectionUtils.openConnection(imageUrl);
                            conn.connect();
                            InputStream is = conn.getInputStream();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // inJustDecodeBounds makes decodeStream fill outWidth and outHeight
                            // without allocating a bitmap, so only the header is needed.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeStream(is, null, options);
                            int width = options.outWidth;
                            int height = options.outHeight;
                            is.close();
                            // Stored as "width,height"; the else branch below splits on the comma
                            // to read it back.
                            SuningApplication.getInstance().stringCache.put(picUrlMd5, width + "," + height);

                            // Runs from the pool thread; applyImageSize does its view work through
                            // handler.post.
                            applyImageSize(width, height, screenWidth, position, holder);
                        } catch (Exception e) {

                        }
                    }
                });
            } else {
                // Cache hit: no network. E.g. "750,1500" gives width 750 and height 1500; a parse
                // failure is printed and the row is not resized.
                String[] wh = SuningApplication.getInstance().stringCache.get(picUrlMd5).split(",");
                try {
                    int width = Integer.parseInt(wh[0]);
                    int height = Integer.parseInt(wh[1]);
                    applyImageSize(width, height, screenWidth, position, holder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void applyImageSize(int width, int height, int screenWidth, final int position, final PicViewHolder holder) throws IOException {
            final int imgWidth = screenWidth;
            // The height keeps the aspect ratio at full width: width 750, height 1500 and screen
            // 1080 give 1080 / 750 * 1500 = 2160.
            final int imgHeight = (int) (imgWidth * 1.0f / width * height);

            handler.post(new Runnable() {

                @Override
                public void run() {
                    // The holder may have been recycled for another row while the size was
                    // loading. A changed adapter position abandons the update.
                    if (context == null || holder.picImage == null || holder.getAdapterPosition() != position) {
                        return;
                    }
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                    }
                    // The cast requires the image's parent in the item layout to be a
                    // LinearLayout.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.picImage.getLayoutParams();
                    params.width = imgWidth;
                    params.height = imgHeight;
                    holder.picImage.setLayoutParams(params);
                    // The image load is posted to the view after setLayoutParams. Position and
                    // Activity state are checked again, because the row can change before that
                    // runnable runs.
                    holder.picImage.post(new Runnable() {
                        @Override
                        public void run() {
                            if (context == null || holder.picImage == null || holder.getAdapterPosition() != position) {
                                return;
                            }
                            if (context instanceof Activity) {
                                Activity activity = (Activity) context;
                                if (activity.isFinishing() || activity.isDestroyed()) {
                                    return;
                                }
                            }

                            Meteor.with(context)
                                    .loadImage(picUrls.get(position), holder.picImage);
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows instead of failing.
            return picUrls == null ? 0 : picUrls.size();
        }

        private static class PicViewHolder extends RecyclerView.ViewHolder {

            public ImageView picImage;

            public PicViewHolder(View itemView) {
                super(itemView);
                picImage = (ImageView) itemView.findViewById(R.id.iv_pic);
            }
        }
    }
}
