package com.mivaro.mobile.epa.kits.utils;

import android.content.Context;
import android.net.Uri;

import com.mivaro.mobile.epa.kits.common.SprefsCommon;
import com.mivaro.mobile.epa.kits.provider.EpaKitsFileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * File helpers of the kits.
 */
public class FileUtil {

    private static final String UTF8 = "UTF-8";

    /** A uri of the file that may be handed to other apps (camera, gallery). */
    public static Uri getUriForFile(Context context, File file) {
        return EpaKitsFileProvider.getUriForFileAdaptAll(context, file);
    }

    /**
     * Writes the text to the file, replacing what it held.
     *
     * @return true when the whole text was written
     */
    public static boolean writeFile(String path, String content) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(path), false);
            out.write(content.getBytes(UTF8));
            out.flush();
            return true;
        } catch (Exception e) {
            LogUtils.logException(e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Reads the file as text, its lines joined with '\n'.
     *
     * @return the text, or null when the file can't be read
     */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), UTF8));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            LogUtils.logException(e);
            return null;
        } finally {
            closeQuietly(reader);
        }
    }

    /** Province codes (GB/T 2260, first two digits) by short province name. */
    // format not in the tree: guessed from the caller's comment (获取省份编号) and SprefsCommon.setCurrentCityCode
    private static final String[][] PROVINCE_CODES = {
            {"北京", "11"}, {"天津", "12"}, {"河北", "13"}, {"山西", "14"}, {"内蒙古", "15"},
            {"辽宁", "21"}, {"吉林", "22"}, {"黑龙江", "23"}, {"上海", "31"}, {"江苏", "32"},
            {"浙江", "33"}, {"安徽", "34"}, {"福建", "35"}, {"江西", "36"}, {"山东", "37"},
            {"河南", "41"}, {"湖北", "42"}, {"湖南", "43"}, {"广东", "44"}, {"广西", "45"},
            {"海南", "46"}, {"重庆", "50"}, {"四川", "51"}, {"贵州", "52"}, {"云南", "53"},
            {"西藏", "54"}, {"陕西", "61"}, {"甘肃", "62"}, {"青海", "63"}, {"宁夏", "64"},
            {"新疆", "65"}, {"台湾", "71"}, {"香港", "81"}, {"澳门", "82"}};

    /**
     * 获取省份编号: looks up the located province (SprefsCommon) and stores its six-digit code
     * as the current code; an unknown province leaves the stored code as it was.
     */
    public static void setAreaCode(Context context) {
        SprefsCommon sprefsCommon = new SprefsCommon(context);
        String province = sprefsCommon.getCurrentProvince();
        if (province == null) {
            return;
        }
        for (String[] entry : PROVINCE_CODES) {
            if (province.startsWith(entry[0])) {
                sprefsCommon.setCurrentCityCode(entry[1] + "0000");
                return;
            }
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
