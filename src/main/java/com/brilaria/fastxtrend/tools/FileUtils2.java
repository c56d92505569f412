package com.brilaria.fastxtrend.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brilaria.fastxtrend.net.okhttp.HttpClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * File names and files on storage, and the multipart upload of a picked file to the API.
 */
public class FileUtils2 {

    private static final OkHttpClient UPLOAD_CLIENT = new OkHttpClient();

    /** The name part of a path or URL: "/a/b/card.jpg" gives "card.jpg". */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int q = path.indexOf('?');
        String p = q >= 0 ? path.substring(0, q) : path;
        return p.substring(p.lastIndexOf('/') + 1);
    }

    /** The file's bytes as Base64 text, the form the profile upload's baseStr takes; "" when unreadable. */
    public static String getFileBase64(String path) {
        try {
            return android.util.Base64.encodeToString(com.brilaria.fastxtrend.module.mpush.util.crypto.FileUtils2.readBytes(path), android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getFileName(File file) {
        return file == null ? "" : file.getName();
    }

    /** The extension of a file name, without the dot: "card.JPG" gives "JPG"; none gives "". */
    public static String getFileSdName(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    public static String getFileSdName(File file) {
        return file == null ? "" : getFileSdName(file.getName());
    }

    public static boolean isPdf(String path) {
        return "pdf".equals(getFileSdName(path).toLowerCase(Locale.ROOT));
    }

    public static File getFileByPath(String path) {
        return StringUtils2.isBlank(path) ? null : new File(path);
    }

    /** Deletes an old file of that name and creates the file (and its folders); false on failure. */
    public static boolean createFileByDeleteOldFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists() && !file.delete()) {
            return false;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Asks the media scanner to add a saved file to the gallery. */
    public static void notifySystemToScan(File file) {
        if (file == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        Context context = com.brilaria.fastxtrend.app.MyApplication.getAppContext();
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }

    /**
     * Posts the stream as the multipart part fieldName (named after file) with the params as form
     * fields to path on the API base URL; runs on the calling thread and returns the response
     * body, or null when the server answers with an error status.
     */
    public String uploadFile(Context context, InputStream in, String fieldName, File file, String path,
                             Map<String, String> params) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        String type = isPdf(file.getName()) ? "application/pdf" : "image/" + getFileSdName(file).toLowerCase(Locale.ROOT);
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(fieldName, file.getName(), RequestBody.create(MediaType.parse(type), bytes.toByteArray()));
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.addFormDataPart(e.getKey(), StringUtils2.nullToEmpty(e.getValue()));
            }
        }
        String base = HttpClient.getBaseUrl();
        String url = ActivityRouter.isWebLink(path) ? path
                : base.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
        Request request = new Request.Builder().url(url).post(body.build()).build();
        try (Response response = UPLOAD_CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().string();
        }
    }
}
