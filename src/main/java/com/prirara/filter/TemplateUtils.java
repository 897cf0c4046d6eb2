package com.prirara.filter;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Reads a template file: init gives its text (null when it can't be read), fromJson the template
 * it describes (null when it is no template).
 * // format not in the tree: guessed from TemplateInfo's and TemplateVideoEffect's getters
 */
public class TemplateUtils {

    public static String init(String path) {
        try {
            File file = new File(path);
            byte[] bytes = new byte[(int) file.length()];
            InputStream in = new FileInputStream(file);
            try {
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            } finally {
                in.close();
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static TemplateInfo fromJson(String content) {
        try {
            return new Gson().fromJson(content, TemplateInfo.class);
        } catch (Exception e) {
            return null;
        }
    }
}
