/*
 * Camera screen that scans a code and opens the detail page of the scanned product. onResume and
 * the surface callbacks open the camera once a preview surface exists, then create a
 * CaptureActivityHandler for decoding. handleDecode takes a decoded zxing Result and cuts the
 * product number out of its text. goodsn2id turns that number into an id through
 * GoodDetailControler, and getGoodDetail fetches the details and starts ActivityGoodDetail.
 * onPause undoes onResume: it drops the wake lock, stops the handler and closes the camera driver,
 * while MyHandler releases the lock by itself after five minutes.
 */
package com.lanberix.tesibuy.qrcode.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.request.RequestGoodDetail;
import com.lanberix.tesibuy.bean.request.RequestGoodsn2Id;
import com.lanberix.tesibuy.bean.response.ResponseGoodDetail;
import com.lanberix.tesibuy.bean.response.ResponseGoodsn2Id;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.controler.GoodDetailControler;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.exception.KnownException;
import com.lanberix.tesibuy.qrcode.camera.CameraManager;
import com.lanberix.tesibuy.qrcode.decoding.CaptureActivityHandler;
import com.lanberix.tesibuy.qrcode.view.ViewfinderView;
import com.lanberix.tesibuy.ui.activity.ActivityGoodDetail;
import com.lanberix.tesibuy.ui.activity.BaseActivity;
import com.lanberix.tesibuy.utils.LogUtil;
import com.lanberix.tesibuy.utils.ToastUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Vector;

