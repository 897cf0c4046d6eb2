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

    /**
     * 分类所在的信息块 id，不在任何块中时为 null
     */
    public String getBlockIdByCategoryId(Context context, String categoryId) {
        if (context == null || TextUtils.isEmpty(categoryId)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = DataBaseOpenHelper.getInstance(context).getWritableDatabase()
                    .rawQuery("select blockId from t_categoryWithBlock where categoryId = ?", new String[]{categoryId});
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#getBlockIdByCategoryId:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 信息块的内容与当前用户的已读状态，不存在时为 null
     */
    public MsgBlockEntity getBlockInfo(Context context, String blockId) {
        if (context == null || TextUtils.isEmpty(blockId)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = DataBaseOpenHelper.getInstance(context).getWritableDatabase().rawQuery("select b.blockId, b.blockName,"
                    + " b.blockImage, b.blockType, b.blockAttr, b.blockSort, b.blockFlag, b.isSub, b.is_mute, b.floorCode, u.blockReadState"
                    + " from t_blockInfo b left join t_unreadWithBlock u on u.blockId = b.blockId and u.userId = ? where b.blockId = ?",
                    new String[]{DataBaseManager.getLoginId(context), blockId});
            if (cursor != null && cursor.moveToFirst()) {
                MsgBlockEntity block = new MsgBlockEntity();
                block.setBlockId(cursor.getString(0));
                block.setBlockName(cursor.getString(1));
                block.setBlockImage(cursor.getString(2));
                block.setBlockType(cursor.getString(3));
                block.setBlockAttr(cursor.getString(4));
                block.setBlockSort(cursor.getString(5));
                block.setBlockFlag(cursor.getString(6));
                block.setIsSub(cursor.getString(7));
                block.setIsMute(cursor.getInt(8));
                block.setFloorCode(cursor.getString(9));
                block.setBlockReadState(cursor.isNull(10) ? 1 : cursor.getInt(10));
                block.setCategoryIdList(getCategoryIdList(context, blockId));
                return block;
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#getBlockInfo:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
