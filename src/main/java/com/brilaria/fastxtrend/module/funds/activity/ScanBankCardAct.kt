/*
 * Shows a full-screen landscape camera preview and passes its frames to the BankCardAPI
 * recognition kernel, then returns the recognized characters to the calling activity. onCreate
 * reads the screen size, wires the click handlers and checks camera permission. The surface
 * callback, the permission result and each resume all reach openCamera, which picks a preview
 * size, sets the kernel's recognition region once, configures focus and installs the frame
 * callback. Every second frame goes to RecognizeNV21; on success the kernel is uninitialized, the
 * phone vibrates and the activity finishes with the result. The camera is released on stop, on
 * surface destruction and on back, and isKernelReleased keeps the kernel from being uninitialized
 * twice.
 */
package com.brilaria.fastxtrend.module.funds.activity

import android.Manifest
import android.app.Activity
import android.app.Service
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.hardware.Camera
import android.os.Bundle
import android.os.Vibrator
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.brilaria.fastxtrend.base.BaseActivity
import com.brilaria.fastxtrend.module.funds.view.ViewFinderView
import com.brilaria.fastxtrend.tools.AnalyticsTracker
import com.brilaria.fastxtrend.tools.ListUtils
import com.brilaria.fastxtrend.tools.SettingsNavigator
import com.brilaria.flashtrade.R
import com.wintone.bankcard.BankCardAPI
import app.logging.DebugLog

class ScanBankCardAct : BaseActivity() {

    /**
     * Width-to-height ratio that turns a region height into a card-shaped width in openCamera; for
     * example, a height of 864 gives (864 * 1.58577).toInt() = 1370.
     */
    val NORMAL_CARD_SCALE = 1.58577

    /**
     * initData sets this only when width:height is exactly 4:3, such as 1024x768 (1024 * 3 == 768
     * * 4). openCamera then uses the taller-margin region layout.
     */
    var isFatty = false  // 是否是肥卡（屏幕比例4:3）
    /**
     * Once this is true, openCamera skips the region math, so WTSetROI is called at most once per
     * activity instance even when the camera is reopened.
     */
    var isROI = false  // 是否设置感应区
    var width: Int = 0
    var height: Int = 0
    /**
     * onPreviewFrame resets this when it reaches 2, so recognition runs on every second preview
     * frame.
     */
    var counter = 0  // 识别一次跳一次，加计数器，跳两次再掉用SDK
    lateinit var mVibrator: Vibrator  // 手机振动
    var requstCode: Int = 0
    /**
     * Set by chooseOptimalPreviewSize and reused for setPreviewSize, WTSetROI and RecognizeNV21,
     * so all three work with the same frame size.
     */
    var preWidth: Int = 0  // 相机预览尺寸
    var preHeight: Int = 0
    /**
     * Null means no camera is open. openCamera opens a new one only when this is null, and every
     * release path sets it back to null.
     */
    var camera: Camera? = null  // 相机
    var viewFinderView: ViewFinderView? = null
    var requestCameraPermission: Int = 101  // 获取相机权限请求码
    /**
     * Only onBackClick reads this, to choose which analytics event to log.
     */
    var isRecognizedFailed = false  // 证件是否识别失败
    /**
     * Set after a successful recognition has already uninitialized the kernel, so onDestroy does
     * not uninitialize it a second time.
     */
    var isKernelReleased = false  // 卡SDK是否已释放
    lateinit var bankCardAPI: BankCardAPI  // 卡SDK

    val TAG = ScanBankCardAct::class.java.simpleName

    private val surfaceView by lazy { findViewById<SurfaceView>(R.id.surfaceView)!! }
    private val rel_surface by lazy { findViewById<ViewGroup>(R.id.rel_surface)!! }
    private val line_flash_switch by lazy { findViewById<View>(R.id.line_flash_switch)!! }
    private val img_flash_switch by lazy { findViewById<ImageView>(R.id.img_flash_switch)!! }
    private val tv_flash_switch by lazy { findViewById<TextView>(R.id.tv_flash_switch)!! }
    private val line_back by lazy { findViewById<View>(R.id.line_back)!! }
    private val line_no_permission by lazy { findViewById<View>(R.id.line_no_permission)!! }
    private val btn_request_permission by lazy { findViewById<View>(R.id.btn_request_permission)!! }

    var context: ScanBankCardAct = this

