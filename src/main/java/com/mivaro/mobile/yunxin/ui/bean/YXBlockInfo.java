package com.mivaro.mobile.yunxin.ui.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.database.DataBaseOpenHelper;

import java.util.ArrayList;

/**
 * 消息中心的信息块（楼层）：块的已读状态（t_unreadWithBlock）与块下的分类（t_categoryWithBlock）
 */
public class YXBlockInfo {

    private static final String TAG = "YXBlockInfo";

    private static volatile YXBlockInfo sInstance;

    private YXBlockInfo() {
    }

    public static YXBlockInfo getInstance() {
        if (sInstance == null) {
            synchronized (YXBlockInfo.class) {
                if (sInstance == null) {
                    sInstance = new YXBlockInfo();
                }
            }
        }
        return sInstance;
    }

    /**
     * 记下当前用户对块的已读状态（0 已读）
     */
    public void updateUnReadStateByBlockId(Context context, String blockId, int readState) {
        if (context == null || TextUtils.isEmpty(blockId)) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("userId", DataBaseManager.getLoginId(context));
            values.put("blockId", blockId);
            values.put("blockReadState", readState);
            DataBaseOpenHelper.getInstance(context).getWritableDatabase().insert("t_unreadWithBlock", null, values);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#updateUnReadStateByBlockId:" + e);
        }
    }

    /**
     * 块下的分类 id
     */
    public ArrayList<String> getCategoryIdList(Context context, String blockId) {
        ArrayList<String> list = new ArrayList<>();
        if (context == null || TextUtils.isEmpty(blockId)) {
            return list;
        }
        Cursor cursor = null;
        try {
            cursor = DataBaseOpenHelper.getInstance(context).getWritableDatabase()
                    .rawQuery("select categoryId from t_categoryWithBlock where blockId = ?", new String[]{blockId});
            while (cursor != null && cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#getCategoryIdList:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
