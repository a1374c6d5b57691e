/*
 * Static Android bitmap helpers that decode images from files and resources with optional
 * power-of-two subsampling, read image sizes and EXIF rotation, and scale, crop, round, rotate and
 * mirror bitmaps. They also stamp time and address watermarks, render views and drawables, make QR
 * codes, and build xUtils ImageOptions presets and bind calls. The watermark savers share one
 * path: draw white text into a transparent two-row strip, lay it near the bottom-left corner
 * through createWaterMaskLeftBottom and createWaterMaskBitmap, delete any file at the target path
 * and write the result at quality 90. Four of them first request location, storage and phone-state
 * permissions and then a location fix, so their result reaches the caller only through the
 * callback; the time-only and pre-located variants call back before returning. The only field is
 * the log tag, and no method writes it.
 */
package com.me.support.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import com.amap.api.location.AMapLocation;
import com.obdetix.service.app.AppConfig;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.LocationHelper;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.xutils.common.Callback;
import org.xutils.common.util.FileUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class BitmapUtils {

    
    /**
     * Log tag used by zoomImg for its size trace; nothing in this class reassigns it.
     */
    private static String TAG = BitmapUtils.class.getSimpleName();
    
    /**
     * Decodes an image file in two passes to bound memory. The first pass reads only the header,
     * calculateInSampleSize turns that size into a power-of-two reduction, and the second pass
     * decodes pixels in RGB_565, which takes two bytes per pixel and has no alpha. A size of 0
     * skips the reduction and decodes at full resolution. The result is null when the file cannot
     * be decoded, so callers must check it.
     */
    public static Bitmap loadOuterImage(String path, int size) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds on, decodeFile allocates no pixels and returns null; it only
        // fills opts.outWidth and opts.outHeight, which the sample-size step then reads.
        Bitmap bmp = BitmapFactory.decodeFile(path, opts);
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        if (size != 0) {
            // The same size is passed as required width and height, so the bound is a square: a
            // 4000x3000 photo with size 500 gets inSampleSize 4 and decodes to 1000x750.
            opts.inSampleSize = calculateInSampleSize(opts, size, size);
        }
        opts.inDither = false;
        opts.inPurgeable = true;
        // Must be switched off before the second decode, or that call would again return no bitmap
        // and only refresh the bounds.
        opts.inJustDecodeBounds = false;
        SoftReference<Bitmap> softBmp = new SoftReference<Bitmap>(BitmapFactory.decodeFile(path, opts));
        bmp = softBmp.get();
        return bmp;
    }
    
    
    /**
     * Same two-pass, subsampled decode as loadOuterImage, but the pixels stay ARGB_8888, four
     * bytes per pixel with an alpha channel, so transparent images keep their transparency at
     * twice the memory of RGB_565.
     */
    public static Bitmap loadOuterImage_ARGB_8888(String path, int size) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(path, opts);
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        if (size != 0) {
            opts.inSampleSize = calculateInSampleSize(opts, size, size);
        }
        opts.inDither = false;
        opts.inPurgeable = true;
        opts.inJustDecodeBounds = false;
        SoftReference<Bitmap> softBmp = new SoftReference<Bitmap>(BitmapFactory.decodeFile(path, opts));
        bmp = softBmp.get();
        return bmp;
    }

    /**
     * Two-pass subsampled decode of a drawable resource in ARGB_8888; the first decodeResource
     * call only fills the bounds, and a size of 0 decodes at full size. The context is used only
     * to reach its Resources.
     */
    public static Bitmap loadResourceImage(int resId, int size, Context context) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
                resId, opts);
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.inDither = false;
        opts.inPurgeable = true;
        if (size != 0) {
            opts.inSampleSize = calculateInSampleSize(opts, size, size);
        }
        opts.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeResource(context.getResources(),
                resId, opts);
        return bmp;
    }
    
    /**
     * Draws the whole source into a new desWidth by desWidth square with the source's config, so
     * aspect ratio is not kept: a 400x200 source with desWidth 100 is shrunk four times
     * horizontally but only twice vertically.
     */
    public static Bitmap scaleBitmap(Bitmap srcBitmap, int desWidth) {
        Bitmap destBitmap = Bitmap.createBitmap(desWidth, desWidth, srcBitmap.getConfig());
        
        Canvas canvas = new Canvas(destBitmap);
        
        Rect dest = new Rect(0,0,destBitmap.getWidth(),destBitmap.getHeight());
        
        // A null source rectangle selects the whole source bitmap, which the canvas scales to fill
        // dest exactly.
        canvas.drawBitmap(srcBitmap, null, dest, null);
        return destBitmap;
    }
    /**    
     * 压缩图片
     * @param context
     * @param id
     * @param newWidth
     * @param newHeight
     */
    public static Bitmap zoomImg(Context context,int id,int newWidth, int newHeight){
          // 得到图片的宽，高
          Bitmap bm= BitmapFactory.decodeResource(context.getResources(),id);
          // Loads the resource with default options, so the full bitmap is in memory before it is
          // resized; width and height here are the decoded sizes the ratios are taken from.
          int width = bm.getWidth();
          int height = bm.getHeight();
          // 计算缩放比例
          float scaleWidth = ((float) newWidth) / width;
          // The two ratios are independent: resizing a 200x100 bitmap to 100x100 gives scaleWidth
          // 0.5 and scaleHeight 1.0, so the picture is distorted unless the requested sides keep
          // the source's proportions.
          float scaleHeight = ((float) newHeight) / height;
          // 取得想要缩放的matrix参数
          Matrix matrix = new Matrix();
          // createBitmap below applies this matrix to the full source with filtering on, so the
          // new bitmap measures width times scaleWidth by height times scaleHeight, which is about
          // newWidth by newHeight.
          matrix.postScale(scaleWidth, scaleHeight);
          // 得到新的图片
          Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                    true);
          // Logs both ratios and all four sizes, one per line, to trace the resize.
          Log.i(TAG, "zoomImg: "+scaleWidth+"\n"+scaleHeight+"\n"+width+"\n"+height+"\n"+newWidth+"\n"+newHeight);
          return newbm;
    }
    
    
    /**
     * Decodes a file with an inSampleSize the caller chooses instead of one computed from a target
     * size; 0 leaves the default and decodes at full resolution. If the path decode yields null, a
     * byte-array decode of the whole file is tried, and null is returned only when both fail.
     */
    public static Bitmap loadOuterImageByScale(String path, int scale) {
        Bitmap resultBmp = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(path, opts);
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        if (scale != 0) {
            // scale divides each side: 2 halves width and height, so a 4000x3000 image decodes to
            // 2000x1500 in a quarter of the memory.
            opts.inSampleSize = scale;
        }
        opts.inDither = false;
        opts.inPurgeable = true;
        opts.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeFile(path, opts);
        resultBmp = bmp;
        if(resultBmp == null) {
            File file = new File(path);
            // The buffer is one byte longer than the file, and that extra zero byte is part of the
            // length handed to decodeByteArray. For a missing file length() is 0, giving a
            // one-byte buffer before FileInputStream fails.
            int size = (int) file.length()+1;
            byte[] data = new byte[size];
            FileInputStream fInput = null;
            try {
                fInput = new FileInputStream(path);
                fInput.read(data);
                // This decode gets no options, so it runs at full size in the default config,
                // without the sampling or RGB_565 chosen above.
                resultBmp = BitmapFactory.decodeByteArray(data, 0, size);
            } catch (FileNotFoundException e) {
                // A missing or unreadable file is only printed; resultBmp stays null and is what
                // the caller receives.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }finally{
                // Closing in finally releases the stream after a failed read as well as a
                // successful one.
                try {
                    if (fInput != null) {
                        fInput.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
        }
        return resultBmp;
    }
    
    /**
     * 计算处理图片缩放比例
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // Reads the bounds that a prior inJustDecodeBounds decode stored in options, so it must be
        // called after that decode and before the pixel decode.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Images that already fit on both sides keep 1, so small images are decoded as they are
        // and never enlarged.
        if (width > reqWidth || height > reqHeight) {
            final int halfWidth = width / 2;
            final int halfHeight = height / 2;
            // Doubles only while both halved sides still exceed the request, so the decoded image
            // never drops below it on either side. Worked case: 4000x3000 with request 500 gives
            // halves 2000 and 1500; both exceed 500 at 1, so 2; 1000 and 750 still exceed 500, so
            // 4; 500 is not above 500, so it returns 4. Because both sides must exceed, a 1000x100
            // image with request 500 stays at 1.
            while ((halfWidth / inSampleSize) > reqWidth
                    && (halfHeight / inSampleSize) > reqHeight) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
    
    /**
     * Reads only the image header and returns its height for id "h" or "H", its width for "w" or
     * "W", and 0 for any other id. No pixels are decoded, so getNeedScaleX can afford to call it
     * once per side.
     */
    public static int getResWH(String path, String id) {
        int res = 0;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        
        if ("h".equals(id) || "H".equals(id)) {
            res = options.outHeight;
        } else if ("w".equals(id) || "W".equals(id)) {
            res = options.outWidth;
        }
        
        return res;
    }
    
    /**
     * Resource version of the header-only size lookup, with the same id rules; the context only
     * supplies Resources.
     */
    public static int getResWH(int srcRes, Context context,String id) {
        int res = 0;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(),srcRes, options);
        
        if ("h".equals(id) || "H".equals(id)) {
            res = options.outHeight;
        } else if ("w".equals(id) || "W".equals(id)) {
            res = options.outWidth;
        }
        
        return res;
    }
    
    /**
     * Header-only read that returns the shorter side of the image file, for example 3000 for a
     * 4000x3000 photo.
     */
    public static int getMinOfWH(String path) {
        int res = 0;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        
        // When width equals height the side length is returned.
        if (options.outHeight < options.outWidth) {
            res = options.outHeight;
        } else if(options.outHeight >= options.outWidth){
            res = options.outWidth;
        }
        
        return res;
    }
    
    /**
     * Writes the bitmap as PNG to fileName inside filePath, creating missing parent folders first.
     * PNG is lossless, so the quality of 90 has no effect. Failures are only printed, and the
     * caller gets nothing to check.
     */
    public static void saveBitmap(Bitmap bitmap, String filePath, String fileName) {
        File file = new File(filePath, fileName);
        File fileP = file.getParentFile();
        // mkdirs creates every missing level, so a deep folder under filePath works on the first
        // save.
        if (!fileP.exists()) {
            fileP.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            // An existing file is reused; FileOutputStream without append truncates it, so the old
            // contents are replaced.
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * 保存bitmap到指定的文件位置
     * @param bitmap
     * @param filePath
     * @param jpeg
     */
    public static void saveBitmap(Bitmap bitmap, String filePath,Bitmap.CompressFormat jpeg) {
        // Takes the full path, creates no folders, so the parent must already exist or a
        // FileNotFoundException is logged. Any existing file is deleted first, then the bitmap is
        // encoded in the given format at quality 90.
        File file = new File(filePath);
        if(file.exists()){
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(jpeg, 90, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Errors go to both the stack trace and LogUtils; nothing is returned, so the caller
            // cannot see a failure.
            LogUtils.e("saveBitmap--312-->"+e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("saveBitmap--315-->"+e.toString());
        }
    }
    
    /**
     * 保存有水印的文件（时间和位置）
     * @param bitmap
     * @param filePath
     */
    public static void saveBitmapWithTimeAndAddressWater(final Bitmap bitmap, final String filePath,final Bitmap.CompressFormat jpeg,final MyBaseHttpHelper.OnHttpFinishCallback callback) {
      //初始化动态权限管理类
        Permissions permissions = Permissions.build(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE);
        //检查请求权限 返回回调结果
        SoulPermission.getInstance().checkAndRequestPermissions(permissions, new CheckRequestPermissionsListener() {
            // Runs only when every permission in the set is granted; the location fix is then
            // started from the activity currently on top, as reported by the permission library.
            @Override
            public void onAllPermissionOk(Permission[] allPermissions) {
                //定位
                LocationHelper.locate(SoulPermission.getInstance().getTopActivity(), new LocationHelper.OnLocationCallback() {
                    // Success path of the fix: checks the address, draws the two-row watermark,
                    // lays it over the bitmap and writes the file. The address parameter of this
                    // callback is not used; the text comes from the location object.
                    @Override
                    public void onSuccess(double longitude, double latitude, String address, AMapLocation aMapLocation) {
                        // The address is built only from city, district and AOI name. If that
                        // string is empty the callback gets an error and no file is saved.
                        String locationAddress = aMapLocation.getCity()+aMapLocation.getDistrict()+aMapLocation.getAoiName();
                        if(android.text.TextUtils.isEmpty(locationAddress)){
                            if (null != callback) {
                                callback.onError("定位失败:地址为空！");
                            }
                            return;
                        }
                        LogUtils.e("定位-->address=="+aMapLocation.toString());
                        Paint textWatermarkPaint = new Paint();
                        textWatermarkPaint.setColor(Color.WHITE);
                        //设置是否抗锯齿
                        textWatermarkPaint.setAntiAlias(true);

                        // Both sizes come from DensityUtils.percentToPixWithFontScale with
                        // different fractions: baseHeight sets the height of each row of the strip
                        // and textSize the font size.
                        int baseHeight = DensityUtils.percentToPixWithFontScale(0.036);
                        int textSize = DensityUtils.percentToPixWithFontScale(0.027);
                        textWatermarkPaint.setTextSize(textSize);

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // The timestamp uses the device clock and the default time zone, formatted
                        // to the second.
                        String watermarkText = sdf.format(new Date(System.currentTimeMillis()));

                        // 拼装水印图片
                        Bitmap watermarkBitmap = Bitmap.createBitmap((int) Math.max(textWatermarkPaint.measureText(watermarkText),textWatermarkPaint.measureText(locationAddress)), baseHeight * 2, Bitmap.Config.ARGB_8888);
                        // The strip is as wide as the longer of the two measured texts, so neither
                        // line is cut, and two rows high. As a new ARGB_8888 bitmap it starts
                        // fully transparent, so only the white text shows once it is laid over the
                        // photo.
                        Canvas watermarkCanvas = new Canvas(watermarkBitmap);

                        // The time row is centred on baseHeight/2*3, the lower row; integer
                        // division runs first, so baseHeight 37 gives 18*3 = 54 rather than 55.5.
                        watermarkCanvas.drawText(watermarkText, 0, getBaseLineY(textWatermarkPaint, watermarkText, baseHeight / 2 * 3), textWatermarkPaint); // 使用主要节点绘制两行文本
                        // The address row is centred on baseHeight/2, the upper row, so the
                        // address appears above the time.
                        watermarkCanvas.drawText(locationAddress, 0, getBaseLineY(textWatermarkPaint,locationAddress, baseHeight / 2), textWatermarkPaint); // 使用主要节点绘制两行文本
                        // 将水印图片和背景图片绘制一张bitmap上
                        Bitmap newBitmap = BitmapUtils.createWaterMaskLeftBottom(bitmap, watermarkBitmap, DensityUtils.widthPercentToPix(0.01), DensityUtils.widthPercentToPix(0.01));
                        // The strip goes to the bottom-left corner with the same padding from the
                        // left and bottom edges; then the target is replaced: any existing file is
                        // deleted and a new one written in the caller's format at quality 90.
                        File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(file);
                            // onSuccess follows as soon as compress, flush and close finish
                            // without an IOException; any exception instead reaches the callback
                            // as its string.
                            newBitmap.compress(jpeg, 90, fos);
                            fos.flush();
                            fos.close();
                            if (null != callback) {
                                callback.onSuccess("成功");
                            }
                        } catch (FileNotFoundException e) {
                            if (null != callback) {
                                callback.onError(e.toString());
                            }
                            e.printStackTrace();
                        } catch (IOException e) {
                            if (null != callback) {
                                callback.onError(e.toString());
                            }
                            e.printStackTrace();
                        }
                    }

                    // Location failure: no file is written, and the locator's error code is passed
                    // to the callback inside the message.
                    @Override
                    public void onError(int errorCode) {
                        if (null != callback) {
                            callback.onError("定位失败:"+"errorCode="+errorCode+",请检查网络是否可用！");
                        }
                    }
                });

            }

            // If any permission is refused nothing is located or saved; the callback only receives
            // an error.
            @Override
            public void onPermissionDenied(Permission[] refusedPermissions) {
                if (null != callback) {
                    callback.onError("用户拒绝了权限！");
                }
            }
        });

        
    }
    
    /**
     * 保存有水印的文件（时间和位置）
     * @param bitmap
     * @param filePath
     */
    public static void saveBitmapWithTimeAndPreAddressWater(final Bitmap bitmap, final String filePath, final String address,final Bitmap.CompressFormat jpeg,final MyBaseHttpHelper.OnHttpFinishCallback callback) {
        //初始化动态权限管理类
        Permissions permissions = Permissions.build(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE);
        //检查请求权限 返回回调结果
        SoulPermission.getInstance().checkAndRequestPermissions(permissions, new CheckRequestPermissionsListener() {
            // Same permission and location flow as saveBitmapWithTimeAndAddressWater, except that
            // a failed fix, or one with an empty address, falls back to the caller's address
            // instead of reporting an error.
            @Override
            public void onAllPermissionOk(Permission[] allPermissions) {
                //定位
                LocationHelper.locate(SoulPermission.getInstance().getTopActivity(), new LocationHelper.OnLocationCallback() {
                    // Inside this callback the parameter named address hides the method's address
                    // argument, so this path draws only the fixed location's text; the caller's
                    // address is reached only from onError below.
                    @Override
                    public void onSuccess(double longitude, double latitude, String address, AMapLocation aMapLocation) {
                        String locationAddress = aMapLocation.getCity()+aMapLocation.getDistrict()+aMapLocation.getAoiName();
                        if(android.text.TextUtils.isEmpty(locationAddress)){
                            // A fix without an address is taken as a failed fix: the caller's address is used.
                            onError(0);
                            // Returning right after the fallback keeps the fallback and the
                            // success drawing from both writing the file.
                            return;
                        }
                        LogUtils.e("定位-->address=="+aMapLocation.toString());
                        Paint textWatermarkPaint = new Paint();
                        textWatermarkPaint.setColor(Color.WHITE);
                        //设置是否抗锯齿
                        textWatermarkPaint.setAntiAlias(true);

                        int baseHeight = DensityUtils.percentToPixWithFontScale(0.036);
                        int textSize = DensityUtils.percentToPixWithFontScale(0.027);
                        textWatermarkPaint.setTextSize(textSize);

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String watermarkText = sdf.format(new Date(System.currentTimeMillis()));

                        // 拼装水印图片
                        Bitmap watermarkBitmap = Bitmap.createBitmap((int) Math.max(textWatermarkPaint.measureText(watermarkText),textWatermarkPaint.measureText(locationAddress)), baseHeight * 2, Bitmap.Config.ARGB_8888);
                        Canvas watermarkCanvas = new Canvas(watermarkBitmap);

                        watermarkCanvas.drawText(watermarkText, 0, getBaseLineY(textWatermarkPaint, watermarkText, baseHeight / 2 * 3), textWatermarkPaint); // 使用主要节点绘制两行文本
                        watermarkCanvas.drawText(locationAddress, 0, getBaseLineY(textWatermarkPaint,locationAddress, baseHeight / 2), textWatermarkPaint); // 使用主要节点绘制两行文本
                        // 将水印图片和背景图片绘制一张bitmap上
                        Bitmap newBitmap = BitmapUtils.createWaterMaskLeftBottom(bitmap, watermarkBitmap, DensityUtils.widthPercentToPix(0.01), DensityUtils.widthPercentToPix(0.01));
                        File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(file);
                            newBitmap.compress(jpeg, 90, fos);
                            fos.flush();
                            fos.close();
                            if (null != callback) {
                                callback.onSuccess("成功");
                            }
                        } catch (FileNotFoundException e) {
                            if (null != callback) {
                                callback.onError(e.toString());
                            }
                            e.printStackTrace();
                        } catch (IOException e) {
                            if (null != callback) {
                                callback.onError(e.toString());
                            }
                            e.printStackTrace();
                        }
                    }

                    // Fallback for any location error and for the empty-address case sent from
                    // onSuccess: draws the time and the caller's address. The errorCode is ignored
                    // and the callback gets onSuccess once the file is written, so it cannot tell
                    // which address was used. The address argument must not be null, since it is
                    // measured and drawn.
                    @Override
                    public void onError(int errorCode) {
                        Paint textWatermarkPaint = new Paint();
                        textWatermarkPaint.setColor(Color.WHITE);
                        //设置是否抗锯齿
                        textWatermarkPaint.setAntiAlias(true);

                        int baseHeight = DensityUtils.percentToPixWithFontScale(0.036);
                        int textSize = DensityUtils.percentToPixWithFontScale(0.027);
                        textWatermarkPaint.setTextSize(textSize);

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String watermarkText = sdf.format(new Date(System.currentTimeMillis()));

                        // 拼装水印图片
                        Bitmap watermarkBitmap = Bitmap.createBitmap((int) Math.max(textWatermarkPaint.measureText(watermarkText),textWatermarkPaint.measureText(address)), baseHeight * 2, Bitmap.Config.ARGB_8888);
                        Canvas watermarkCanvas = new Canvas(watermarkBitmap);

                        watermarkCanvas.drawText(watermarkText, 0, getBaseLineY(textWatermarkPaint, watermarkText, baseHeight / 2 * 3), textWatermarkPaint); // 使用主要节点绘制两行文本
                        // Here address is the outer method argument, because this callback has no
                        // parameter of that name.
                        watermarkCanvas.drawText(address, 0, getBaseLineY(textWatermarkPaint,address, baseHeight / 2), textWatermarkPaint); // 使用主要节点绘制两行文本
                        // 将水印图片和背景图片绘制一张bitmap上
                        Bitmap newBitmap = BitmapUtils.createWaterMaskLeftBottom(bitmap, watermarkBitmap, DensityUtils.widthPercentToPix(0.01), DensityUtils.widthPercentToPix(0.01));
                        File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(file);
                            newBitmap.compress(jpeg, 90, fos);
                            fos.flush();
                            fos.close();
                            if (null != callback) {
                                callback.onSuccess("成功");
                            }
                        } catch (FileNotFoundException e) {
                            if (null != callback) {
                                callback.onError(e.toString());
                            }
                            e.printStackTrace();
                        } catch (IOException e) {
                            if (null != callback) {
                                callback.onError(e.toString());
                            }
                            e.printStackTrace();
                        }
                    }
                });

            }

            // Denied permissions end the flow with an error; the caller's address is not used in
            // that case.
            @Override
            public void onPermissionDenied(Permission[] refusedPermissions) {
                if (null != callback) {
                    callback.onError("用户拒绝了权限！");
                }
            }
        });


    }
    
    /**
     * 保存已经定位好的文件（时间和位置）
     * @param bitmap
     * @param filePath
     */
    public static void saveBitmapWithTimeAndLocatedAddressWater(final Bitmap bitmap, final String filePath, final String address,final Bitmap.CompressFormat jpeg,final HttpCallback callback) {
        // Synchronous variant for an address already known: no permission or location request is
        // made, and the HttpCallback is called before this method returns. Layout, file
        // replacement and quality match the locating variants.
        Paint textWatermarkPaint = new Paint();
        textWatermarkPaint.setColor(Color.WHITE);
        //设置是否抗锯齿
        textWatermarkPaint.setAntiAlias(true);

        int baseHeight = DensityUtils.percentToPixWithFontScale(0.036);
        int textSize = DensityUtils.percentToPixWithFontScale(0.027);
        textWatermarkPaint.setTextSize(textSize);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String watermarkText = sdf.format(new Date(System.currentTimeMillis()));

        // 拼装水印图片
        Bitmap watermarkBitmap = Bitmap.createBitmap((int) Math.max(textWatermarkPaint.measureText(watermarkText),textWatermarkPaint.measureText(address)), baseHeight * 2, Bitmap.Config.ARGB_8888);
        Canvas watermarkCanvas = new Canvas(watermarkBitmap);

        // Same row centres as the locating variants: time at baseHeight/2*3 and address at
        // baseHeight/2, address on top.
        watermarkCanvas.drawText(watermarkText, 0, getBaseLineY(textWatermarkPaint, watermarkText, baseHeight / 2 * 3), textWatermarkPaint); // 使用主要节点绘制两行文本
        watermarkCanvas.drawText(address, 0, getBaseLineY(textWatermarkPaint,address, baseHeight / 2), textWatermarkPaint); // 使用主要节点绘制两行文本
        // 将水印图片和背景图片绘制一张bitmap上
        Bitmap newBitmap = BitmapUtils.createWaterMaskLeftBottom(bitmap, watermarkBitmap, DensityUtils.widthPercentToPix(0.01), DensityUtils.widthPercentToPix(0.01));
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            newBitmap.compress(jpeg, 90, fos);
            fos.flush();
            fos.close();
            // Success and both failure branches are logged through LogUtils before the callback
            // runs.
            LogUtils.e("callback-->成功");
            if (null != callback) {
                callback.onSuccess("成功");
            }
        } catch (FileNotFoundException e) {
            LogUtils.e("callback-->失败"+e.toString());
            if (null != callback) {
                callback.onError(e.toString());
            }
            e.printStackTrace();
        } catch (IOException e) {
            LogUtils.e("callback-->失败--460-->"+e.toString());
            if (null != callback) {
                callback.onError(e.toString());
            }
            e.printStackTrace();
        }

    }
    
    /**
     * 保存时间水印
     * @param bitmap
     * @param filePath
     */
    public static void saveBitmapWithTimeWater(final Bitmap bitmap, final String filePath, final Bitmap.CompressFormat jpeg,final HttpCallback callback) {
        // Synchronous time-only watermark: no permissions or location, and the callback runs
        // before return. The strip keeps the two-row height but is only as wide as the time text.
        Paint textWatermarkPaint = new Paint();
        textWatermarkPaint.setColor(Color.WHITE);
        //设置是否抗锯齿
        textWatermarkPaint.setAntiAlias(true);

        int baseHeight = DensityUtils.percentToPixWithFontScale(0.036);
        int textSize = DensityUtils.percentToPixWithFontScale(0.027);
        textWatermarkPaint.setTextSize(textSize);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String watermarkText = sdf.format(new Date(System.currentTimeMillis()));

        // 拼装水印图片
        Bitmap watermarkBitmap = Bitmap.createBitmap((int) textWatermarkPaint.measureText(watermarkText), baseHeight * 2, Bitmap.Config.ARGB_8888);
        Canvas watermarkCanvas = new Canvas(watermarkBitmap);

        // Only the lower row is drawn, so the upper half of the strip stays transparent and the
        // time sits where it does in the two-line variants.
        watermarkCanvas.drawText(watermarkText, 0, getBaseLineY(textWatermarkPaint, watermarkText, baseHeight / 2 * 3), textWatermarkPaint);
        // 将水印图片和背景图片绘制一张bitmap上
        Bitmap newBitmap = BitmapUtils.createWaterMaskLeftBottom(bitmap, watermarkBitmap, DensityUtils.widthPercentToPix(0.01), DensityUtils.widthPercentToPix(0.01));
        // As in the other savers, the target is deleted and rewritten at quality 90 in the
        // caller's format, and any IOException reaches the callback as its string.
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            newBitmap.compress(jpeg, 90, fos);
            fos.flush();
            fos.close();
            if (null != callback) {
                callback.onSuccess("成功");
            }
        } catch (FileNotFoundException e) {
            if (null != callback) {
                callback.onError(e.toString());
            }
            e.printStackTrace();
        } catch (IOException e) {
            if (null != callback) {
                callback.onError(e.toString());
            }
            e.printStackTrace();
        }

    }
    
    /**
     * 保存有水印的文件（仅位置）
     * @param bitmap
     * @param filePath
     */
    public static void saveBitmapWithAddressWater(final Bitmap bitmap, final String filePath,final Bitmap.CompressFormat jpeg,final MyBaseHttpHelper.OnHttpFinishCallback callback) {
        //初始化动态权限管理类
        Permissions permissions = Permissions.build(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE);
        //检查请求权限 返回回调结果
        SoulPermission.getInstance().checkAndRequestPermissions(permissions, new CheckRequestPermissionsListener() {
            // Address-only variant of the locating flow: the strip is sized to the address width
            // and only its upper row is drawn, so the address ends one transparent row above the
            // bottom padding. An empty address or a location error is reported to the callback and
            // no file is written.
            @Override
            public void onAllPermissionOk(Permission[] allPermissions) {
                //定位
                LocationHelper.locate(SoulPermission.getInstance().getTopActivity(), new LocationHelper.OnLocationCallback() {
                    @Override
                    public void onSuccess(double longitude, double latitude, String address, AMapLocation aMapLocation) {
                        String locationAddress = aMapLocation.getCity()+aMapLocation.getDistrict()+aMapLocation.getAoiName();
                        if(android.text.TextUtils.isEmpty(locationAddress)){
                            if (null != callback) {
                                callback.onError("定位失败:地址为空！");
                            }
                            return;
                        }
                        LogUtils.e("定位-->address=="+aMapLocation.toString());
                        Paint textWatermarkPaint = new Paint();
                        textWatermarkPaint.setColor(Color.WHITE);
                        //设置是否抗锯齿
                        textWatermarkPaint.setAntiAlias(true);

                        int baseHeight = DensityUtils.percentToPixWithFontScale(0.036);
                        int textSize = DensityUtils.percentToPixWithFontScale(0.027);
                        textWatermarkPaint.setTextSize(textSize);

                        // 拼装水印图片
                        Bitmap watermarkBitmap = Bitmap.createBitmap((int) textWatermarkPaint.measureText(locationAddress), baseHeight * 2, Bitmap.Config.ARGB_8888);
                        Canvas watermarkCanvas = new Canvas(watermarkBitmap);

                        // Centred on baseHeight/2, the upper row of the two-row strip.
                        watermarkCanvas.drawText(locationAddress, 0, getBaseLineY(textWatermarkPaint,locationAddress, baseHeight / 2), textWatermarkPaint);
                        // 将水印图片和背景图片绘制一张bitmap上
                        Bitmap newBitmap = BitmapUtils.createWaterMaskLeftBottom(bitmap, watermarkBitmap, DensityUtils.widthPercentToPix(0.01), DensityUtils.widthPercentToPix(0.01));
                        File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(file);
                            newBitmap.compress(jpeg, 90, fos);
                            fos.flush();
                            fos.close();
                            if (null != callback) {
                                callback.onSuccess("成功");
                            }
                        } catch (FileNotFoundException e) {
                            if (null != callback) {
                                callback.onError(e.toString());
                            }
                            e.printStackTrace();
                        } catch (IOException e) {
                            if (null != callback) {
                                callback.onError(e.toString());
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (null != callback) {
                            callback.onError("定位失败:"+"errorCode="+errorCode+",请检查网络是否可用！");
                        }
                    }
                });

            }

            @Override
            public void onPermissionDenied(Permission[] refusedPermissions) {
                if (null != callback) {
                    callback.onError("用户拒绝了权限！");
                }
            }
        });


    }
    
    /**
     * 保存有水印的文件（仅位置）
     * @param bitmap
     * @param filePath
     */
    public static void saveBitmapPreAddressWater(final Bitmap bitmap, final String filePath,final String address ,final Bitmap.CompressFormat jpeg,final MyBaseHttpHelper.OnHttpFinishCallback callback) {
        //初始化动态权限管理类
        Permissions permissions = Permissions.build(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE);
        //检查请求权限 返回回调结果
        SoulPermission.getInstance().checkAndRequestPermissions(permissions, new CheckRequestPermissionsListener() {
            // Address-only variant that falls back to the caller's address when the fix fails or
            // yields an empty address; as in saveBitmapWithTimeAndPreAddressWater, the parameter
            // named address hides the argument inside onSuccess.
            @Override
            public void onAllPermissionOk(Permission[] allPermissions) {
                //定位
                LocationHelper.locate(SoulPermission.getInstance().getTopActivity(), new LocationHelper.OnLocationCallback() {
                    @Override
                    public void onSuccess(double longitude, double latitude, String address, AMapLocation aMapLocation) {
                        String locationAddress = aMapLocation.getCity()+aMapLocation.getDistrict()+aMapLocation.getAoiName();
                        if(android.text.TextUtils.isEmpty(locationAddress)){
                            // A fix without an address is taken as a failed fix: the caller's address is used.
                            onError(0);
                            return;
                        }
                        LogUtils.e("定位-->address=="+aMapLocation.toString());
                        Paint textWatermarkPaint = new Paint();
                        textWatermarkPaint.setColor(Color.WHITE);
                        //设置是否抗锯齿
                        textWatermarkPaint.setAntiAlias(true);

                        int baseHeight = DensityUtils.percentToPixWithFontScale(0.036);
                        int textSize = DensityUtils.percentToPixWithFontScale(0.027);
                        textWatermarkPaint.setTextSize(textSize);

                        // 拼装水印图片
                        Bitmap watermarkBitmap = Bitmap.createBitmap((int) textWatermarkPaint.measureText(locationAddress), baseHeight * 2, Bitmap.Config.ARGB_8888);
                        Canvas watermarkCanvas = new Canvas(watermarkBitmap);

                        watermarkCanvas.drawText(locationAddress, 0, getBaseLineY(textWatermarkPaint,locationAddress, baseHeight / 2), textWatermarkPaint);
                        // 将水印图片和背景图片绘制一张bitmap上
                        Bitmap newBitmap = BitmapUtils.createWaterMaskLeftBottom(bitmap, watermarkBitmap, DensityUtils.widthPercentToPix(0.01), DensityUtils.widthPercentToPix(0.01));
                        File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(file);
                            newBitmap.compress(jpeg, 90, fos);
                            fos.flush();
                            fos.close();
                            if (null != callback) {
                                callback.onSuccess("成功");
                            }
                        } catch (FileNotFoundException e) {
                            if (null != callback) {
                                callback.onError(e.toString());
                            }
                            e.printStackTrace();
                        } catch (IOException e) {
                            if (null != callback) {
                                callback.onError(e.toString());
                            }
                            e.printStackTrace();
                        }
                    }

                    // Fallback that draws the caller's address alone. The strip width is the
                    // address's measured width, so an empty address gives width 0, which
                    // Bitmap.createBitmap rejects with an IllegalArgumentException; the address
                    // passed in must be non-empty.
                    @Override
                    public void onError(int errorCode) {
                        Paint textWatermarkPaint = new Paint();
                        textWatermarkPaint.setColor(Color.WHITE);
                        //设置是否抗锯齿
                        textWatermarkPaint.setAntiAlias(true);

                        int baseHeight = DensityUtils.percentToPixWithFontScale(0.036);
                        int textSize = DensityUtils.percentToPixWithFontScale(0.027);
                        textWatermarkPaint.setTextSize(textSize);


                        // 拼装水印图片
                        Bitmap watermarkBitmap = Bitmap.createBitmap((int) textWatermarkPaint.measureText(address), baseHeight * 2, Bitmap.Config.ARGB_8888);
                        Canvas watermarkCanvas = new Canvas(watermarkBitmap);

                        watermarkCanvas.drawText(address, 0, getBaseLineY(textWatermarkPaint,address, baseHeight / 2), textWatermarkPaint);
                        // 将水印图片和背景图片绘制一张bitmap上
                        Bitmap newBitmap = BitmapUtils.createWaterMaskLeftBottom(bitmap, watermarkBitmap, DensityUtils.widthPercentToPix(0.01), DensityUtils.widthPercentToPix(0.01));
                        File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(file);
                            newBitmap.compress(jpeg, 90, fos);
                            fos.flush();
                            fos.close();
                            if (null != callback) {
                                callback.onSuccess("成功");
                            }
                        } catch (FileNotFoundException e) {
                            if (null != callback) {
                                callback.onError(e.toString());
                            }
                            e.printStackTrace();
                        } catch (IOException e) {
                            if (null != callback) {
                                callback.onError(e.toString());
                            }
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onPermissionDenied(Permission[] refusedPermissions) {
                if (null != callback) {
                    callback.onError("用户拒绝了权限！");
                }
            }
        });


    }
    
    /**
     * Turns a wanted vertical centre into the baseline y that drawText needs. getTextBounds
     * reports top as a negative and bottom as a positive offset from the baseline, so subtracting
     * their average puts the text's visual middle on baseY. Example: top -20 and bottom 4 give
     * (-16)/2 = -8, so the baseline is baseY + 8. Bounds come from the actual glyphs, so texts
     * with and without descenders centre slightly differently.
     */
    private static int getBaseLineY(Paint paint, String text, int baseY) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return baseY - (bounds.top + bounds.bottom) / 2;
    }
    
    /**
     * Maps the EXIF orientation tag to a rotation in degrees: 90, 180 or 270 for the three plain
     * rotation values and 0 for every other value, mirrored ones included. An unreadable file also
     * gives 0, so the result can always be passed to rotateBitmap.
     */
    public static int getRotateDegree(String path) {
        int degree = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
            // A missing tag reads as ORIENTATION_NORMAL, which the switch leaves at 0.
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            LogUtils.e("ExifInterface.orientation="+orientation);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable file is treated as upright.
            degree = 0;
        }
        return degree;
    }
    
    /**
     * Rotates by degree about the centre and, when isSmile is true, also mirrors left to right.
     * createBitmap with a matrix sizes the output to the transformed bounds, so 90 or 270 degrees
     * swap width and height. Running out of memory in either step returns null, so callers must
     * handle null; the input bitmap is not recycled here.
     */
    public static Bitmap rotateBitmap(Bitmap rotateBitmap, int degree, boolean isSmile) {
        try {
            Matrix matrix = new Matrix();
            matrix.setRotate(degree,
                    rotateBitmap.getWidth() / (float) 2,
                    rotateBitmap.getHeight() / (float) 2);
            rotateBitmap = Bitmap.createBitmap(rotateBitmap, 0, 0,
                    rotateBitmap.getWidth(),
                    rotateBitmap.getHeight(),
                    matrix, true);
            if (isSmile) {
                Matrix mirrorMatrix = new Matrix();
                // Scaling x by -1 sends column x to -x, and the translation by the width brings it
                // to width - x, a horizontal flip within the same bounds.
                mirrorMatrix.setScale(-1, 1);
                mirrorMatrix.postTranslate(rotateBitmap.getWidth(), 0);
                rotateBitmap = Bitmap.createBitmap(rotateBitmap, 0, 0,
                        rotateBitmap.getWidth(),
                        rotateBitmap.getHeight(), mirrorMatrix, true);
            }
            return rotateBitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
        
    }
    
    /**
     * Picks a power-of-two sample size that brings the longer side to 1440 or less: 4000 halves to
     * 2000 with scale 2, then 1000 with scale 4, so 4 is returned. The header is read twice
     * through getResWH, once for each side.
     */
    public static int getNeedScaleX1440(String path) {
        int scale = 1;
        int maxOfLen = Math.max(getResWH(path, "H"), getResWH(path, "W"));
        while(maxOfLen>1440){
            scale *=2;
            maxOfLen /= 2;
        }
        return scale;
    }
    
    /**
     * Same halving loop as getNeedScaleX1440 with any limit. A negative limit returns 1 at once; a
     * limit of 0 halves until the side reaches 0, so a 4000-pixel side takes twelve halvings and
     * returns 4096.
     */
    public static int getNeedScaleX(String path,int limit) {
        int scale = 1;
        if (limit < 0) {
            return scale;
        }
        int maxOfLen = Math.max(getResWH(path, "H"), getResWH(path, "W"));
        while(maxOfLen>limit){
            scale *=2;
            maxOfLen /= 2;
        }
        return scale;
    }
    
    /**
     * Takes no id and returns the shorter side of the resource's bounds, read without decoding
     * pixels.
     */
    public static int getResWH(int resId, Context context ) {
        int res = 0;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(),resId, options);
        
        // Same rule as getMinOfWH: square images give their side length.
        if (options.outHeight < options.outWidth) {
            res = options.outHeight;
        } else if(options.outHeight >= options.outWidth){
            res = options.outWidth;
        }
        
        return res;
    }
    
    /**
     * Decodes a raw resource stream in RGB_565 with no bounds pass and no subsampling, so the full
     * image is loaded at two bytes per pixel. The bitmap is read straight back out of the soft
     * reference and is null when the stream cannot be decoded.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        SoftReference<Bitmap> soft = new SoftReference<Bitmap>(
               BitmapFactory.decodeStream(is, null, opt));
        return soft.get();
    }
    
    /**
     * Cuts a circle of diameter min from the top-left of source: an opaque circle is drawn first,
     * then SRC_IN keeps source pixels only inside it and leaves the rest transparent. The source
     * is drawn at 0,0 without scaling, so a source larger than min shows only its top-left min by
     * min region and a smaller one leaves part of the circle empty.
     */
    public static Bitmap createCircleImage(Bitmap source, int min) {  
        final Paint paint = new Paint();  
        paint.setAntiAlias(true); 
        // ARGB_8888 lets the area outside the circle stay transparent. Centre and radius use
        // min/2, so an odd min such as 101 gives 50 and leaves a one-pixel strip on the right and
        // bottom.
        Bitmap target = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);  
        /** 
         * 产生一个同样大小的画布 
         */ 
        Canvas canvas = new Canvas(target);  
        /** 
         * 首先绘制圆形 
         */ 
        canvas.drawCircle(min / 2, min / 2, min / 2, paint);  
        /** 
         * 使用SRC_IN 
         */ 
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
        /** 
         * 绘制图片 
         */ 
        canvas.drawBitmap(source, 0, 0, paint);  
        return target;  
    }
    
    
    /**
     * 圆角图片
     * @param index
     * @param bitmap
     * @param pixels
     * @return
     */
    public static Bitmap CutRoundCorner(int index,Bitmap bitmap, int pixels) {
        // index picks which edge gets rounded corners: 0 top, 1 left, 2 right, 3 bottom, any other
        // value all four. A mask of that shape is drawn into a new transparent bitmap of the same
        // size, then the source is drawn through SRC_IN so only the masked area keeps its pixels.
        // Any exception returns the unchanged input bitmap.
        try {
            int width = bitmap.getWidth();
              int height = bitmap.getHeight();
              Bitmap allRoundCornerBitmap = Bitmap.createBitmap(width, height,  
                      Bitmap.Config.ARGB_8888);  
              
              Canvas canvas = new Canvas(allRoundCornerBitmap);  
              canvas.drawARGB(0, 0, 0, 0);  
              
              Paint paint = new Paint();  
              paint.setAntiAlias(true);  
              paint.setColor(Color.BLACK);  

              if (0==index) {
                  clipTop(canvas, paint, pixels, width, height);
              } else if (1==index) {
                  clipLeft(canvas, paint, pixels, width, height);
              } else if (2==index) {
                  clipRight(canvas, paint, pixels, width, height);
              } else if (3==index) {
                  clipBottom(canvas, paint, pixels, width, height);
              } else {
                  clipAll(canvas, paint, pixels, width, height);
              }
              
              /**
               * 问题来了，为什么四个角不显示画笔的颜色，因为重叠部分SRC_IN只显示上层的内容，若要所有都显示，将SRC_IN替换成DST_OVER即可，
               * SRC_IN总却是后一个paint与它重叠部分的画布区域，因此如果不想四角显示某个角的区域则可以重新使用一个paint，此处未示例。
               */
              paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
              final Rect rect = new Rect(0, 0, width, height);  
              // The same rect is source and destination, so the bitmap lands at its own size and
              // position, pixel for pixel over the mask.
              canvas.drawBitmap(bitmap, rect, rect, paint);  
              return allRoundCornerBitmap;
        } catch (Exception e) {
        }
        return bitmap; 
        
    }
    
    /**
     * 
     * @Method clipLeft 
     * @param canvas
     * @param paint
     * @param offset
     * @param width
     * @param height void
     */
    private static void clipLeft(Canvas canvas, Paint paint, int offset,
                                 int width, int height) {
        // Fills everything right of offset with a plain rectangle, then fills the strip from 0 to
        // 2*offset with a rounded rectangle. The strip's right-hand rounded corners fall inside
        // the plain rectangle and are filled, so only the two left corners stay round. Example:
        // width 200 and offset 20 give a rectangle from 20 to 200 and a strip from 0 to 40.
        final Rect leftRect = new Rect(offset, 0, width, height);  
        canvas.drawRect(leftRect, paint);  
        // 左圆
        final RectF oval = new RectF(0, 0, offset*2, height);  
        canvas.drawRoundRect(oval, offset, offset, paint);
    }
    /**
     * 
     * @Method clipRight 
     * @param canvas
     * @param paint
     * @param offset
     * @param width
     * @param height void
     */
    private static void clipRight(Canvas canvas, Paint paint, int offset,
                                  int width, int height) {
        // 左矩形
        final Rect leftRect = new Rect(0, 0, width-offset, height);  
        // Mirror of clipLeft: the plain rectangle ends at width - offset, and the strip from width
        // - 2*offset to width rounds only the two right corners.
        canvas.drawRect(leftRect, paint);  
        // 右圆
        final RectF oval = new RectF(width-offset*2, 0, width, height);  
        canvas.drawRoundRect(oval, offset, offset, paint);
    }
    /**
     * 
     * @Method clipTop 
     * @param canvas
     * @param paint
     * @param offset
     * @param width
     * @param height void
     */
    private static void clipTop(Canvas canvas, Paint paint, int offset,
                                int width, int height) {
          // 下矩形
          final Rect leftRect = new Rect(0, offset, width, height);  
          // Vertical form of clipLeft: the plain rectangle starts offset below the top, and the
          // strip of height 2*offset rounds only the two top corners.
          canvas.drawRect(leftRect, paint);  
          // 上圆
          final RectF oval = new RectF(0, 0, width, offset*2);  
          canvas.drawRoundRect(oval, offset, offset, paint);
        
    }
    /**
     * 
     * @Method clipBottom 
     * @param canvas
     * @param paint
     * @param offset
     * @param width
     * @param height void
     */
    private static void clipBottom(Canvas canvas, Paint paint, int offset,
                                   int width, int height) {
        // 上矩形
        final Rect leftRect = new Rect(0, 0, width, height-offset);  
        // The plain rectangle stops offset above the bottom, and the strip from height - 2*offset
        // rounds only the two bottom corners.
        canvas.drawRect(leftRect, paint);  
        // 下圆
        final RectF oval = new RectF(0, height-offset*2, width, height);  
        canvas.drawRoundRect(oval, offset, offset, paint);
    }
    
    /**
     * One rounded rectangle over the whole bitmap rounds all four corners with radius offset.
     */
    private static void clipAll(Canvas canvas, Paint paint, int offset,
                                int width, int height) {

        // 四角圆
        final RectF oval = new RectF(0, 0, width, height);  
        canvas.drawRoundRect(oval, offset, offset, paint);
    }
    
    /**
     * 添加左上角水印
     * @param newBitmap
     * @param bitmap
     * @param paddingLeft
     * @param paddingTop
     * @return
     */
    public static Bitmap createWaterMaskLeftTop(Bitmap newBitmap, Bitmap bitmap,
            int paddingLeft, int paddingTop) {
        // The paddings are used directly as the watermark's top-left position.
        return createWaterMaskBitmap(newBitmap, bitmap, paddingLeft, paddingTop);
    }
    /**
     * 添加右下角水印
     * @param newBitmap
     * @param bitmap
     * @param paddingRight
     * @param paddingBottom
     * @return
     */
    public static Bitmap createWaterMaskRightBottom(Bitmap newBitmap,Bitmap bitmap,
            int paddingRight, int paddingBottom) {
        // Positions are measured back from the far edges: a 1080x1920 photo with a 300x80
        // watermark and paddings of 10 puts it at 770, 1830. A watermark larger than the photo
        // gives negative positions, and the canvas clips what falls outside.
        return createWaterMaskBitmap(newBitmap, bitmap, newBitmap.getWidth() - bitmap.getWidth() - paddingRight, newBitmap.getHeight() - bitmap.getHeight() - paddingBottom);
    }
    /**
     * 添加右上角水印
     * @param newBitmap
     * @param bitmap
     * @param paddingRight
     * @param paddingTop
     * @return
     */
    public static Bitmap createWaterMaskRightTop(Bitmap newBitmap,Bitmap bitmap,
            int paddingRight, int paddingTop) {
        // Right edge worked out as in createWaterMaskRightBottom, top edge taken from paddingTop.
        return createWaterMaskBitmap(newBitmap, bitmap, newBitmap.getWidth() - bitmap.getWidth() - paddingRight, paddingTop);
    }
    /**
     * 添加左下角水印
     * @param newBitmap
     * @param bitmap
     * @param paddingLeft
     * @param paddingBottom
     * @return
     */
    public static Bitmap createWaterMaskLeftBottom(Bitmap newBitmap,Bitmap bitmap,
            int paddingLeft, int paddingBottom) {
        // Every watermark saver here uses this with equal paddings; y is photo height minus
        // watermark height minus paddingBottom, so a 1920-high photo with an 80-high strip and
        // padding 10 puts the strip's top at 1830.
        return createWaterMaskBitmap(newBitmap, bitmap, paddingLeft, newBitmap.getHeight() - bitmap.getHeight() - paddingBottom);
    }
    /**
     * 添加居中水印
     * @param newBitmap
     * @param bitmap
     * @return
     */
    public static Bitmap createWaterMaskCenter(Bitmap newBitmap,Bitmap bitmap) {
        // The spare space is halved with integer division, so an odd difference leaves the
        // watermark one pixel nearer the top or left.
        return createWaterMaskBitmap(newBitmap, bitmap, (newBitmap.getWidth() - bitmap.getWidth()) / 2, (newBitmap.getHeight() - bitmap.getHeight())/2);
    }
    
    /**
     * Shared overlay for the position helpers: null src gives null; otherwise a new ARGB_8888
     * bitmap the size of src, with src drawn at 0,0 and the watermark at the given position.
     * Neither input is changed or recycled.
     */
    private static Bitmap createWaterMaskBitmap(Bitmap src, Bitmap watermark,
            int paddingLeft, int paddingTop) {
        if (src == null) {
            return null;
        }
        
        int width = src.getWidth();
        int height = src.getHeight();
        //创建一个bitmap
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
        //将该图片作为画布
        Canvas canvas = new Canvas(newBitmap);
        //在画布 0，0坐标上开始绘制原始图片
        canvas.drawBitmap(src, 0, 0, null);
        //在画布上绘制水印图片
        canvas.drawBitmap(watermark, paddingLeft, paddingTop, null);
        // 保存
        canvas.save();
        // 存储
        canvas.restore();
        return newBitmap;
    }
    
    /**
     * Scales the bitmap so its shorter side equals edgeLength, then crops the centred square of
     * that size. If either side is shorter than edgeLength the bitmap is returned as it is, not
     * enlarged, so the result is square only when both sides reach edgeLength. A null bitmap, a
     * non-positive edge, or a failed scale or crop gives null.
     */
    public static Bitmap getCenterSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        if (null == bitmap || edgeLength <= 0) {
            return null;
        }
        
        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();
        
        if (widthOrg >= edgeLength && heightOrg >= edgeLength) {
            //压缩到一个最小长度是edgeLength的bitmap
            int longerEdge = edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg);
            // longerEdge keeps the aspect ratio by multiplying before dividing: 800x600 with
            // edgeLength 300 gives 300*800/600 = 400, so the scaled size is 400x300.
            int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
            int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
            Bitmap scaledBitmap;
            
            try {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            } catch (Exception e) {
                return null;
            }
            
            //从图中截取正中间的正方形部分。
            int xTopLeft = (scaledWidth - edgeLength) / 2;
            // The offsets split the extra length equally: cropping 400x300 to a 300 square starts
            // at x 50 and y 0.
            int yTopLeft = (scaledHeight - edgeLength) / 2;
            
            try {
                result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
                // The intermediate scaled copy is recycled once the crop has been taken from it.
                scaledBitmap.recycle();
            } catch (Exception e) {
                return null;
            }
        }
        return result;
    }
    
    /**
     * Renders a ScrollView's content into an RGB_565 bitmap as wide as the view and as tall as its
     * children's combined height. As a lasting side effect each child's background becomes white,
     * so the views on screen change too. The view must be laid out; a zero width or total height
     * makes Bitmap.createBitmap throw.
     */
    public static Bitmap getBitmapFromScrollView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap = null;
        // 获取竖向ScrollView的总高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            // Only direct children are summed; a ScrollView holds a single child, so this is that
            // child's full content height.
            h += scrollView.getChildAt(i).getHeight();
            // 这边也给个白色背景，美观些
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));
        }
        // 新建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        // 把该ScrollView内的所有布局内容画到我们创建的bitmap上
        scrollView.draw(canvas);
        return bitmap;
    }
    
    /**
     * 质量压缩方法
     * 
     * @param image
     * @return
     */
    public static Bitmap compressImage(Bitmap image) {
        // Re-encodes the bitmap as JPEG, lowering quality in steps of 10 until the data is at most
        // 100 whole kilobytes, then decodes the last encoding into a new bitmap. Pixel dimensions
        // stay the same; only JPEG detail is lost. If even quality 0 is too large, that last
        // encoding is used anyway.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // Worked case: a 500 KB encoding at 100 enters the loop, which encodes at 100 once more
        // and then at 90, 80 and so on, stopping at the first result of 100 KB or less, or after
        // quality 0.
        int options = 100;
        // Keeping under the size limit decides the loop, which also ends once quality has gone
        // below 0.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        
        // Null options decode the compressed data at full size in the default config, as a new
        // bitmap separate from the input.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        
        return bitmap;
    }
    
    /**
     * xUtils avatar preset: circular, centre-cropped, fading in, with the avatar placeholder while
     * loading and on failure; the memory cache is off.
     */
    public static ImageOptions getUserHeadImageOptions() {
        return new ImageOptions.Builder()
                .setCircular(true)//显示圆形图片
                .setFadeIn(true)//淡入效果
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setUseMemCache(false)
                .setFailureDrawableId(R.drawable.ic_avatar_gr_placeholder)
                .setLoadingDrawableId(R.drawable.ic_avatar_gr_placeholder).build();//默认用户头像
    }
    
    /**
     * Same avatar preset with the circular crop chosen by the caller.
     */
    public static ImageOptions getUserHeadImageOptions(boolean isCircular) {
        return new ImageOptions.Builder()
                .setCircular(isCircular)//显示圆形图片
                .setFadeIn(true)//淡入效果
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setUseMemCache(false)
                .setFailureDrawableId(R.drawable.ic_avatar_gr_placeholder)
                .setLoadingDrawableId(R.drawable.ic_avatar_gr_placeholder).build();//默认用户头像
    }
    
    /**
     * The only preset in this class with the memory cache on, so repeated binds of the same URL
     * can be served from memory.
     */
    public static ImageOptions getUserHeadImageWithMemCacheOptions(boolean isCircular) {
        return new ImageOptions.Builder()
                .setCircular(isCircular)//显示圆形图片
                .setFadeIn(true)//淡入效果
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setUseMemCache(true)
                .setFailureDrawableId(R.drawable.ic_avatar_gr_placeholder)
                .setLoadingDrawableId(R.drawable.ic_avatar_gr_placeholder).build();//默认用户头像
    }
    
    /**
     * Circular avatar preset with no fade-in and no loading drawable; failure still shows the
     * avatar placeholder.
     */
    public static ImageOptions getSpecialHeadImageOptions() {
        return new ImageOptions.Builder()
                .setCircular(true)//显示圆形图片
                .setFadeIn(false)//淡入效果
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setUseMemCache(false)
                .setFailureDrawableId(R.drawable.ic_avatar_gr_placeholder)
                .build();//默认用户头像
    }
    
    /**
     * Gallery preset: centre-crop with the transparent drawable while loading and on failure, so
     * nothing visible appears in either state.
     */
    public static ImageOptions getGalleryImageOptions() {
        return new ImageOptions.Builder()
                .setFadeIn(true)//淡入效果
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setUseMemCache(false)
                .setFailureDrawableId(R.drawable.transparent)
                .setLoadingDrawableId(R.drawable.transparent).build();
    }
    
    /**
     * Circular crop fitted inside the view, with no fade-in and transparent drawables for loading
     * and failure.
     */
    public static ImageOptions getCircleImageOptions() {
        return new ImageOptions.Builder()
                .setCircular(true)//显示圆形图片
                .setFadeIn(false)//淡入效果
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setUseMemCache(false)
                .setFailureDrawableId(R.drawable.transparent)
                .setLoadingDrawableId(R.drawable.transparent).build();
    }
    
    /**
     * Product preset: fitted inside the view, transparent while loading and placeholder_pic on
     * failure.
     */
    public static ImageOptions getProductImageOptions() {
        return new ImageOptions.Builder()
                .setFadeIn(true)//淡入效果
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setUseMemCache(false)
                .setFailureDrawableId(R.drawable.placeholder_pic)
                .setLoadingDrawableId(R.drawable.transparent).build();
    }
    
    /**
     * Product preset with fade-in chosen by the caller.
     */
    public static ImageOptions getProductImageOptions(boolean fade) {
        return new ImageOptions.Builder()
                .setFadeIn(fade)//淡入效果
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setUseMemCache(false)
                .setFailureDrawableId(R.drawable.placeholder_pic)
                .setLoadingDrawableId(R.drawable.transparent).build();
    }
    
    /**
     * setSquare(true) asks xUtils for a square result; placeholder_pic shows both while loading
     * and on failure.
     */
    public static ImageOptions getSquareImageOptions(boolean fade) {
        return new ImageOptions.Builder()
                .setFadeIn(fade)//淡入效果
                .setSquare(true)
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setUseMemCache(false)
                .setFailureDrawableId(R.drawable.placeholder_pic)
                .setLoadingDrawableId(R.drawable.placeholder_pic).build();
    }
    
    /**
     * Bare preset: fit-centre scaling with the memory cache off, and no fade or drawables.
     */
    public static ImageOptions getIconImageOptions() {
        return new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setUseMemCache(false).build();
    }
    /**
     * Bare preset with a circular crop added.
     */
    public static ImageOptions getCircleIconImageOptions() {
        return new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setCircular(true)
                .setUseMemCache(false).build();
    }
    
    /**
     * A radius above 1000 switches to setCircular; smaller values are used as the corner radius.
     * Both branches fit the image inside the view and show placeholder_pic while loading and on
     * failure.
     */
    public static ImageOptions getImageOptions(int radius) {
        if (radius > 1000) {
            return new ImageOptions.Builder()
            	.setFadeIn(true)//淡入效果
            	.setCircular(true)
            	.setImageScaleType(ImageView.ScaleType.FIT_CENTER)
            	.setUseMemCache(false)
            	.setFailureDrawableId(R.drawable.placeholder_pic)
            	.setLoadingDrawableId(R.drawable.placeholder_pic).build();
        }
        return new ImageOptions.Builder()
                .setFadeIn(true)//淡入效果
                .setRadius(radius)
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setUseMemCache(false)
                .setFailureDrawableId(R.drawable.placeholder_pic)
                .setLoadingDrawableId(R.drawable.placeholder_pic).build();
    }
    
    /**
     * Same radius switch at 1000 as getImageOptions(int), but the failure drawable comes from the
     * caller and loading shows the transparent drawable.
     */
    public static ImageOptions getImageOptions(int radius,int failureDrawableId) {
        if (radius > 1000) {
            return new ImageOptions.Builder()
            	.setFadeIn(true)//淡入效果
            	.setCircular(true)
            	.setImageScaleType(ImageView.ScaleType.FIT_CENTER)
            	.setUseMemCache(false)
            	.setFailureDrawableId(failureDrawableId)
            	.setLoadingDrawableId(R.drawable.transparent).build();
        }
        return new ImageOptions.Builder()
                .setFadeIn(true)//淡入效果
                .setRadius(radius)
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setUseMemCache(false)
                .setFailureDrawableId(failureDrawableId)
                .setLoadingDrawableId(R.drawable.transparent).build();
    }
    /**
     * Scale type from the caller; transparent while loading, placeholder_pic on failure.
     */
    public static ImageOptions getImageOptions(ImageView.ScaleType type) {
        return new ImageOptions.Builder()
                .setFadeIn(true)//淡入效果
                .setImageScaleType(type)
                .setUseMemCache(false)
                .setFailureDrawableId(R.drawable.placeholder_pic)
                .setLoadingDrawableId(R.drawable.transparent).build();
    }
    /**
     * Like getImageOptions(ScaleType) but with no failure drawable set.
     */
    public static ImageOptions getImageOptionsNoFailurePic(ImageView.ScaleType type) {
        return new ImageOptions.Builder()
                .setFadeIn(true)//淡入效果
                .setImageScaleType(type)
                .setUseMemCache(false)
                .setLoadingDrawableId(R.drawable.transparent).build();
    }
    /**
     * Caller's scale type combined with the same radius switch at 1000 as getImageOptions(int).
     */
    public static ImageOptions getImageOptions(ImageView.ScaleType type, int radius) {
        if (radius > 1000) {
            return new ImageOptions.Builder()
            	.setFadeIn(true)//淡入效果
            	.setCircular(true)
            	.setImageScaleType(type)
            	.setUseMemCache(false)
            	.setFailureDrawableId(R.drawable.placeholder_pic)
            	.setLoadingDrawableId(R.drawable.transparent).build();
        }
        return new ImageOptions.Builder()
                .setFadeIn(true)//淡入效果
                .setRadius(radius)
                .setImageScaleType(type)
                .setUseMemCache(false)
                .setFailureDrawableId(R.drawable.placeholder_pic)
                .setLoadingDrawableId(R.drawable.transparent).build();
    }
    
    /**
     * Loading drawable chosen by the caller; failure shows placeholder_pic.
     */
    public static ImageOptions getImageOptionsWithLoadImage(ImageView.ScaleType type, int loadImageRes) {
        return new ImageOptions.Builder()
                .setFadeIn(true)//淡入效果
                .setImageScaleType(type)
                .setUseMemCache(false)
                .setFailureDrawableId(R.drawable.placeholder_pic)
                .setLoadingDrawableId(loadImageRes).build();
    }
    
    /**
     * The radius goes straight to setRadius, with no switch to a circle for large values.
     */
    public static ImageOptions getImageOptionsWithLoadImage(ImageView.ScaleType type, int radius, int loadImageRes) {
        return new ImageOptions.Builder()
                .setFadeIn(true)//淡入效果
                .setRadius(radius)
                .setImageScaleType(type)
                .setUseMemCache(false)
                .setFailureDrawableId(R.drawable.placeholder_pic)
                .setLoadingDrawableId(loadImageRes).build();
    }
    
    /**
     * Sets only a failure drawable; nothing is set for the loading state.
     */
    public static ImageOptions getProductImageOptionsLoadingAnim() {
        return new ImageOptions.Builder()
                .setFadeIn(true)//淡入效果
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setUseMemCache(false)
                .setFailureDrawableId(R.drawable.placeholder_pic).build();
    }
    /**
     * Same settings as getProductImageOptionsLoadingAnim.
     */
    public static ImageOptions getBgImageOption() {
        return new ImageOptions.Builder()
                .setFadeIn(true)//淡入效果
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setUseMemCache(false)
                .setFailureDrawableId(R.drawable.placeholder_pic).build();
    }
    
    /**
     * Banner preset: centre-crop, transparent while loading, placeholder_pic on failure;
     * downBannerImage uses it for both its first and its repeated bind.
     */
    public static ImageOptions getBannerImageOptions() {
        return new ImageOptions.Builder()
                .setFadeIn(true)//淡入效果
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setUseMemCache(false)
                .setFailureDrawableId(R.drawable.placeholder_pic)
                .setLoadingDrawableId(R.drawable.transparent).build();
    }
    
    /**
     * Banner preset with the scale type chosen by the caller.
     */
    public static ImageOptions getBannerImageOptions(ImageView.ScaleType type) {
        return new ImageOptions.Builder()
                .setFadeIn(true)//淡入效果
                .setImageScaleType(type)
                .setUseMemCache(false)
                .setFailureDrawableId(R.drawable.placeholder_pic)
                .setLoadingDrawableId(R.drawable.transparent).build();
    }
    
    /**
     * Banner preset with the corner radius passed straight through, without the circle switch.
     */
    public static ImageOptions getBannerImageOptions(int radius) {
        return new ImageOptions.Builder()
                .setFadeIn(true)//淡入效果
                .setRadius(radius)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setUseMemCache(false)
                .setFailureDrawableId(R.drawable.placeholder_pic)
                .setLoadingDrawableId(R.drawable.transparent).build();
    }
    /**
     * Like the banner preset but transparent on failure as well.
     */
    public static ImageOptions getFlashImageOptions() {
        return new ImageOptions.Builder()
                .setFadeIn(true)//淡入效果
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setUseMemCache(false)
                .setFailureDrawableId(R.drawable.transparent)
                .setLoadingDrawableId(R.drawable.transparent).build();
    }
    
    /**
     * Banner preset with the circular crop chosen by the caller.
     */
    public static ImageOptions getBannerImageOptions(boolean isCircle) {
        return new ImageOptions.Builder()
                .setFadeIn(true)//淡入效果
                .setCircular(isCircle)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setUseMemCache(false)
                .setFailureDrawableId(R.drawable.placeholder_pic)
                .setLoadingDrawableId(R.drawable.transparent).build();
    }
    
    /**
     * FIT_XY stretches the image to the view's exact size, ignoring aspect ratio; downDetailImage
     * binds with this preset.
     */
    public static ImageOptions getDetailImageOptions(){
        return new ImageOptions.Builder()
                .setFadeIn(true)//淡入效果
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setUseMemCache(false)
                .setFailureDrawableId(R.drawable.placeholder_pic)
                .setLoadingDrawableId(R.drawable.transparent).build();
    }
    /**
     * Fit-centre preset that stays transparent while loading and on failure.
     */
    public static ImageOptions getSignImageOptions(){
        return new ImageOptions.Builder()
                .setFadeIn(true)//淡入效果
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setUseMemCache(false)
                .setFailureDrawableId(R.drawable.transparent)
                .setLoadingDrawableId(R.drawable.transparent).build();
    }
    
    /**
     * Centre-crop form of getSignImageOptions.
     */
    public static ImageOptions getSignCropImgOptions(){
        return new ImageOptions.Builder()
                .setFadeIn(true)//淡入效果
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setUseMemCache(false)
                .setFailureDrawableId(R.drawable.transparent)
                .setLoadingDrawableId(R.drawable.transparent).build();
    }
    
    /**
     * MATRIX leaves placement to the ImageView's image matrix.
     */
    public static ImageOptions getMatrixOptions(){
        return new ImageOptions.Builder()
                .setFadeIn(true)//淡入效果
                .setImageScaleType(ImageView.ScaleType.MATRIX)
                .setUseMemCache(false)
                .setFailureDrawableId(R.drawable.transparent)
                .setLoadingDrawableId(R.drawable.transparent).build();
    }
    
    /**
     * Detail preset with a fixed corner radius added.
     */
    public static ImageOptions getDetailImageOptions(int radius){
        return new ImageOptions.Builder()
                .setFadeIn(true)//淡入效果
                .setRadius(radius)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setUseMemCache(false)
                .setFailureDrawableId(R.drawable.placeholder_pic)
                .setLoadingDrawableId(R.drawable.transparent).build();
    }
    /**
     * setIgnoreGif(false) means GIF images are not reduced to still images by this preset.
     */
    public static ImageOptions getGifImageOptions(){
        return new ImageOptions.Builder()
                .setFadeIn(true)//淡入效果
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setUseMemCache(false)
                .setFailureDrawableId(R.drawable.placeholder_pic)
                .setLoadingDrawableId(R.drawable.transparent).build();
    }
    

    /**
     * Binds the URL into the view with the banner preset; of the callback methods only onError
     * does anything.
     */
    public static void downBannerImage(final ImageView iv,final String image){
        x.image().bind(iv, image,BitmapUtils.getBannerImageOptions(),new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable drawable) {
            }
            
            @Override
            public void onFinished() {
            }
            
            @Override
            public void onError(Throwable ex, boolean b) {
                // An error starts one more bind of the same URL and options, with no callback, so
                // it is not repeated.
                x.image().bind(iv, image, BitmapUtils.getBannerImageOptions());
            }
            
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            
        });
    }
    /**
     * Detail-preset form of downBannerImage, with the same repeated bind on error.
     */
    public static void downDetailImage(final ImageView iv,final String image){
        x.image().bind(iv, image,BitmapUtils.getDetailImageOptions(),new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable drawable) {
            }
            
            @Override
            public void onFinished() {
            }
            
            @Override
            public void onError(Throwable ex, boolean b) {
                // Same pattern as downBannerImage: an error triggers one more bind.
                x.image().bind(iv, image, BitmapUtils.getDetailImageOptions());
            }
            
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            
        });
    }
    
    /**
     * Product-preset form of downBannerImage, with the same repeated bind on error.
     */
    public static void downProductImage(final ImageView iv,final String image){
        x.image().bind(iv, image,BitmapUtils.getProductImageOptions(),new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable drawable) {
            }
            
            @Override
            public void onFinished() {
            }
            
            @Override
            public void onError(Throwable ex, boolean b) {
                // Same pattern as downBannerImage: an error triggers one more bind.
                x.image().bind(iv, image, BitmapUtils.getProductImageOptions());
            }
            
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            
        });
    }
    
    /**
     * Loads an avatar URL; for null, empty or the text "null" it shows head_placeholder at once
     * and makes no request.
     */
    public static void downUserHeadImage(final ImageView iv, final String image){
        if (null == image || image.isEmpty() || image.equals("null")) {
            iv.setImageResource(R.drawable.head_placeholder);
        } else {
            // The tag marks success for this request. onFinished binds the same URL once more,
            // without a callback, if onSuccess has not set it to true.
            iv.setTag(false);
            x.image().bind(iv, image,BitmapUtils.getUserHeadImageOptions(),new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable drawable) {
                    iv.setTag(true);
                }
                
                @Override
                public void onFinished() {
                    // The cast needs the view's tag to still be a Boolean when the load finishes;
                    // another kind of tag set on this view meanwhile would make it throw.
                    if (!(Boolean) iv.getTag()) {
                        x.image().bind(iv, image, BitmapUtils.getUserHeadImageOptions());
                    }
                }
                
                @Override
                public void onError(Throwable ex, boolean b) {
                
                }
                
                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }
                
            });
        
        }
    }

    /**
     * 二维码一般大小 400*400 ,H
     * @Method createQRImage 
     * @param url
     * @return Bitmap
     */
    public static Bitmap createQRImage(String url)
    {
        // Encodes the text as a 400x400 QR code with error correction level H and renders it as an
        // opaque black-and-white ARGB_8888 bitmap. If ZXing throws WriterException, such as for
        // text too long for the code, null is returned.
        Bitmap bitmap = null;
        try
        {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            // Level H tolerates the most damage of the four levels but holds the least data, so
            // long texts fit better with createQRImageL.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            //图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 400, 400, hints);
            // Row-major buffer: the module at x, y goes to index y*400 + x, so x 5 on row 2 is
            // index 805.
            int[] pixels = new int[400 * 400];
            //下面这里按照二维码的算法，逐个生成二维码的图片，
            //两个for循环是图片横列扫描的结果
            for (int y = 0; y < 400; y++)
            {
                for (int x = 0; x < 400; x++)
                {
                    if (bitMatrix.get(x, y))
                    {
                        // Set modules become opaque black and all others opaque white, both with
                        // full alpha.
                        pixels[y * 400 + x] = 0xff000000;
                    }
                    else
                    {
                        pixels[y * 400 + x] = 0xffffffff;
                    }
                }
            }
            
            //生成二维码图片的格式，使用ARGB_8888
            bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
            // A stride of 400 matches the buffer's row length, so the 160000 ints map onto the
            // bitmap one to one.
            bitmap.setPixels(pixels, 0, 400, 0, 0, 400, 400);
        }
        catch (WriterException e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }
    
    /**
     * 二维码 可容忍二维码的7%的污损.
     * @param url
     * @return
     */
    public static Bitmap createQRImageL(String url) {
        // Same rendering as createQRImage but with level L, the lowest error correction, which
        // leaves the most room for data in the same 400 by 400 image.
        Bitmap bitmap = null;
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            //图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 400, 400, hints);
            int[] pixels = new int[400 * 400];
            //下面这里按照二维码的算法，逐个生成二维码的图片，
            //两个for循环是图片横列扫描的结果
            for (int y = 0; y < 400; y++) {
                for (int x = 0; x < 400; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * 400 + x] = 0xff000000;
                    } else {
                        pixels[y * 400 + x] = 0xffffffff;
                    }
                }
            }
            
            //生成二维码图片的格式，使用ARGB_8888
            bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, 400, 0, 0, 400, 400);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    
    
    /**
     * Copies sourcePath to DCIM/Camera/fileName.jpg on external storage, registers that copy
     * through MediaStore and broadcasts a media-scan request for it. The .jpg name is used
     * whatever the source format is. Any exception makes it return false; true only means no step
     * threw.
     */
    public static boolean savePicToGallery(Context context, String sourcePath, String fileName){
        
        try {
            //保存的确切位置
            String finalPath = Environment.getExternalStorageDirectory()+File.separator+Environment.DIRECTORY_DCIM
                    + File.separator + "Camera"+File.separator+fileName+".jpg";

            // The copy comes first because the MediaStore insert and the scan broadcast both work
            // on finalPath, not on the source.
            FileUtil.copy(sourcePath, finalPath);
            
            //把文件插入到系统图库
            MediaStore.Images.Media.insertImage(context.getContentResolver(), finalPath, fileName, null);
            
            //保存图片后发送广播通知更新数据库
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(finalPath));
            intent.setData(uri);
            context.sendBroadcast(intent);

            return true;
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
     }
    
    /**
     * Returns a new ARGB_8888 copy of the bitmap with the text from SystemUtils.getSysTime drawn
     * in white, leaving the input unchanged. Sizes are fixed pixels, not scaled to the image: text
     * size 20, x 20 and baseline 24 pixels above the bottom, so the text looks smaller on larger
     * photos.
     */
    public static Bitmap addTimeWatermark(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        Paint p = new Paint();
        String sysTime = SystemUtils.getSysTime();
        p.setColor(Color.WHITE);
        p.setTextSize(20);
        canvas.drawText(sysTime, 20, height - 24, p);
        canvas.save();
        // 存储
        canvas.restore();
        return newBitmap;
    }
    
    /**
     * Renders a NestedScrollView's content like getBitmapFromScrollView, without changing child
     * backgrounds, and also writes it as PNG to AppConfig.SCREEN_SHARE_PAHT. An IOException while
     * creating the file reaches the caller; failures while writing are only printed, and the
     * bitmap is returned either way.
     */
    public static Bitmap getBitmapForScrollView(NestedScrollView scrollView) throws IOException {
        int h = 0;
        Bitmap bitmap = null;
        // 获取ScrollView内子布局的总高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            // NestedScrollView accepts a single child, so this sum is that child's full content
            // height.
            h += scrollView.getChildAt(i).getHeight();
        }
        // 新建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
            // The parent folder is created first so createNewFile can succeed when it does not
            // exist yet.
            File file = new File(AppConfig.SCREEN_SHARE_PAHT);
            File fileP = file.getParentFile();
            if (!fileP.exists()) {
                fileP.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(AppConfig.SCREEN_SHARE_PAHT);
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }finally{
                // Closing in finally releases the stream even when compress or flush throws.
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        
        
        return bitmap;
    }


    /**
     * Draws the view as currently laid out into an RGB_565 bitmap of its size, so any transparency
     * is lost. The view must already be measured and laid out, since a zero width or height makes
     * Bitmap.createBitmap throw.
     */
    public static Bitmap getBitmapFromView(View v) {
        Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bm);
        v.draw(canvas);
        return bm;
    }


    /**
     * RGB_565 has no alpha channel, so transparency in the drawable is not kept in the result.
     */
    public static Bitmap getBitmapFromDrawable(Drawable  v) {
        // Drawables without intrinsic size report -1, which createBitmap rejects. The drawable is
        // drawn at its intrinsic size, and its own bounds are restored afterwards.
        Bitmap bm = Bitmap.createBitmap(v.getIntrinsicWidth(), v.getIntrinsicHeight(),
                Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bm);
        Rect oldBounds = v.copyBounds();
        v.setBounds(0, 0, bm.getWidth(), bm.getHeight());
        v.draw(canvas);
        // Restoring the earlier bounds keeps the drawable's placement unchanged for any view that
        // also draws it.
        v.setBounds(oldBounds);
        return bm;
    }


 

}
