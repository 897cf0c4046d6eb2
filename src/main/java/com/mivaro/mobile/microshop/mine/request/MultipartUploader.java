/*
 * Builds a multipart/form-data POST by hand over HttpURLConnection, sending form fields and image
 * files, and returns the status code and body text. Callers register files with addFile and then
 * call execute. execute opens the connection, writes the field parts, then the file parts, then
 * the closing boundary, and then reads the reply. Each file is decoded as a Bitmap and re-encoded
 * as JPEG, aiming at about 1024 KB, before it is written. The connection and stream fields are
 * replaced on each execute, so one instance cannot run two uploads at once.
 */
package com.mivaro.mobile.microshop.mine.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mivaro.mobile.ebuy.snsdk.statistics.HttpUrlConnectionUtils;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 多文件上传请求
 */
public class MultipartUploader {

    /**
     * Static, so one random boundary is shared by every instance for the life of the class. The
     * same value must appear in the Content-Type header and in each part delimiter.
     */
    private static final String BOUNDARY = UUID.randomUUID().toString();
    private HttpURLConnection connection;
    private DataOutputStream outputStream;
    /**
     * Iterated by writeParams; each value is written with getBytes in the platform default
     * charset.
     */
    private Map<String, String> params = new HashMap<String, String>();
    /**
     * Keyed by form field name, so adding a second file under the same key replaces the first.
     */
    private Map<String, File> files = new HashMap<String, File>();
    private String url;

    public MultipartUploader(String url) throws Exception {
        this.url = url;
    }

    public void addFile(String key, File file) {
        files.put(key, file);
    }

    /**
     * Empties both fields and files so the instance can be reused for another upload.
     */
    public void clearParams() {
        params.clear();
        files.clear();
    }

    public HashMap<String,Object> execute() throws Exception {
        setupConnection();
        // getOutputStream must come after setupConnection, because the request method and headers
        // cannot be changed once the body stream is opened.
        this.outputStream = new DataOutputStream(this.connection.getOutputStream());

        writeParams();
        writeFiles();
        writeEnd();

        // Reading the status sends the request. For error statuses, HttpURLConnection's
        // getInputStream then throws, so the exception leaves execute and no map is returned.
        int respCode = connection.getResponseCode();
        InputStream inputStream = this.connection.getInputStream();

        ByteArrayOutputStream resultBuffer = new ByteArrayOutputStream();

        int b;
        // Reads one byte at a time, holding the whole body in memory before it is decoded.
        while ((b = inputStream.read()) != -1) {
            resultBuffer.write(b); // 写入Buffer
        }

        this.connection.disconnect();

        HashMap<String,Object> map = new HashMap<String,Object>();
        // rspCode holds the Integer status; jsonStr holds the body decoded with the platform
        // default charset.
        map.put("rspCode",respCode);
        map.put("jsonStr",new String(resultBuffer.toByteArray()));

        inputStream.close();
        resultBuffer.close();

        return map;
    }

    private void setupConnection() throws Exception {
        this.connection = HttpUrlConnectionUtils.openConnection(new URL(this.url));
        connection.setReadTimeout(20000);  //设置请求的读取超时时间
        connection.setConnectTimeout(20000);
        this.connection.setDoInput(true);
        this.connection.setDoOutput(true);
        this.connection.setUseCaches(false);
        this.connection.setRequestMethod("POST");
        this.connection.setRequestProperty("Charset", "utf-8");
        this.connection.setRequestProperty("Connection", "Keep-Alive");
        this.connection.setRequestProperty("Content-Type", "multipart/form-data; charset=utf-8; boundary=" + BOUNDARY);
    }

    //写入表单的字段名和字段值
    private void writeParams() throws Exception {
        for (String key : params.keySet()) {
            String value = params.get(key);
            StringBuilder sb = new StringBuilder();
            // Each part starts with "--" plus the boundary, then its headers, then a blank line
            // before the value.
            sb.append("--" + BOUNDARY + "\r\n");
            sb.append("Content-Disposition: form-data; name=\"" + key + "\"\r\n");
            sb.append("\r\n");
            try {
                this.outputStream.writeBytes(sb.toString());
                this.outputStream.write(value.getBytes());
                this.outputStream.writeBytes("\r\n");
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    //写入表单的字段名和字段值+文件
    private void writeFiles() throws Exception {
        for (String key : files.keySet()) {
            File file = files.get(key);
            StringBuilder sb = new StringBuilder();
            sb.append("--" + BOUNDARY + "\r\n");
            sb.append("Content-Disposition: form-data; name=\"")
                    .append(key)
                    .append("\"; filename=\"")
                    .append(file.getName())
                    .append("\"\r\n");
            sb.append("Content-Type:application/octet-stream; charset=utf-8\r\n");
            sb.append("\r\n");
            try {
                this.outputStream.writeBytes(sb.toString());

                //动态加载图片
                Bitmap bm;
                bm = loadBitmap(file);

                // When decoding gives null, the method returns at once. This part's headers are
                // already written, and files later in the map are not processed.
                if(bm == null){
                    return;
                }

                //压缩图片显示
                InputStream in = new ByteArrayInputStream(this.compressBitmap(bm, 1024)); //压缩为1024kb

                byte[] buf = new byte[1024];

                int read;
                while ((read = in.read(buf)) != -1) {
                    this.outputStream.write(buf, 0, read);
                }
                in.close();
                this.outputStream.writeBytes("\r\n");
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Decodes the file through its descriptor with default options. Any failure to open or read
     * the file is logged and yields null, and the stream is closed in every case.
     */
    public static Bitmap loadBitmap(File file) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bmp = null;

        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            bmp = BitmapFactory.decodeFileDescriptor(inputStream.getFD(), null, options);
        } catch (FileNotFoundException e) {
            SuningLog.e("getBitmapFromSd", e);
        } catch (IOException e) {
            SuningLog.e("getBitmapFromSd", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    SuningLog.e("getBitmapFromSd", e);
                }
            }

        }

        return bmp;
    }

    /**
     * 压缩上传图片
     *
     * @param image
     *            需要压缩的图片
     * @param size
     *            需要压缩图片的大小(kb)
     */
    private byte[] compressBitmap(Bitmap image, int size) {

        // Example with size 1024: the limit is 1,048,576 bytes. If the quality-100 JPEG is larger,
        // the loop re-encodes at 100, 90, 80 and so on, stopping at the first encoding within the
        // limit. It also stops after quality 0, when options drops to -10, so the result can still
        // exceed the limit.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos); // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        while (baos.toByteArray().length > size * 1024 && options >= 0) { // 循环判断压缩后图片是否大于size kb,大于继续压缩
            baos.reset(); // 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }

        byte[] picData = baos.toByteArray();
        SuningLog.e("------------", "upload image data.length = " + picData.length);

        return picData;
    }

    private void writeEnd() throws Exception {
        // The closing delimiter adds "--" after the boundary. flush pushes all buffered parts out
        // before the response is read.
        this.outputStream.writeBytes("--" + BOUNDARY + "--\r\n");
        this.outputStream.flush();
    }

}