    companion object {
        /**
         * The caller gets RESULT_OK with the recognized characters as a CharArray under the
         * "result" extra.
         */
        fun start(context: Activity, requstCode: Int) {
            val intent = Intent()
            intent.setClass(context, ScanBankCardAct::class.java)
            context.startActivityForResult(intent, requstCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The region math in openCamera assumes landscape, with width as the long side of the
        // screen.
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentViewWrapped(R.layout.act_scan_bankcard, false)
        initData()
        initView()
        // Passing true lets a missing permission raise the system request. onResume passes false,
        // so only this first check asks the user.
        checkCameraPermission(true)
    }

    fun initData() {
        width = ListUtils.getScreenWidth(this)
        height = ListUtils.getScreenHeight(this)
        // 肥卡
        if (width * 3 == height * 4) {
            isFatty = true
        }
    }

    fun initView() {
        initSurfaceCallback()
        line_flash_switch.setOnClickListener { onFlashSwitchClick(this, it) }
        line_back.setOnClickListener { onBackClick(this, it) }
        btn_request_permission.setOnClickListener { onSettingsClick(this, it) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        DebugLog.error(TAG, "onRequestPermissionsResult=======")
        // An empty grantResults array, as after a cancelled request, counts as a denial.
        if (requestCode == requestCameraPermission && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.openCamera(surfaceView.holder)
            AnalyticsTracker.logEvent(context,"allow_using_camera_identity_verification")
        } else {
            // On denial, the no-permission panel with its settings button is shown and the flash
            // switch is disabled.
            line_no_permission.visibility = View.VISIBLE
            img_flash_switch.setImageResource(R.mipmap.img_flash_open_disable)
            line_flash_switch.isEnabled = false
            tv_flash_switch.isEnabled = false
            AnalyticsTracker.logEvent(context,"not_allow_using_camera_identity_verification")
        }
    }

    override fun onResume() {
        super.onResume()
        DebugLog.error(TAG, "onResume=======")
        // Re-checking on each resume means a permission granted in the settings screen hides the
        // panel and reopens the camera that onStop released.
        this.checkCameraPermission(false)
        // The kernel is created and initialized once, on the first resume. It is uninitialized
        // after a successful recognition or when the activity is destroyed.
        if (!this::bankCardAPI.isInitialized) {
            // The empty string and 0 are passed to the kernel as given.
            bankCardAPI = BankCardAPI()
            bankCardAPI.WTInitCardKernal("", 0)
        }
    }

    override fun onStop() {
        super.onStop()
        // The camera is given up while the activity is not visible; the permission check in
        // onResume reopens it.
        this.releaseCamera(camera)
        camera = null
    }

    override fun onDestroy() {
        super.onDestroy()
        if (this::bankCardAPI.isInitialized && !isKernelReleased) {
            bankCardAPI.WTUnInitCardKernal()
            isKernelReleased = true
        }
    }

    fun initSurfaceCallback() {
        // The legacy Camera preview needed push buffers on old Android versions; later versions
        // ignore this call.
        surfaceView.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                DebugLog.error(TAG, "surfaceChanged===" + width + "=====" + height)
                holder.surface
            }

            override fun surfaceCreated(holder: SurfaceHolder) {
                DebugLog.error(TAG, "surfaceCreated")
                // If checkCameraPermission has already opened the camera, openCamera reuses it and
                // binds the preview to this holder.
                this@ScanBankCardAct.openCamera(holder)
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                DebugLog.error(TAG, "surfaceDestroyed")
                try {
                    this@ScanBankCardAct.releaseCamera(camera)
                    camera = null
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * 选择适当的相机预览尺寸
     *
     * @param paramParameters 相机参数
     */
    fun chooseOptimalPreviewSize(paramParameters: Camera.Parameters) {
        // Preference order: an exact 1920x1080 size, then the first size whose ratio exactly
        // equals the screen ratio, then the largest landscape size by area, and finally sizes[0].
        // The last two are also used when the earlier choice has fewer pixels than 1280*720.
        val screenWidth = ListUtils.getScreenWidth(this).toDouble()
        val screenHeight = ListUtils.getScreenHeight(this).toDouble()
        val sizes = paramParameters.supportedPreviewSizes
        // Portrait and square sizes are dropped, and the sort puts the largest area at index 0.
        val previewSizes = sizes.filter { it.width > it.height }.toMutableList()   // 尺寸大小排列
        previewSizes.sortWith(Comparator { size1, size2 -> compareSizeArea(size1, size2) })

        // 获取屏幕比例
        val screenAspectRatio = screenWidth / screenHeight
        var bestSize = paramParameters.supportedPreviewSizes.firstOrNull { it.width == 1920 && it.height == 1080 }
        if (bestSize == null) // 找不到全高清尺寸，则根据屏幕比例获取预览尺寸
            // The doubles are compared exactly, so a match needs an identical ratio, such as
            // 1920/1080 on a 1920x1080 screen.
            bestSize = paramParameters.supportedPreviewSizes.firstOrNull { it.width.toDouble() / it.height == screenAspectRatio }

        // 找不到适当的尺寸预览，使用支持的最大尺寸
        if (bestSize == null || bestSize.width * bestSize.height < 1280 * 720)
            bestSize = if (previewSizes.size > 0) previewSizes[0] else sizes[0]

        preWidth = bestSize.width  // 相机预览尺寸
        preHeight = bestSize.height
    }

    private fun compareSizeArea(size1: Camera.Size, size2: Camera.Size): Int {
        // A positive result puts size2 first. Comparing 1280x720 with 1920x1080 gives 2073600 -
        // 921600 > 0, so the larger size sorts ahead.
        return Math.abs(size2.width * size2.height) - Math.abs(size1.width * size1.height)    //降序排列
    }

    /**
     * 打开相机
     */
    fun openCamera(holder: SurfaceHolder?) {
        if (null == camera) {
            try {
                camera = Camera.open()
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }

        }

        try {
            // 设备没有可用的相机
            if (null == camera) return
            camera?.setPreviewDisplay(holder)

            val parameters = camera!!.parameters  // 获取相机预览相关参数
            this.chooseOptimalPreviewSize(parameters) // 设置预览尺寸
            DebugLog.error(TAG, "preWidth = $preWidth===preHeight=$preHeight")
            if (!isROI) {
                // For a 1920x1080 screen: offset 108, newHeight 864, newWidth 1370, l = (1920 -
                // 1370) / 2 + 30 = 305, t = 127, r = 1615, b = 953.
                val offset = height / 10
                val newHeight = height - offset * 2
                val newWidth = (newHeight * NORMAL_CARD_SCALE).toInt()
                val l = (width - newWidth) / 2 + 30
                val t = offset + 19
                val r = width - l
                val b = height - offset - 19
                var rect = intArrayOf(l, t, r, b)
                if (isFatty) {
                    // For a 1024x768 screen: adjustOffset 153, newHeight 462, newWidth 732, giving
                    // the rect 146, 153, 878, 615.
                    val adjustOffset = height / 5
                    val newHeightFtd = height - adjustOffset * 2
                    val newWidthFtd = (newHeightFtd * NORMAL_CARD_SCALE).toInt()
                    val lFtd = (width - newWidthFtd) / 2
                    val rFtd = width - lFtd
                    val tFtd = adjustOffset
                    val bFtd = height - adjustOffset
                    rect = intArrayOf(lFtd, tFtd, rFtd, bFtd)
                }

                // 计算预览比例Preview的大小与View大小的比例
                var ratio: Double = width.toDouble() / preWidth.toDouble()

                bankCardAPI.WTSetROI(intArrayOf((rect[0] / ratio).toInt(), (rect[1] / ratio).toInt(),
                        (rect[2] / ratio).toInt(), (rect[3] / ratio).toInt()), preWidth, preHeight)
                isROI = true
            }

            parameters.pictureFormat = ImageFormat.JPEG
            parameters.jpegQuality = 100
            parameters.setPreviewSize(preWidth, preHeight)
            // Continuous-picture focus is preferred. Otherwise, the else branch below sets auto
            // focus, which later calls autoFocus once.
            if (parameters.supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE // 聚焦
            } else if (parameters.supportedFocusModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                DebugLog.error(TAG, "聚焦else")
                parameters.focusMode = Camera.Parameters.FOCUS_MODE_AUTO // 自动聚焦
            }

            camera!!.parameters = parameters
            // The finder overlay is added only once and survives camera reopenings. It is sized to
            // the screen, with an inner frame smaller by the two margin dimensions.
            if (null == viewFinderView) {  // 添加识别框View，放在ScanBankCardAct顶层
                viewFinderView = ViewFinderView(context)
                viewFinderView?.setSize(ListUtils.getScreenWidth(context),
                        ListUtils.getScreenHeight(context),
                        ListUtils.getScreenWidth(context) - resources.getDimensionPixelSize(R.dimen.margin_36dp),
                        ListUtils.getScreenHeight(context) - resources.getDimensionPixelSize(R.dimen.margin_32dp))
                rel_surface.addView(viewFinderView)
            }

            // This runs on every preview frame until releaseCamera or a successful recognition
            // clears it.
            camera!!.setPreviewCallback(object : Camera.PreviewCallback {
                override fun onPreviewFrame(bytes: ByteArray?, cam: Camera?) {
                    val resultStatus = IntArray(4)//识别结果状态
                    counter++
                    // 开启同时，执行识别操作
                    if (counter == 2) {
                        counter = 0
                        val order_card_key = CharArray(30)
                        val cardNumber = IntArray(1)
                        // 订单卡号识别，调用RecognizeNV21（）函数进行识别
                        val cardRStatus = IntArray(32000)
                        val isRecognizeCard = bankCardAPI.RecognizeNV21(bytes, preWidth, preHeight, resultStatus, order_card_key, 30, cardNumber, cardRStatus)
                        // Success needs all four status flags equal to 1 and a return value of 0;
                        // any other frame is simply ignored.
                        if ((resultStatus[0] == 1 && resultStatus[1] == 1
                                        && resultStatus[2] == 1 && resultStatus[3] == 1) && isRecognizeCard == 0) {
                            if (null != cam)
                                // Preview stops before the kernel is uninitialized, so no further
                                // frame reaches the released kernel.
                                cam.stopPreview()

                            bankCardAPI.WTUnInitCardKernal()
                            isKernelReleased = true

                            mVibrator = application.getSystemService(Service.VIBRATOR_SERVICE) as Vibrator
                            mVibrator.vibrate(100)

                            val data = Intent()
                            // The whole 30-element array is returned, including any unwritten
                            // trailing characters.
                            data.putExtra("result", order_card_key)
                            setResult(Activity.RESULT_OK, data)
                            finish()

                            if (null != cam) {
                                cam.setPreviewCallback(null)
                            }
                        }
                    }
                }
            })
            camera?.startPreview()  // 开启预览
            // autoFocus needs a running preview, so it is called only after startPreview.
            if (parameters.focusMode == Camera.Parameters.FOCUS_MODE_AUTO) {
                camera?.autoFocus { success, camera -> DebugLog.error(TAG, "autoFocus  success") }
            }
        } catch (e: Exception) {
            // Any error ends setup silently, which can leave an opened camera without a preview.
            e.printStackTrace()
        }
    }

    /**
     * The parameter shadows the field, and the field is not cleared here, so callers set camera to
     * null themselves. The callback is cleared before release, and errors are ignored.
     */
    fun releaseCamera(camera: Camera?) {
        try {
            if (null != camera) {
                camera!!.setPreviewCallback(null)
                camera!!.stopPreview()
                camera!!.release()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 获取相机权限，包括判断权限是否被拒的逻辑
     */
    fun checkCameraPermission(isShouldReq: Boolean) {
        // When granted, the panel is hidden, the flash switch is enabled and the camera opens only
        // if none is open. When denied with isShouldReq false, nothing changes.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            line_no_permission.visibility = View.GONE
            img_flash_switch.setImageResource(R.mipmap.img_flash_open)
            line_flash_switch.isEnabled = true
            tv_flash_switch.isEnabled = true
            if (null == camera) {
                this.openCamera(surfaceView.holder)
            }
        } else {
            if (isShouldReq) {
                ActivityCompat.requestPermissions(this,
                        arrayOf(Manifest.permission.CAMERA),
                        requestCameraPermission)
            }
        }
    }

    /**
     * 权限没有打开时，去到设置界面
     */
    private fun onSettingsClick(activity: ScanBankCardAct, view: View) {
        SettingsNavigator.openSettings(context)
        AnalyticsTracker.logEvent(context,"setting_allow_using_camera_identity_verification")
    }

    /**
     * 返回
     */
    private fun onBackClick(activity: ScanBankCardAct, view: View) {
        // The camera is released here immediately, before the activity exits, rather than waiting
        // for onStop.
        if (null != camera) {
            this.releaseCamera(camera)
            camera = null
        }
        activity.exitCurrentActivity()
        if(isRecognizedFailed){
            AnalyticsTracker.logEvent(context,"back_automatic_verification_fail")
        }else{
            AnalyticsTracker.logEvent(context,"back_take_photo_identity_verification")
        }

    }

    /**
     * 切换闪关灯
     */
    private fun onFlashSwitchClick(activity: ScanBankCardAct, view: View) {
        // Flash only toggles on devices that report a flash and while a camera is open. The mode
        // is read back from the camera, so the toggle follows its actual state.
        if (activity.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            if (null != activity.camera) {
                val parmeter = activity.camera?.parameters
                val flashMode = parmeter?.flashMode
                if (flashMode == Camera.Parameters.FLASH_MODE_TORCH) {
                    parmeter?.flashMode = Camera.Parameters.FLASH_MODE_OFF
                    parmeter?.exposureCompensation = 0
                    img_flash_switch.setImageResource(R.mipmap.img_flash_open)
                    tv_flash_switch.setText(getString(R.string.s10_111))
                    AnalyticsTracker.logEvent(context,"flash_on_take_photo_identity_verification")
                } else {
                    parmeter?.flashMode = Camera.Parameters.FLASH_MODE_TORCH
                    // The torch is paired with an exposure compensation of -1; turning it off
                    // resets the compensation to 0.
                    parmeter?.exposureCompensation = -1
                    img_flash_switch.setImageResource(R.mipmap.img_flash_close)
                    tv_flash_switch.setText(getString(R.string.s10_112))
                    AnalyticsTracker.logEvent(context,"flash_off_take_photo_identity_verification")
                }
                camera?.parameters = parmeter
            }
        }
    }

}
