/*
 * Loads files bundled in the application's assets through the app singleton's AssetManager.
 * readTxt returns a text file as one string and readBmp decodes an image; each returns null when
 * the asset cannot be opened.
 */
package com.obdetix.service.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obdetix.service.app.DorvaDexApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * 读取/assets 下的文件
 */
public class AssetsUtil {

    private static final String TAG = "AssetsUtil";

    //读取txt文件
    public static String readTxt(String file_name) {
        // Lines are read as UTF-8 and appended with no separator, so "a\nb" comes back as "ab". An
        // IOException is printed and null is returned.
        try {
            InputStream in = DorvaDexApp.getInstance().getAssets().open(file_name);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    //读取Bmp图片文件, 错误时返回 null
    public static Bitmap readBmp(String file_path) {
        if (file_path.startsWith("assets://")) {
            file_path = file_path.replace("assets://", "");
        }
        try {
            InputStream in = DorvaDexApp.getInstance().getAssets().open(file_path);
            // decodeStream yields null for data it cannot decode, so a null result can also mean
            // the file is not a valid image, not only an IOException.
            Bitmap bmp = BitmapFactory.decodeStream(in);
            in.close();
            return bmp;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
