/*
 * Uploads images as a hand-built multipart/form-data POST and reports the outcome through an
 * Android Handler. uploadImagesScaled starts a thread that loads each path as a Bitmap,
 * JPEG-encodes it under a size limit and collects it as a UFile part named "images".
 * notifyUploadResult then calls postMultipart and turns the JSON reply into a Message: what 1102
 * with the returned url, or 1101 with an error text. postMultipart writes the form fields, then
 * the file parts, then the closing delimiter, all separated by the one static boundary.
 */
package com.mivaro.mobile.microshop.webview.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.statistics.HttpUrlConnectionUtils;
import com.mivaro.mobile.ebuy.snsdk.util.SuningImageUtil;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.ucwv.model.UFile;
import com.mivaro.statistics.CloudytraceLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

public class UploadUtils2 {

    /**
     * Created once when the class loads and shared by every request; the Content-Type header and
     * every part delimiter must use this same value or the server cannot split the parts.
     */
    private static final String boundary = UUID.randomUUID().toString();

    /**
     * Each part is a delimiter line, a Content-Disposition with form name and filename, a
     * Content-Type, a blank line, the raw bytes and a closing CRLF. An IOException becomes a
     * RuntimeException, which gets past postMultipart's IOException catch and reaches its caller.
     */
    private static void writeFileParts(List<UFile> files, DataOutputStream dos) {
        for (UFile file : files) {
            StringBuilder sb = new StringBuilder();
            sb.append("--" + boundary + "\r\n");
            sb.append("Content-Disposition: form-data; name=\""
                    + file.getFormName());
            sb.append("\"");
            sb.append("; filename=\"" + file.getFileName() + "\"");
            sb.append("\r\n");
            sb.append("Content-Type: " + file.getContentType() + "\r\n");
            sb.append("\r\n");
            try {
                // writeBytes writes only the low eight bits of each char, so the names and
                // filenames in these header lines should be ASCII.
                dos.writeBytes(sb.toString());
                ByteArrayInputStream in = new ByteArrayInputStream(file.getData());
                byte[] b = new byte[1024];
                int l;
                while ((l = in.read(b)) != -1) {
                    dos.write(b, 0, l);
                }
                in.close();
                dos.writeBytes("\r\n");
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static void writeFormFields(Set<Map.Entry<Object, Object>> entrys,
                                        DataOutputStream dos) {
        // A null set writes nothing, which is how notifyUploadResult sends file parts only.
        if (entrys == null)
            return;
        for (Map.Entry<Object, Object> entry : entrys) {
            StringBuilder sb = new StringBuilder();
            sb.append("--" + boundary + "\r\n");
            sb.append("Content-Disposition: form-data; name=\""
                    + entry.getKey() + "\"\r\n");
            sb.append("\r\n");
            try {
                dos.writeBytes(sb.toString());
                // Values are converted with toString() and encoded by getBytes() in the platform
                // charset, unlike the header lines.
                dos.write(entry.getValue().toString().getBytes());
                dos.writeBytes("\r\n");
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static String postMultipart(String url, Set<Map.Entry<Object, Object>> formFields,
                                       List<UFile> fileData) {
        HttpURLConnection conn = null;
        DataOutputStream outStream = null;
        BufferedReader reader = null;
        String result = null;
        try {
            URL u = new URL(url);
            conn = HttpUrlConnectionUtils.openConnection(u);
            conn.setReadTimeout(20 * 1000);
            conn.setConnectTimeout(20 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data; charset=utf-8; boundary=" + boundary);
            conn.setRequestProperty("User-agent", SuningApplication.userAgent);
            // All request properties must be set before this call, since opening the output stream
            // starts the request.
            outStream = new DataOutputStream(conn.getOutputStream());

            writeFormFields(formFields, outStream);

            writeFileParts(fileData, outStream);

            outStream.writeBytes("--" + boundary + "--\r\n");
            outStream.flush();

            // getResponseCode completes the upload and waits for the reply; any status other than
            // 200 throws, with the URL in the message.
            int code = conn.getResponseCode();
            SuningLog.d(" =    ~~~~~~~~~~~~~      = ", code + "");
            if (code == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(conn
                        .getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Every line, the last one included, is followed by CRLF; the reader decodes
                    // with the platform default charset.
                    sb.append(line + "\r\n");
                }
                result = sb.toString();
            } else {
                throw new RuntimeException("request '" + url + "' error!");
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            // An IOException while closing is rethrown before disconnect runs.
            try {
                if (outStream != null)
                    outStream.close();
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            if (conn != null)
                conn.disconnect();
        }

        return result;
    }


    public void uploadImages(String url, final Set<String> imagePaths, Handler handler) {
        uploadImagesScaled(url, imagePaths, 1024, handler);
    }

    public void uploadImagesScaled(final String url, final Set<String> imagePaths, final int maxKb, final Handler handler) {
        // The try covers only creating and starting the thread; exceptions inside run() do not
        // reach this catch.
        try {
            new Thread() {
                public void run() {
                    List<UFile> datas = new ArrayList<UFile>();
                    // imagePaths is iterated on the new thread, so the caller should not change
                    // the set after this call.
                    for (String path : imagePaths) {
                        final UFile uf = new UFile();
                        uf.setFormName("images");
                        final Bitmap bitmap = SuningImageUtil.getBitmapFromSd(path);
                        // One unreadable image stops the whole batch: a 1101 failure is sent and
                        // nothing is uploaded.
                        if (bitmap == null) {
                            Message message = Message.obtain();
                            message.what = 1101;
                            message.obj = "上传失败";
                            handler.sendMessage(message);
                            return;
                        }
                        uf.setFileName(bitmap.hashCode() + ".jpg");
                        uf.setData(compressBitmap(bitmap, maxKb));
                        datas.add(uf);
                    }
                    // Runs on this background thread; the Handler delivers the Message on its own
                    // looper.
                    notifyUploadResult(url, datas, handler);
                }
            }.start();
        } catch (Exception e) {
            CloudytraceLog.e("UploadUtils", "ucwv upload ConcurrentModificationException");
        }
    }

    /**
     * 图片压缩
     */
    private byte[] compressBitmap(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // quality drops after each pass, so the first retry encodes at 100 again, then 90, 80 and
        // so on until the data fits in maxKb * 1024 bytes or quality 0 has been tried.
        while (baos.toByteArray().length > maxKb * 1024 && quality >= 0) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }
        // If even quality 0 is over the limit, that encoding is returned anyway, so the result can
        // exceed maxKb; with the default of 1024 the limit is 1,048,576 bytes.
        byte[] data = baos.toByteArray();
        SuningLog.e("------------", "upload image data.length = " + data.length);
        return data;
    }

    private void notifyUploadResult(String url, List<UFile> datas, Handler handler) {
        String result;
        // what starts as 1102 for success, and every failure path below sets it to 1101.
        Message message = new Message();
        message.what = 1102;
        try {
            result = postMultipart(url, null, datas);
            SuningLog.d(" = UploadPicActivity upload = ", result);
        } catch (RuntimeException exception) {
            result = null;
            message.what = 1101;
        }

        String key = "";
        boolean success = false;
        JSONObject resultObj = null;
        if (result != null) {
            try {
                resultObj = new JSONObject(result);
                JSONObject header = resultObj.optJSONObject("head");
                // Two reply shapes are accepted. Without a "head" object, success needs a non-null
                // errorCode equal to 0 and uses the top-level "url". With one, head.successFlg
                // must be "1" and a "data" object must exist, whose "url" is used.
                if (header == null) {
                    if (!resultObj.isNull("errorCode") && (resultObj.optInt("errorCode") == 0)) {
                        key = resultObj.optString("url");
                        success = true;
                    }
                } else {
                    String successFlg = header.optString("successFlg");
                    if ("1".equals(successFlg)) {
                        JSONObject data = resultObj.optJSONObject("data");
                        if (data != null) {
                            key = data.optString("url");
                            success = true;
                        }
                    }
                }
                // On failure obj carries the server's errorMessage, or the default text when that
                // field is empty or absent.
                if (!success) {
                    message.what = 1101;
                    String msg = resultObj.optString("errorMessage");
                    if (TextUtils.isEmpty(msg)) {
                        msg = "上传失败";
                    }
                    message.obj = msg;
                } else {
                    message.obj = key;
                }
            } catch (Exception e) {
                // A reply that is not valid JSON gives 1101 with obj left null, so the receiver
                // gets no text in that case.
                message.what = 1101;
            }
        } else {
            message.what = 1101;
            message.obj = "上传失败";
        }
        // Sent from the upload thread; obj holds the url on 1102, and a message string or null on
        // 1101.
        handler.sendMessage(message);
    }
}
