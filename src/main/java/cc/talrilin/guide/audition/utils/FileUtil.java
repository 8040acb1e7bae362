/*
 * Converts images between files, bitmaps and bytes: it decodes a file into a reduced bitmap, and
 * writes a bitmap out as PNG to a file or to a byte array.
 */
package cc.talrilin.guide.audition.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    /**
     * Returns null when the path is empty, the file does not exist, reading fails or the bytes do
     * not decode. The whole file is read into memory in 1024-byte chunks before decoding.
     */
    public static Bitmap decodeFileToBitmap(String filePath) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(filePath)) {
            File f = new File(filePath);
            if (f.exists()) {
                FileInputStream fin = null;
                ByteArrayOutputStream bs = null;
                try {
                    fin = new FileInputStream(filePath);
                    //                注意，这里是ByteArrayOutputStream，它不是FileOutputStream。
                    bs = new ByteArrayOutputStream(1024);
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = fin.read(buffer)) != -1) {
                        bs.write(buffer, 0, len);
                    }
                    byte cutByte[] = bs.toByteArray();
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    // A sample size of 4 quarters each side, and RGB_565 uses 2 bytes per pixel.
                    // So a 4000x3000 photo decodes to 1000x750, about 1.5 MB, instead of 48 MB at
                    // full size with 4 bytes per pixel.
                    opts.inSampleSize = 4;
                    bitmap = BitmapFactory.decodeByteArray(cutByte, 0, cutByte.length, opts);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (bs != null) {
                            bs.close();
                        }
                        if (fin != null) {
                            fin.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Overwrites any existing file, and PNG is lossless, so the quality argument of 100 has no
     * effect. Any exception, such as a null bitmap or an unwritable path, gives false.
     */
    public static boolean saveBitmap2File(Bitmap bitmap, File file) {
        boolean success = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Encodes the whole bitmap as PNG in memory, and a null bitmap throws instead of returning.
     */
    public static byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

}
