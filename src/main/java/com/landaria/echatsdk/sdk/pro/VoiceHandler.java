/*
 * Connects the page's voice controls to native recording and playback. The page sends JSON with a
 * type code. Type 1 checks the microphone permission and configures the shared AudioRecordManager,
 * types 2 to 5 drive a recording once that setup is done, 6 plays a file or URL, and 7 stops
 * playback. Recorder and player callbacks flow back through sendVoiceMessage as callEchatJs calls
 * whose value carries an event type. A finished recording is stored as a ChatMessage on an IO
 * thread, queued for upload and announced to the page as prepareUpload, and EChatUploadService is
 * then started.
 */
package com.landaria.echatsdk.sdk.pro;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.EChatCoreUtils;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.core.utils.TimeUtils;
import com.landaria.echatsdk.core.utils.audio.AudioPlayManager;
import com.landaria.echatsdk.core.utils.audio.AudioRecordManager;
import com.landaria.echatsdk.core.utils.audio.IAudioPlayListener;
import com.landaria.echatsdk.core.utils.audio.IAudioRecordListener;
import com.landaria.echatsdk.core.utils.permissions.EPermissions;
import com.landaria.echatsdk.core.utils.permissions.OnPermissionCallback;
import com.landaria.echatsdk.datalib.entity.ChatMessage;
import com.landaria.echatsdk.model.local.VoiceLocalMsg;
import com.landaria.echatsdk.service.EChatUploadService;
import com.landaria.echatsdk.utils.pub.permission.RealPermissionInterceptor;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceHandler extends JsBridgeBase implements IAudioRecordListener, IAudioPlayListener {
    public static final String FUNCTION_VOICE = "voice";
    /**
     * These codes name outgoing events. Incoming commands reuse the same numbers with other
     * meanings, so 6 from the page means play and 7 means stop playing.
     */
    public static final int TYPE_INIT_SUCCESS = 1;
    public static final int TYPE_DB_LEVEL = 2;
    public static final int TYPE_TIMEOUT = 3;
    public static final int TYPE_DURATION = 4;
    public static final int TYPE_SHORT_AUDIO = 5;
    public static final int TYPE_PLAY_COMPLETE = 6;
    public static final int TYPE_PERMISSION_PROMPT = 7;

    /**
     * Set by the first startRecording call; until then, commands 2 to 5 are answered with a type 0
     * error.
     */
    public boolean recording = false;

    public VoiceHandler(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public void initTipView() {

    }

    @Override
    public void setRecordingTipView() {

    }

    @Override
    public void setTimeoutTipView(int counter) {
        // Each countdown tick from the recorder becomes a type 3 event that carries the counter as
        // timeout.
        sendTimeout(counter);
    }

    @Override
    public void setCancelTipView() {

    }

    @Override
    public void destroyTipView() {

    }


    @Override
    public void onStartRecord() {

    }

    @Override
    public void setAudioShortTipView() {
        // Forwarded to the page as a type 5 event with no extra fields.
        sendShortAudio();
    }

    @Override
    public void onFinish(Uri audioPath, int duration) {
        // A null path is ignored silently. An existing file sends the duration event before the
        // upload is prepared, and a missing file sends an error.
        if (audioPath == null) {
            return;
        }
        if (new File(audioPath.getPath()).exists()) {
            sendDuration(duration);
            prepareVoiceUpload(audioPath, duration);
        } else {
            sendError(0, "录制失败");
        }
    }

    @Override
    public void onAudioDBChanged(int db) {
        // Each level change becomes a type 2 event carrying db.
        sendDbLevel(db);
    }

    @Override
    public void onStart(Uri audioPath) {

    }

    @Override
    public void onStop(Uri audioPath) {

    }

    @Override
    public void onComplete(Uri audioPath) {
        // Called when playback ends and reported as type 6 with no extra fields.
        sendVoiceMessage(TYPE_PLAY_COMPLETE, null,
                null, null, null);
    }

    /**
     * Probes the microphone by recording at 8000 Hz, mono, 16-bit and reading 640 bytes, about 40
     * ms of audio (8000 samples × 2 bytes = 16000 bytes per second). Returns false when opening or
     * starting throws, when the recorder is not in the recording state, or when the read yields
     * nothing. The recorder is released on every path.
     */
    @SuppressLint("MissingPermission")
    public static boolean isMicrophoneAvailable() {
        int bufferSize = AudioRecord.getMinBufferSize(8000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        byte[] audioData = new byte[640];

        AudioRecord audioRecord = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 8000,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize);
            audioRecord.startRecording();
        } catch (Exception e) {
            if (audioRecord != null) {
                audioRecord.release();
            }
            return false;
        }

        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
            audioRecord.release();
            return false;
        }

        int read = audioRecord.read(audioData, 0, audioData.length);
        if (read <= 0) {
            audioRecord.stop();
            audioRecord.release();
            return false;
        }
        audioRecord.stop();
        audioRecord.release();
        return true;
    }

    @Override
    public String handleJsCall(String values) {
        if (DebugConfig.isDebugEnabled()) {
            LogUtils.iTag("EChat_JSBridge", ConcatUtils.concat("[DEBUG] Voice h5 params: ", values));
        }
        // Empty input and unparsable JSON each report a type 0 error and end the call.
        if (TextUtils.isEmpty(values)) {
            sendError(0, "参数为空");
            return null;
        }
        JSONObject obj;
        final int recordTime;
        try {
            obj = new JSONObject(values);
            recordTime = obj.optInt("record_time");
        } catch (JSONException e) {
            sendError(0, "参数错误,无法解析JSON");
            return null;
        }

        // A missing type reads as 0 and falls into the recording-command branch, where it does
        // nothing except report an error if setup has not happened.
        int type = obj.optInt("type");
        if (type == TYPE_INIT_SUCCESS) {
            boolean granted = false;
            if (PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
                granted = true;
                // Below API 23, a granted permission is confirmed by actually opening the
                // microphone, and any exception counts as unavailable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    boolean microphoneAvailable = true;
                    try {
                        microphoneAvailable = isMicrophoneAvailable();
                    } catch (Exception ignored) {
                        microphoneAvailable = false;
                    }
                    granted = microphoneAvailable;
                }
            }
            // The page gets the prompt event before the permission request is made. Recording
            // starts only if all requested permissions are granted, and a denial sends a type 0
            // error.
            if (!granted) {
                sendPermissionPrompt();
                final Activity activity = getActivity();
                final String[] permissions = {Manifest.permission.RECORD_AUDIO};
                EPermissions.with(activity).permission(permissions)
                        .interceptor(new RealPermissionInterceptor(getActivity()))
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(@NonNull List<String> permissions, boolean all) {
                                if (all) {
                                    startRecording(recordTime);
                                }
                            }

                            @Override
                            public void onDenied(@NonNull List<String> permissions, boolean never) {
                                sendError(0, "用户未授权");
                            }
                        });
            } else {
                startRecording(recordTime);
            }
        } else if (type >= TYPE_PLAY_COMPLETE) {
            if (type == TYPE_PLAY_COMPLETE) {
                String localFile = obj.optString("localFile");
                // Falls back to the url field when localFile is empty or names no existing file.
                if (TextUtils.isEmpty(localFile) || !new File(localFile).exists()) {
                    localFile = obj.optString("url");
                }
                AudioPlayManager.getInstance().startPlay(getActivity(), Uri.parse(localFile), this);
            }
            if (type == TYPE_PERMISSION_PROMPT) {
                AudioPlayManager.getInstance().stopPlay();
            }
        } else {
            // Commands 2 to 5 map to start, will-cancel, continue and stop on the shared recorder.
            if (recording) {
                if (type == 2) {
                    AudioRecordManager.getInstance(getActivity()).startRecord();
                }
                if (type == 3) {
                    AudioRecordManager.getInstance(getActivity()).willCancelRecord();
                }
                if (type == 4) {
                    AudioRecordManager.getInstance(getActivity()).continueRecord();
                }
                if (type == 5) {
                    AudioRecordManager.getInstance(getActivity()).stopRecord();
                }
            } else {
                sendError(0, "未初始化");
            }
        }

        return null;
    }

    /**
     * Only the first call configures the recorder; later calls just repeat the init-success event.
     * A record_time of 0 or less, including a missing one, becomes a 60-second limit.
     */
    public final void startRecording(int recordTime) {
        if (!recording) {
            if (recordTime <= 0) {
                recordTime = 60;
            }
            String dir = EChatCoreUtils.getAudioDstFilePath();
            File file = new File(dir);
            // If a regular file sits at the audio path, it is deleted so the directory can be
            // created in its place.
            if (!file.exists() || file.isFile()) {
                file.delete();
                file.mkdirs();
            }
            AudioRecordManager.getInstance(getActivity()).setAudioSavePath(dir);
            AudioRecordManager.getInstance(getActivity()).setMaxVoiceDuration(recordTime);
            AudioRecordManager.getInstance(getActivity()).setAudioRecordListener(this);
            sendInitSuccess();
            recording = true;
        } else {
            sendInitSuccess();
        }
    }

    public final void sendInitSuccess() {
        sendVoiceMessage(TYPE_INIT_SUCCESS, null,
                null, null, "初始化成功");
    }

    public final void sendError(int type, String reason) {
        sendVoiceMessage(type, null,
                null, null, reason);
    }

    public final void sendDbLevel(int db) {
        sendVoiceMessage(TYPE_DB_LEVEL, db,
                null, null, null);
    }

    public final void sendTimeout(int second) {
        sendVoiceMessage(TYPE_TIMEOUT, null,
                second, null, null);
    }

    public final void sendDuration(int second) {
        sendVoiceMessage(TYPE_DURATION, null,
                null, second, null);
    }

    public final void sendShortAudio() {
        sendVoiceMessage(TYPE_SHORT_AUDIO, null,
                null, null, null);
    }

    public final void sendPermissionPrompt() {
        sendVoiceMessage(TYPE_PERMISSION_PROMPT, null,
                null, null, "弹出提示允许录制等权限窗口");
    }

    /**
     * Builds {functionName: voice, value: {...}} with only the non-null numbers and a non-empty
     * reason. For example, sendDbLevel(42) gives value {type: 2, db: 42}. The JSON is built on the
     * caller's thread and passed to callEchatJs on the UI thread; a JSON error is only logged.
     */
    public final void sendVoiceMessage(int type, Integer dbLevel, Integer timeout,
                                       Integer duration, String reason) {
        try {
            final JSONObject jsonMessage = new JSONObject();
            final JSONObject value = new JSONObject();
            value.putOpt("type", type);
            if (timeout != null) {
                value.putOpt("timeout", timeout);
            }
            if (dbLevel != null) {
                value.putOpt("db", dbLevel);
            }
            if (duration != null) {
                value.putOpt("duration", duration);
            }
            if (!TextUtils.isEmpty(reason)) {
                value.putOpt("reason", reason);
            }

            jsonMessage.putOpt("functionName", FUNCTION_VOICE);
            jsonMessage.putOpt("value", value);

            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.w("EChat_JSBridge", "Voice: " + jsonMessage.toString());
                    agentWeb.getJsAccessEntrace().quickCallJs("callEchatJs", jsonMessage.toString());
                }
            });
        } catch (JSONException e) {
            LogUtils.eTag("EChat_JSBridge", e);
        }
    }

    /**
     * The host activity must implement MessageStats, or the cast throws. Its getCompanyId value is
     * used as the company id: narrowed to int on the record, and passed as a long to
     * saveAndNotifyUpload.
     */
    public final void prepareVoiceUpload(Uri audioPath, int duration) {
        VoiceLocalMsg local = new VoiceLocalMsg();
        local.setLocalFile(audioPath.getPath());
        local.setDuration(duration);
        local.setMsgType(1);
        local.setSendStatus(2);
        local.setVisitorId(EChatCore.getInstance().getVisitorId());
        long companyId = ((MessageStats) getActivity()).getCompanyId();
        local.setCompanyId((int) companyId);
        saveAndNotifyUpload(local, companyId);
    }

    public final void saveAndNotifyUpload(final VoiceLocalMsg msg, final long companyId) {
        if (msg == null) {
            return;
        }
        // The body runs on an IO thread, and its result string is delivered to onSuccess on the
        // main thread.
        ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {

            @Override
            public String doInBackground() throws Throwable {
                ChatMessageCache dbMgr = EChatCore.getInstance().getMessageDao();
                // The message takes the visitor's latest stored time rather than the clock. It
                // falls back to now when there is no stored time or it is 0 or less.
                Long messageTime = dbMgr.getLatestTime(msg.getVisitorId());
                if (messageTime == null || messageTime <= 0) {
                    messageTime = TimeUtils.getNowMills();
                }

                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setCreateTime(messageTime);
                chatMessage.updateTm();
                chatMessage.setVisitorId(msg.getVisitorId());
                chatMessage.setCompanyId(msg.getCompanyId());
                chatMessage.setClientFileId(msg.getClientFileId());
                chatMessage.setIsForward(1);
                chatMessage.setShow(1);
                chatMessage.setEt("163");
                chatMessage.setSendStatus(msg.getSendStatus());
                chatMessage.setMt(null);
                chatMessage.setData(GsonUtils.fromJson(msg.toJSONString(), GsonUtils.getMapType(String.class, Object.class)));
                // mid is set to the unread count for this visitor and company, read before the
                // insert.
                chatMessage.setMid(dbMgr.countUnreadMessages(chatMessage.getVisitorId(), Long.valueOf(chatMessage.getCompanyId().intValue())));

                dbMgr.insert(chatMessage);

                // This lookup by client file id must follow the insert so it can read back the
                // stored echatId. A null result throws and ends in onFail.
                chatMessage.setEchatId(dbMgr.findMessage(EChatCore.getInstance().getVisitorId(), companyId,
                        msg.getClientFileId()).getEchatId());

                UploadParamStore uploadParamStore = UploadParamStore.InstanceHolder.getInstance();
                // The upload record is queued before the page is told and before the service is
                // started.
                uploadParamStore.enqueueMessage(msg);

                HashMap<String, Object> jsResult = new HashMap<>();
                jsResult.put("functionName", "prepareUpload");
                jsResult.put("value", chatMessage);

                return GsonUtils.toJson(jsResult);
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.iTag("EChat_JSBridge", ConcatUtils.concat("[DEBUG] 上传 转发H5数据: ", result));
                // The page receives prepareUpload first, and EChatUploadService is started after
                // it.
                callJSFunction(result);

                Intent intent = new Intent(getActivity(), EChatUploadService.class);
                getActivity().startService(intent);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
                LogUtils.eTag("EChat_JSBridge", "SDK error, create voice msg failed", t);
                // Any failure in the background step, including the database calls, reaches the
                // page as a type 0 error.
                sendError(0, "处理数据/db失败");
            }
        });
    }

    @Override
    public int getBridgeType() {
        return 0;
    }
}
