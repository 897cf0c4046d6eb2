package com.mivaro.mobile.yunxin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivaro.mobile.yunxin.activity.adapter.FolderAdapter;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.ImageBucket;

import java.util.List;

/**
 * 选择相册文件夹：点选后把所选位置与名称交给 AlbumActivity 并返回
 */
public class ImageFileActivity extends SuningBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        listView.setAdapter(new FolderAdapter(this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<ImageBucket> buckets = AlbumActivity.getContentList();
                AlbumActivity.setSelectListPos(position);
                if (buckets != null && position < buckets.size()) {
                    AlbumActivity.setFolderName(buckets.get(position).bucketName);
                }
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            }
        });
        setContentView(listView);
    }

    @Override
    public String getStatisticsTitle() {
        return "云信消息-选择相册";
    }
}
