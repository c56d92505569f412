/*
 * Serves the page's downloadFile call: it parses and checks the JSON arguments, then on an IO
 * thread finds the chat message, prepares an EChat/Downloads folder in app external storage, picks
 * a target path and records the download options on the message. The path and message are put into
 * PendingMessageCache and EChatDownloadService is started; the intent carries no extras, so that
 * cache is the only hand-over. Progress goes back through sendDownloadProgress, which calls
 * callEchatJs on the UI thread. Failures before the background work report error code 0,
 * exceptions inside it reach onFail with code 1.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.EChatCore;
import com.blankj.utilcode.util.FileUtils;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.landaria.echatsdk.datalib.entity.ChatMessage;
import com.landaria.echatsdk.service.EChatDownloadService;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadFileBridge extends JsBridgeBase {

  public static final String FUNCTION_NAME = "downloadFile";

  public DownloadFileBridge(Activity activity, AgentWeb agentWeb) {
    super(activity, agentWeb);
  }

  @Override
  public String getFunctionName() {
    return FUNCTION_NAME;
  }

  @Override
  public int getBridgeType() {
    return 0;
  }

  @Override
  public String handleJsCall(String params) {
    if (DebugConfig.isDebugEnabled()) {
      LogUtils.iTag("EChat_JSBridge", "[DEBUG] DownloadFile h5 params: " + params);
    }

    // Empty params and malformed JSON both report error code 0 without starting anything; the
    // method always returns null because results reach the page asynchronously.
    if (TextUtils.isEmpty(params)) {
      sendError(0);
      return null;
    }

    JSONObject jsonObject;
    try {
      jsonObject = new JSONObject(params);
    } catch (JSONException e) {
      sendError(0);
      return null;
    }
    final String identityKey = jsonObject.optString("identityKey");
    final String fetchKey = jsonObject.optString("url");
    final String filename = jsonObject.optString("fileName");
    // optInt yields 0 for a missing key, so downloadType and isNeedOpen default to 0.
    final int downloadType = jsonObject.optInt("downloadType");
    final int isNeedOpen = jsonObject.optInt("isNeedOpen");

    if (TextUtils.isEmpty(identityKey)
            || TextUtils.isEmpty(fetchKey)
            || TextUtils.isEmpty(filename)) {
      sendErrorWithReason(0, "缺少参数");
      return null;
    }

    // The hosting activity must implement MessageStats; it supplies the company used to look up
    // the message.
    long companyId = ((MessageStats) getActivity()).getCompanyId();

    startDownload(companyId, identityKey, fetchKey, filename, downloadType, isNeedOpen);
    return null;
  }

  public final void startDownload(
      long companyId,
      String identityKey,
      String fileKey,
      String fileName,
      int downloadType,
      int isNeedOpen) {
    ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {
      @Override
      public String doInBackground() throws Throwable {
        ChatMessageCache msgDao = EChatCore.getInstance().getMessageDao();
        CachedFileDataSource fileDao = EChatCore.getInstance().getFileDao();
        ChatMessage chatMessage = msgDao.findMessage(EChatCore.getInstance().getVisitorId(), companyId, identityKey);
        fileDao.load(identityKey);
        if (chatMessage != null) {
          Map<String, Object> extra = chatMessage.getNativeExtra();
          String targetDir =
                  Utils.getApp().getExternalFilesDir("EChat").getAbsolutePath()
                          + File.separator
                          + "Downloads";
          File dir = new File(targetDir);
          // A plain file occupying the Downloads path is deleted and replaced by a directory so
          // downloads can be written inside it.
          if (dir.exists()) {
            if (dir.isFile()) {
              FileUtils.delete(dir);
              dir.mkdirs();
            }
          } else {
            dir.mkdirs();
          }

          String filePath;
          if (extra != null && !extra.isEmpty()) {
            String localFilePath = asString(getMapValue(extra, "localFile"));
            int status = asInt(getMapValue(extra, "loadStatus"));
            // Already loaded and no forced re-download: just report progress to the page
            if (status == 1 && downloadType == 0) {
              sendDownloadProgress(chatMessage);
              return null;
            }

            // A fresh "(n)" name is used when no local file is recorded or downloadType is 1;
            // otherwise the plain name in the Downloads folder is reused, which may point at a
            // file that already exists.
            if (TextUtils.isEmpty(localFilePath) || downloadType == 1) {
              filePath = uniqueFilePath(targetDir, fileName);
            } else {
              File f = new File(targetDir, fileName);
              filePath = f.getAbsolutePath();
            }
          } else {
            extra = new HashMap<>();
            filePath = uniqueFilePath(targetDir, fileName);
          }

          // Every chosen path passes this check, so a file name such as "../x" that resolves
          // outside Downloads is refused with code 0 before the message is changed.
          if (!isInsideDir(dir, filePath)) {
            sendErrorWithReason(0, "文件名无效");
            return null;
          }

          // The options are stored in the message's native extra and persisted before the service
          // starts, so they travel with the message.
          extra.put("downloadType", downloadType);
          extra.put("isNeedOpen", isNeedOpen);

          chatMessage.setNativeExtra(extra);

          msgDao.update(chatMessage);

          PendingMessageCache.SingletonHolder.getInstance().putFileInfo(fileKey, identityKey, filePath);
          PendingMessageCache.SingletonHolder.getInstance().putMessage(identityKey, chatMessage);

          Intent intent = new Intent(getActivity(), EChatDownloadService.class);
          getActivity().startService(intent);
        } else {
          sendErrorWithReason(0, "未查找到该文件消息");
        }
        return null;
      }

      @Override
      public void onSuccess(String result) {
      }

      @Override
      public void onCancel() {
      }

      @Override
      public void onFail(Throwable t) {
        // Any exception from doInBackground, including an IOException from isInsideDir, ends here
        // as error code 1.
        sendErrorWithReason(1, "处理下载错误");
        LogUtils.eTag("EChat_JSBridge", t);
      }
    });
  }

  private static boolean isInsideDir(File dir, String path) throws IOException {
    // Canonical paths resolve "." and ".." segments; appending the separator means /x/Downloads2/a
    // does not pass for /x/Downloads, and the folder itself is not accepted.
    String base = dir.getCanonicalPath();
    String target = new File(path).getCanonicalPath();
    return target.startsWith(base + File.separator);
  }

  // Appends "(n)" before the extension until no file with that name exists.
  public static String uniqueFilePath(String directory, String filename) {
    String filePath2;
    File file = new File(directory, filename);
    // The base name is rebuilt from the original filename on each pass, so with report.pdf and
    // report(1).pdf present the result is report(2).pdf; only the last dot counts, so a.tar.gz
    // becomes a.tar(1).gz.
    for (int i = 1; file.exists(); i++) {
      int index = filename.lastIndexOf(".");
      if (index == -1) {
        filePath2 = filename + "(" + i + ")";
      } else {
        filePath2 =
                filename.substring(0, index)
                        + "("
                        + i
                        + ")"
                        + filename.substring(index);
      }
      file = new File(directory, filePath2);
    }
    return file.getAbsolutePath();
  }

  public final void sendDownloadProgress(ChatMessage chatMessage) {
    try {
      HashMap<String, Object> params = new HashMap<>();
      params.put("functionName", "downloadProgress");
      params.put("value", chatMessage);
      // The page call runs on the UI thread because WebView must be driven from it; the JSON is
      // built there, inside run.
      ThreadUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          agentWeb.getJsAccessEntrace().quickCallJs("callEchatJs", GsonUtils.toJson(params));
        }
      });
    } catch (Exception e) {
      LogUtils.eTag("EChat_JSBridge", e);
    }
  }

  public static void notifyProgress(DownloadFileBridge bridge, ChatMessage msg) {
    bridge.sendDownloadProgress(msg);
  }

}
