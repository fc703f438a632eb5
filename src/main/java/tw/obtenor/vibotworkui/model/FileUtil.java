/*
 * Static helpers read and write files as text, bytes, Base64 and JSON, and prepare photos for
 * upload by shrinking, rotating and re-encoding them. ResizeAndReadBase64 chains
 * getCompressedImageFile and then ReadBase64. getCompressedImageFile writes a scaled copy into a
 * folder on external storage, using rotateImage for EXIF turns and getFileExt to choose PNG or
 * JPEG. ReadJson and WriteJson sit on top of ReadAllText and WriteAllText, and WriteBase64 sits on
 * top of WriteAllBytes. The class holds no state between calls.
 */
package tw.obtenor.vibotworkui.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    /**
     * Joins the app's private data directory and fileName with a slash. If the package lookup
     * fails, the package name itself is used as the directory, which gives a relative path of the
     * form "<package>/fileName".
     */
    public static String GetDataPath(Context ownerActivity, String fileName) {

        PackageManager pm = ownerActivity.getPackageManager();
        String packageName = ownerActivity.getPackageName();

        String path = packageName;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName,  0);
            path = packageInfo.applicationInfo.dataDir;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("FileUtil", "Error Package name not found ", e);
        }

        return path + "/" + fileName;
    }

    public static boolean Exists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * Does nothing when the path does not exist; the boolean from delete is not checked.
     */
    public static void Delete(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    public static String ReadAllText(String path) throws IOException {
        File file = new File(path);
        FileReader fileReader = new FileReader(file);
        BufferedReader bufferedReader = new BufferedReader(fileReader);
        // The buffer is sized from the file length in bytes. UTF-8 text with multibyte characters
        // decodes to fewer chars than that, which is why copyValueOf uses the count actually read.
        // An empty file gives length 0, read returns 0, and the result is "".
        int length = (int)(file.length());
        char[] chars = new char[length];
        int readed = bufferedReader.read(chars, 0 , length);
        bufferedReader.close();
        return String.copyValueOf(chars, 0, readed);
    }

    /**
     * Reads the raw resource with a single read sized by available(), then decodes it with the
     * platform default charset.
     */
    public static String ReadAllTextFromRaw(Context ownerActivity, int id) throws IOException{
        Resources resources = ownerActivity.getResources();
        InputStream inputStream =  resources.openRawResource(id);
        byte[] b = new byte[inputStream.available()];
        inputStream.read(b);
        return new String(b);
    }



    /**
     * Returns null instead of throwing whenever a step fails. This includes getCompressedImageFile
     * returning null, because ReadBase64 then fails on the null File inside the try.
     */
    public static String ResizeAndReadBase64(String path, Context ownerActivity) throws IOException {

        String base64;
        try {
            File imageFile = new File(path);
            File file = getCompressedImageFile(imageFile, ownerActivity);
            base64 = ReadBase64(file);
        }
        catch(Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return base64;
    }

    /**
     * Returns a downscaled, EXIF-rotated copy of the image. It returns null when the output folder
     * cannot be created or when any step throws.
     */
    public static File getCompressedImageFile(File file, Context context) {
        try {

            // BitmapFactory options used to read the original Bitmap size
            // 一個可調整 bitmap factory 產生位圖的許多屬性的類別
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true; // 這個屬性只會解碼(拆解)邊界的資料
            // The bounds pass also applies inSampleSize, so outWidth and outHeight come back
            // divided by it; the scale loop below multiplies them back to the full size.
            options.inSampleSize = 6;

            if(getFileExt(file.getName()).equals("png") || getFileExt(file.getName()).equals("PNG")){
                options.inSampleSize = 6;
            }


            FileInputStream fileInputStream = new FileInputStream(file);
            BitmapFactory.decodeStream(fileInputStream , null, options);
            fileInputStream.close();
            // Work out what size to scale the image to
            // 製作出size以便資料縮放

            int scale = 1;
            // Worked example with outWidth*inSampleSize = 2400 and outHeight*inSampleSize = 1800.
            // Scale 1 gives 1200 and 900, so it doubles to 2. Scale 2 gives 600 and 450, so it
            // doubles to 4. Scale 4 gives 300 and 225, and 225 fails, so the final decode samples
            // by 4.
            while((options.outWidth * options.inSampleSize / scale / 2 >= 300) && (options.outHeight * options.inSampleSize / scale / 2 >= 300))
                scale *= 2;


            // A fresh Options clears inJustDecodeBounds, so this second decode returns real pixels
            // at the chosen power-of-two scale.
            options = new BitmapFactory.Options();
            options.inSampleSize = scale;

            fileInputStream = new FileInputStream(file);
            Bitmap original = BitmapFactory.decodeStream(fileInputStream, null, options);

            // 處理轉向
            ExifInterface exif= new ExifInterface(file.getAbsolutePath());
            // Only the 90, 180 and 270 degree orientations change the pixels. Mirrored
            // orientations, ORIENTATION_UNDEFINED and files without EXIF data keep the bitmap as
            // decoded.
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            switch(rotation)
            {
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    original = rotateImage(original, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    original = rotateImage(original, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    original = rotateImage(original, 270);
                    break;
            }

            fileInputStream.close();

            // The copy goes into one fixed folder under the source file's name, so two sources
            // with the same name overwrite each other's copy. mkdir creates only that last folder
            // level.
            File outputDir = new File(Environment.getExternalStorageDirectory()
                    + "/FolderName");
            boolean success = true;
            if (!outputDir.exists()) {
                success = outputDir.mkdir();
            }
            if (!success) {
                original.recycle();
                return null;
            }

            Bitmap outputBitmap = original;
            File outputFile = new File(outputDir.getAbsolutePath(), file.getName());

            if (outputFile.exists()) {
                outputFile.delete();
            }
            FileOutputStream out = new FileOutputStream(outputFile);

            // PNG input stays PNG. Anything else is re-encoded as JPEG at quality 100, while the
            // output keeps the source file name and extension.
            if(getFileExt(file.getName()).equals("png") || getFileExt(file.getName()).equals("PNG")){
                outputBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }else{
                outputBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }


            out.close();
            // The pixels are freed once they have been written; the File, not the Bitmap, is the
            // result.
            outputBitmap.recycle();
            return outputFile;
        } catch (Exception e) {
        }

        // Any exception in the steps above lands here without logging, so callers only ever see
        // null.
        return null;
    }

    /**
     * Returns the text after the last dot, so "photo.jpg" gives "jpg". A name with no dot gives
     * the whole name back, because lastIndexOf returns -1 and substring then starts at 0.
     */
    public static String getFileExt(String fileName) {
        return fileName.substring((fileName.lastIndexOf(".") + 1),
                fileName.length());
    }

    /**
     * The rotation is applied through a matrix, and createBitmap shifts the result to start at
     * 0,0. A 90 or 270 degree turn therefore swaps width and height. The source bitmap is neither
     * changed nor recycled.
     */
    public static Bitmap rotateImage(Bitmap src, float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // create a bitmap object
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                src.getHeight(), matrix, true);
    }

    public static String ReadBase64(String path) throws IOException
    {
        return ReadBase64(new File(path));
    }

    public static String ReadBase64(File file) throws IOException
    {
        // Streams the file through the Base64 encoder in 8 KB chunks. Base64.DEFAULT output
        // contains line breaks.
        InputStream inputStream = new FileInputStream(file.getAbsolutePath()); // You can get an inputStream using any IO API

        byte[] buffer = new byte[8192];
        int bytesRead;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        Base64OutputStream output64 = new Base64OutputStream(output, Base64.DEFAULT);

        try {
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                output64.write(buffer, 0, bytesRead);
            }
        }
        catch (IOException e) {
            // A read failure is only printed, and the Base64 of the bytes read so far is still
            // returned.
            e.printStackTrace();
        }
        // output64 must be closed before output is read, because closing flushes the final partial
        // group and its padding.
        output64.close();
        inputStream.close();
        return output.toString();
    }

    /**
     * Reads the whole file as text, then maps it onto valueType. Gson returns null for an empty
     * file.
     */
    public static <T> T ReadJson(String path, Class<T> valueType) throws IOException {
        String content = FileUtil.ReadAllText(path);
        Gson gson = new Gson();
        return gson.fromJson(content, valueType);
    }

    public static void WriteAllText(String path, String data) throws IOException
    {
        File file = new File(path);
        // The false flag truncates any existing file; the text is written in the platform default
        // charset.
        FileWriter fileWriter = new FileWriter(file, false);
        fileWriter.write(data);
        fileWriter.close();
    }

    public static void WriteAllBytes(String path, byte[] data) throws IOException
    {
        File file = new File(path);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        bos.write(data);
        bos.flush();
        bos.close();
    }

    public static void WriteJson(String path, Object obj) throws IOException {
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        WriteAllText(path, json);
    }

    public static void WriteBase64(String path, String base64) throws IOException
    {
        // Base64.DEFAULT decoding accepts the line breaks that ReadBase64 produces, so the two
        // round-trip.
        byte[] buffer = Base64.decode(base64, Base64.DEFAULT);
        WriteAllBytes(path, buffer);
    }

    /**
     * Copies the stream into the file in 4 KB chunks, replacing any earlier content, and closes
     * the caller's stream afterwards.
     */
    public static void WriteFile(String filePath, InputStream is) throws IOException {
        File file = new File(filePath);
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int length;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
            os.flush();
        } finally {
            // the input stream is only closed once the output file was opened
            if (os != null) {
                try {
                    os.close();
                    os.flush();
                    os.close();
                } finally {
                    is.close();
                }
            }
        }
    }
}