public class CaptureActivity extends BaseActivity implements
        SurfaceHolder.Callback {
    // 扫描位置和分辨率的对应关系
    private final int SCAN_TIP_MARGIN_TOP_H = 55;
    private final int SCAN_TIP_MARGIN_TOP_M = 32;
    private final int SCAN_TIP_MARGIN_TOP_L = 15;
    /**
     * Pixel thresholds for changeTextResultLocation: a display wider or taller than 1000 px counts
     * as high resolution, one at least 480 px on both sides as medium, and anything else as low.
     */
    private final int H_MARGIN = 1000;
    private final int L_MARGIN = 480;

    private LinearLayout textResultLayout = null;
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * Whether the preview surface currently exists; surfaceCreated sets it, surfaceDestroyed
     * clears it, and onResume reads it to choose between opening the camera at once and waiting
     * for the callback.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private TextView txtResult;
    private SurfaceView surfaceView;
    /**
     * Last top margin applied by changeTextResultLocation; -1 means none yet, so the first call
     * with any other value lays the tip out.
     */
    private int textResultTopMargin = -1;
    /**
     * True from the end of onCreate until onDestroy; MyHandler checks it so that a delayed message
     * arriving after destruction does nothing.
     */
    private boolean isActivityExist = false;
    public static final String KEY_LAUNCH_TYPE = "launchType";
    public static final String LAUNCH_FROM_TITLE = "title";
    public static final String LAUNCH_FROM_SHORTCUT = "shortcut";
    private PowerManager pManager;
    private PowerManager.WakeLock mWakeLock;
    private MyHandler wakelockHandler;
    private Context mContext;

    // 屏幕唤醒的handler，防止扫描界面长时间唤醒
    static class MyHandler extends Handler {

        /**
         * Held weakly so that the five-minute delayed message queued in onResume does not keep a
         * finished activity in memory.
         */
        WeakReference<CaptureActivity> mRef = null;

        MyHandler(CaptureActivity activity) {
            mRef = new WeakReference<CaptureActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CaptureActivity activity = null;

            if (mRef != null) {
                activity = mRef.get();
            }
            if (activity != null && activity.isActivityExist) {
                activity.releaseWakeLock();
            }
        }
    };

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕常亮
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mContext = getApplicationContext();

        setContentView(R.layout.qr_main);
        initView();

        hasSurface = false;
        // Created in onCreate, which runs before any onResume, so the delayed release message
        // always has a handler to go to.
        wakelockHandler = new MyHandler(this);
        isActivityExist = true;
    }

    /**
     * 初始化控件
     */
    private void initView() {

        super.initTitleView();

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        txtResult = (TextView) findViewById(R.id.txtResult);
        textResultLayout = (LinearLayout) findViewById(R.id.txtResultLayout);
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        String ad_string = getString(R.string.qr_nq_ad_string);

        int winwidth = getWindowManager().getDefaultDisplay().getWidth();
        // The scan frame is taken as three quarters of the window width, centred. For a 1080 px
        // window, width is 810 and left is 135, and the text goes at top = dip2px(25) + 810, below
        // the square frame.
        int width = winwidth /4*3;
        int left = (winwidth - width) / 2;
        int top = CommonMethod.dip2px(this, 25) + width;

        txtResult.setText(ad_string);
        txtResult.layout(left, top, left +txtResult.getWidth(),top + txtResult.getHeight());
    }

    public void changeTextResultLocation(int topMargin, int leftMargin,
                                         int rightMargin) {
        // Skipped when the top margin is unchanged, so repeated calls for the same frame position
        // do no layout work.
        if (textResultTopMargin != topMargin) {
            textResultTopMargin = topMargin;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textResultLayout
                    .getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();  
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // 根据不同的分辨率，来确定底部图案离取景框的距离
            int offset = SCAN_TIP_MARGIN_TOP_M;
            // Example: 720x1280 has a side over 1000, so the offset is 55. 480x800 has no side
            // over 1000 but both sides are at least 480, so it is 32. 320x480 has a width under
            // 480, so it is 15.
            if (dm.widthPixels > H_MARGIN || dm.heightPixels > H_MARGIN) {
                // 高分辨率
                offset = SCAN_TIP_MARGIN_TOP_H;
            } else if (dm.widthPixels >= L_MARGIN && dm.heightPixels >= L_MARGIN) {
                // 中分辨率
                offset = SCAN_TIP_MARGIN_TOP_M;
            } else {
                // 低分辨率
                offset = SCAN_TIP_MARGIN_TOP_L;
            }

            // The tip sits offset pixels below the given top margin, and the side margins are used
            // as given.
            lp.topMargin = topMargin + offset;
            lp.leftMargin = leftMargin;
            lp.rightMargin = rightMargin;
            textResultLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // CameraManager在这里初始化，而不是在onCreate()中
        CameraManager.init(getApplication());

        pManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A new screen-bright wake lock is made on every resume; ON_AFTER_RELEASE keeps the screen
        // lit a little longer once the lock is released.
        mWakeLock = pManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "CAMERA_LOCK");
        mWakeLock.acquire();
        // Message 0 reaches MyHandler after 5 * 60 * 1000 = 300000 ms (five minutes) and releases
        // the lock if the activity still exists; onPause removes the message if the user leaves
        // earlier.
        wakelockHandler.sendEmptyMessageDelayed(0, 5 * 60 * 1000);

        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // Activity在paused时但不会stopped,因此surface仍旧存在；
            // surfaceCreated()不会调用，因此在这里初始化camera
            initCamera(surfaceHolder);
        } else {
            // 重置callback，等待surfaceCreated()来初始化camera
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Reset on each resume; these values are read only when initCamera builds a new
        // CaptureActivityHandler.
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseWakeLock();
        // The pending release of this lock is dropped; the next resume posts its own.
        wakelockHandler.removeMessages(0);

        if (mWakeLock != null) {
            mWakeLock.release();
        }
        // The handler is stopped and the field cleared before the camera driver closes, so the
        // next initCamera, which builds a handler only when the field is null, starts a fresh one.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        if (CameraManager.get() != null) {
            CameraManager.get().closeDriver();
        }
        CameraManager.get().clear();
    }

    private void releaseWakeLock() {
        // Nulling the field after release lets this run from both MyHandler and onPause without
        // releasing the same lock again.
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (decodeFormats != null) {
            decodeFormats.clear();
            decodeFormats = null;
        }
        System.gc();
        // From here on, a release message still queued in MyHandler is ignored.
        isActivityExist = false;
    }

    /**
     * 初始化Camera
     *
     * @param surfaceHolder
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        // If opening the camera throws an IOException or a RuntimeException, the method returns
        // without a message, no CaptureActivityHandler is created, and getHandler keeps returning
        // null.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // Built once per camera opening; onPause clears it.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats,
                    characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        boolean isFocus = true;
        String strFocusMode;

        // Nothing happens until CameraManager has a camera.
        if (CameraManager.camera != null) {
            strFocusMode = CameraManager.camera.getParameters().getFocusMode();

            // Example: a camera in continuous-picture mode matches none of auto, infinity or
            // macro, so isFocus turns false and the branch below runs; in auto mode nothing is
            // done.
            if (!"auto".equals(strFocusMode)
                    && !"infinity".equals(strFocusMode)
                    && !"macro".equals(strFocusMode)) {
                isFocus = false;
            }
            if (!isFocus) {
                // Hands the changed surface to CameraManager and, if decoding is running, posts
                // decode_failed to the decode handler.
                CameraManager.get().surfaceChanged(holder);
                if (handler != null) {
                    handler.sendEmptyMessage(R.id.decode_failed);
                }
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard stops a second surfaceCreated for the same surface from opening the camera
        // twice; when the surface already exists, onResume opens the camera itself instead.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that the next onResume registers the callback and waits for a new surface
        // instead of opening the camera at once.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Null while paused, or when the camera failed to open.
     */
    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * 最终处理返回的信息
     */
    public void handleDecode(Result rawResult, boolean playBeep) {
        String result = rawResult.getText();
        // An empty decode shows an error toast and closes the scanner.
        if (TextUtils.isEmpty(result)) {
            ToastUtil.show(mContext, "扫描结果错误，请重新扫描！", false);
            finish();
        } else {
            // This keeps the text after the "####evberex:" marker, which is 12 characters long.
            String goodsn = result.substring(result.indexOf("####evberex:") + 12);
            // Example: "####evberex:A0012" gives "A0012". If the marker is missing, indexOf
            // returns -1, so the text from index 11 on is used, and a text shorter than 11
            // characters makes substring throw. An empty number sends no request.
            if (!TextUtils.isEmpty(goodsn)) {
                goodsn2id(goodsn);
            }
            LogUtil.d("aaaa::" + rawResult.getText());
        }
    }

    private void goodsn2id(String goodsn) {
        // Looks up the goods id for the scanned number first; only on success is the id passed to
        // getGoodDetail, so the two requests run in that order.
        RequestGoodsn2Id rg2i = new RequestGoodsn2Id();
        rg2i.goods_sn = goodsn;

        IControlerContentCallback icc = new IControlerContentCallback() {
            @Override
            public void handleSuccess(String content) {
                try {
                    // A KnownException from parsing goes to handleKnownException and any other
                    // exception to handleException; in either case no detail request is made.
                    ResponseGoodsn2Id result = ResponseGoodsn2Id.parseJson(content);
                    getGoodDetail(result.goods_id);
                } catch (KnownException ke) {
                    CommonMethod.handleKnownException(context, ke, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonMethod.handleException(context, e);
                }
            }

            @Override
            public void handleError(Exception e) {
                // Errors reported by the controller are shown through handleException, and the
                // scanner stays open.
                CommonMethod.handleException(context, e);
            }
        };

        GoodDetailControler gdc = new GoodDetailControler(mContext);
        gdc.getGoodIdViaGoodsn(rg2i, icc);
    }

    @Override
    public void onClick(View v) {
        // Only the title back icon is handled, and tapping it closes the scanner.
        if (v == ivTitleBack) {
            finish();
        }
    }

    @Override
    protected void initTitle() {
        tvTitleName.setText("二维码");
        ivTitleBack.setVisibility(View.VISIBLE);
        // The activity itself is the click listener, so taps on the back icon reach onClick.
        ivTitleBack.setOnClickListener(this);
    }

    @Override
    protected void getGoodDetail(String goodId) {
        // Fetches the full details for the id and, on success, opens ActivityGoodDetail with the
        // parsed response under the extra "good_detail".
        RequestGoodDetail rgd = new RequestGoodDetail();
        rgd.goodsId = goodId;

        GoodDetailControler controler = new GoodDetailControler(context);
        controler.getGoodDetail(rgd, new IControlerContentCallback() {
            @Override
            public void handleSuccess(String content) {
                try {
                    ResponseGoodDetail rgd = ResponseGoodDetail.parseJson(content);
                    // FLAG_ACTIVITY_CLEAR_TOP brings an ActivityGoodDetail already in the task to
                    // the front and closes the activities above it, instead of stacking another;
                    // the screen held in context is then finished.
                    Intent intent = new Intent(context,
                            ActivityGoodDetail.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("good_detail", rgd);
                    context.startActivity(intent);
                    context.finish();
                } catch (KnownException ke) {
                    CommonMethod.handleKnownException(context, ke, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonMethod.handleException(context, e);
                }
            }

            @Override
            public void handleError(Exception e) {
                CommonMethod.handleException(context, e);
            }
        });
    }
}
