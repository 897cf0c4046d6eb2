/*
 * Static, stateless helpers for the pusher screens. They build the JSON request body for the
 * live-room API, write start and end entries to a stream's log file, format elapsed time, copy an
 * asset to a file path, check for an asset at the asset root, and show a two-button AlertDialog.
 * The methods do not call one another. The log helpers leave file writing to StreamUtil, using the
 * path taken from the StreamSource.
 */
package com.mivaro.live.pusher.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.selterel.streamproxy.data.StreamSource;
import com.selterel.streamproxy.util.StreamUtil;
import com.selterel.tga.data.DataManager;
import com.mivaro.live.pusher.constant.PusherConstant;
import com.mivaro.live.pusher.entity.LiveApiEntity;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PusherUtil {

    /**
     * appId and roomId are always sent. SERVER_TYPE 2 adds the account's username and token from
     * DataManager, type 3 adds sceneId and displayMode, and any other type sends only the first
     * two. A JSONException is printed, and the body is still built from the keys added before it.
     */
    public static RequestBody getBody(LiveApiEntity liveApiEntity) {
        JSONObject params = new JSONObject();
        try {
            params.put("appId", PusherConstant.APP_ID);
            params.put("roomId", liveApiEntity.roomId);

            if (PusherConstant.SERVER_TYPE == 2) {
                params.put("username", DataManager.instance().getAccountCache().getUserAccount().getUsername());
                params.put("token", DataManager.instance().getAccountCache().getUserAccount().getToken());
            } else if (PusherConstant.SERVER_TYPE == 3) {
                params.put("sceneId", liveApiEntity.sceneId);
                params.put("displayMode", liveApiEntity.displayMode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return RequestBody.create(MediaType.parse("application/json"), params.toString());
    }

    /**
     * 保存日志
     */
    public static void saveTempLog(String sbFileStr, String sbStr) {
        // Nothing is written when either the file path or the text is null or empty.
        if (TextUtils.isEmpty(sbFileStr) || TextUtils.isEmpty(sbStr)) {
            return;
        }
        StreamUtil.writeData2File(sbFileStr, sbStr);
    }

    /**
     * 创建推流日志文件
     */
    public static void createBeginLog(StreamSource source, List<String> content) {
        if (source == null) {
            return;
        }
        // Lines are written in this order: the entering-page line, the caller's lines, then the
        // source description. Only the first and last get a timestamp here.
        List<String> info = new ArrayList<>();
        info.add(StreamUtil.getSimpleFormatTime() + " 进入开播页面,准备开播...\n");
        if (content != null && content.size() > 0) {
            info.addAll(content);
        }
        info.add(StreamUtil.getSimpleFormatTime() + " " + source.toString());
        StreamUtil.writeData2File(source.getLogFilePath(), info);
    }

    /**
     * 创建推流日志文件
     */
    public static void createEndLog(StreamSource source, String exception, List<String> msgs) {
        List<String> info = new ArrayList<>();
        if (msgs != null && msgs.size() > 0) {
            info.addAll(msgs);
        }
        // A null or empty exception text is logged as a normal end; otherwise the text appears
        // inside the parentheses.
        info.add(StreamUtil.getSimpleFormatTime() + " 直播结束(" + (TextUtils.isEmpty(exception) ? "正常" : exception) + ") \n");
        StreamUtil.writeData2File(source.getLogFilePath(), info);
    }

    public static long parseDateStrToLong(String time, String formatDate) {
        SimpleDateFormat format = new SimpleDateFormat(formatDate, Locale.CHINA);
        Date date = null;
        try {
            // A string that fails to parse leaves date null, so the method returns 0 rather than
            // throwing.
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date == null ? 0 : date.getTime();
    }

    public static String getFormatTime(long startTime, boolean isShowHour) {
        // A non-positive start time shows a zero clock in the chosen layout instead of computing
        // from the epoch.
        if (startTime <= 0) return isShowHour ? "00:00:00" : "00:00";

        String time;
        long between = (System.currentTimeMillis() - startTime) / 1000;//除以1000是为了转换成秒

        int hour = (int) (between / 3600);
        // With isShowHour false, minutes are not wrapped at 60. For 3725 seconds elapsed the
        // result is 62:05, while with hours it is 01:02:05.
        int minute = (int) ((isShowHour ? between % 3600 : between) / 60);
        int second = (int) (between % 60);
        String hourString = "";
        if (isShowHour) {
            // Hours are padded to two digits but not capped, so 100 hours shows as 100:00:00.
            hourString = hour < 10 ? "0" + hour + ":" : hour + ":";
        }
        String minuteString = minute < 10 ? "0" + minute : "" + minute;
        String secondString = second < 10 ? "0" + second : "" + second;
        time = hourString + minuteString + ":" + secondString;
        return time;
    }


    /**
     * 拷贝文件
     */
    public static void copyBigDataToSD(Context context, String oldPath, String newPath) {

        try {
            OutputStream myOutput = new FileOutputStream(newPath);
            // oldPath is resolved inside the app's assets and newPath on the filesystem. Data is
            // copied in 1024-byte chunks until read returns a non-positive count. Any exception is
            // printed and swallowed, so the caller gets no failure signal.
            InputStream myInput = context.getAssets().open(oldPath);
            byte[] buffer = new byte[1024];
            int length = myInput.read(buffer);
            while (length > 0) {
                myOutput.write(buffer, 0, length);
                length = myInput.read(buffer);
            }
            myOutput.flush();
            myInput.close();
            myOutput.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean hasAssets(Context context, String fileName) {
        AssetManager assetManager = context.getAssets();
        try {
            // Only the top level of the assets is listed, so a file inside a subfolder is reported
            // as absent; a listing error also yields false.
            String[] names = assetManager.list("");
            if (names == null) {
                return false;
            }
            for (String name : names) {
                if (fileName.equals(name)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 显示dialog
     */
    public static void showDialog(Context context, int iconId, String title, String positive, String negative, boolean cancelable, final DialogInterface.OnClickListener onPositiveListener, final DialogInterface.OnClickListener onNegativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setIcon(iconId);
        builder.setTitle(title);
        builder.setCancelable(cancelable);
        // A button is added only when its label is non-empty. Its wrapper runs the optional
        // listener first and then dismisses the dialog itself.
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (onPositiveListener != null) {
                        onPositiveListener.onClick(dialog, which);
                    }
                    dialog.dismiss();
                }
            });
        }


        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (onNegativeListener != null) {
                        onNegativeListener.onClick(dialog, which);
                    }
                    dialog.dismiss();
                }
            });
        }

        builder.create().show();
    }

}
