/*
 * Hosts the app's WebView page and links it to native features: camera and gallery uploads, QR
 * scanning, a payment-app result, location, NFC, a second-screen page and opening files. Native
 * results go back to the page by posting a "javascript:" URL to the WebView's loadUrl, which calls
 * page functions such as scanCode, getScanData, getPay, getLocation and reqSeqId. File chooser
 * callbacks from the chrome client are held in mUploadMessage or filePathCallback while
 * showOptions leads to a camera, gallery or cancel outcome. Then onActivityResult or
 * cancelOperation hands back one value and clears the field. EventBus messages, delivered on the
 * main thread, carry login and payment outcomes, so registering in onCreate is paired with
 * unregistering in onDestroy.
 */
package cn.talrolor.core.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaRouter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import cn.talrolor.core.NFC.NFCUtils;
import cn.talrolor.core.R;
import cn.talrolor.core.interfaze.OpenFileChooserCallBack;
import cn.talrolor.core.interfaze.PromptButtonListener;
import cn.talrolor.core.utils.CommonUtils;
import cn.talrolor.core.utils.FileUtil;
import cn.talrolor.core.utils.KeyboardChangeListener;
import cn.talrolor.core.utils.MatchArray;
import cn.talrolor.core.utils.MyEvent;
import cn.talrolor.core.utils.UIUtil;
import cn.talrolor.core.utils.download.DownlManagerListener;
import cn.talrolor.core.utils.download.DownloadManager;
import cn.talrolor.core.web.AndroidInterface;
import cn.talrolor.core.web.MyWebChromeClient;
import cn.talrolor.core.web.MyWebViewClient;
import cn.talrolor.core.widget.PromptButton;
import cn.talrolor.core.widget.PromptDialog;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.king.zxing.CameraScan;
import com.king.zxing.CaptureActivity;

import ecomm.lib_comm.permission.UsesPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OpenFileChooserCallBack so the chrome client can pass the page's file input requests
 * here.
 */
public class MainActivity extends AppCompatActivity implements OpenFileChooserCallBack {


    // Request codes for scanning and for the payment apps
    public static final int REQUEST_CODE_SCAN_QRCODE = 0x3333;
    /**
     * The two scan codes choose how onActivityResult formats a scan. The plain one sends the whole
     * text to scanCode, and the POS one splits it into a list for getScanData.
     */
    public static final int REQUEST_CODE_SCAN_QRCODE_POS = 0x4444;
    /**
     * Results for this code are read from the "RESPONSE" extra and sent to getPay. No branch in
     * onActivityResult tests REQUEST_CODE_HUIFU_PAY.
     */
    public static final int REQUEST_CODE_TONGLIAN_PAY = 0x6666;
    public static final int REQUEST_CODE_HUIFU_PAY = 0x5555;


    /**
     * Public so the JavaScript bridge and the web clients, which get this activity, can reach the
     * page.
     */
    public WebView webView;

    /**
     * Set by gotoCamera to where the camera writes. onActivityResult falls back to it when the
     * returned intent carries no data URI.
     */
    private Uri photoUri;
    private final int CAMERA_ID = 1; // take a photo with the camera
    private final int ALBUM_ID = 2;  // pick from the gallery
    private final int CANCEL_ID = 3; // cancel
    private final int REQUEST_CHOOSEFILE = 4; // file chooser
    private static final int REQUEST_CODE_PICK_IMAGE = 0x1111;  // request code for picking an image
    private static final int REQUEST_CODE_TAKE_CAMERA = 0x2222; // request code for taking a photo
    /**
     * Shared between onEventMainThread and the Runnable it posts. The Runnable reads the field
     * when it runs, not when it is posted.
     */
    private String jsString;
    private PromptDialog promptDialog;
    private File tempFile; // file for the photo being taken
    /**
     * Chooser callback of the single-Uri form. It is filled by openFileChooserCallBack.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Array form, filled by openFileChooser5CallBack. Only one of the two is normally set for a
     * request, but every completion path checks and clears both.
     */
    private ValueCallback<Uri[]> filePathCallback;

    private Intent mSourceIntent;
    private KeyboardChangeListener mKeyboardChangeListener;

    /**
     * Created lazily by initLocate. onDestroy releases it only if it was ever created.
     */
    private AMapLocationClient mlocationClient = null;
    /**
     * Created and shown by showPresentation on an external display, and dismissed by
     * closePresentation.
     */
    private MiniActivity miniActivity;

    /**
     * Handed to the page's reqSeqId when an Alipay or Wxpay event arrives. The values are set
     * outside this class.
     */
    public String alipaySid = "";
    public String wxpaySid = "";

    @Override
    protected void onResume() {
        super.onResume();
        // NFC foreground dispatch may only be active while the activity is in the foreground.
        // Enabling it here routes tag intents to onNewIntent instead of other apps.
        if (NFCUtils.mNfcAdapter != null)
            NFCUtils.mNfcAdapter.enableForegroundDispatch(this, NFCUtils.mPendingIntent, NFCUtils.mIntentFilter, NFCUtils.mTechList);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Foreground dispatch must be turned off before the activity leaves the foreground,
        // mirroring onResume.
        if (NFCUtils.mNfcAdapter != null)
            NFCUtils.mNfcAdapter.disableForegroundDispatch(this);
    }

    /**
     * With foreground dispatch on, scanned tags arrive here as new intents to this running
     * activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The tag contents and ID are only logged. Any exception from reading them is caught, so a
        // bad tag cannot crash the activity.
        try {
            String num = NFCUtils.readNFCFromTag(intent);
            Log.e("NFC",num);
            String idNumber = NFCUtils.readNFCId(intent);
            Log.e("CFN",idNumber);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the WebView before registering with EventBus, so an event can never arrive while
     * webView is still null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.webView);
        initWebView();
        // Register for events
        EventBus.getDefault().register(this);
    }

    /**
     * Configures the WebView, attaches the clients and the "android" bridge, and loads
     * UIUtil.url(). On a cashier build with a mini screen, it also opens the customer-facing page.
     */
    private void initWebView() {

        WebSettings webSetting = webView.getSettings();
        // LOAD_CACHE_ELSE_NETWORK serves cached copies even if expired, which is why onDestroy
        // clears the cache.
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSetting.setDomStorageEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new MyWebChromeClient(MainActivity.this));
        webView.setWebViewClient(new MyWebViewClient(MainActivity.this));
        // Page scripts reach AndroidInterface as window.android. JavaScript must be enabled above
        // for the interface to be usable.
        webView.addJavascriptInterface(new AndroidInterface(MainActivity.this), "android");
        webView.loadUrl(UIUtil.url());

        // showPresentation runs right after checkPermission without waiting for the settings page
        // to return. The customer screen is therefore attempted whether or not the overlay
        // permission has been granted yet.
        if (UIUtil.isHaveMiniScreen() && UIUtil.isCashier()) {
            // Request the overlay permission if missing, then show the customer-facing screen
            checkPermission();
            showPresentation();
        }
    }

    /**
     * Below API 23 overlay drawing is granted at install time, so nothing is checked there.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// the overlay permission is granted at runtime from API 23
            if (!Settings.canDrawOverlays(this)) {
                // open the overlay permission settings page
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + this.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Request code 100 is not handled in onActivityResult, so the outcome is only seen
                // on a later call to canDrawOverlays.
                this.startActivityForResult(intent, 100);
            } else {
                Log.e("TAG", "Permission gained.");
            }
        }
    }


    /**
     * Uses the display of the selected live-audio media route as the second screen. With no route,
     * a toast is shown. With a route but no presentation display, nothing happens.
     */
    private void showPresentation() {
        MediaRouter.RouteInfo route = ((MediaRouter) this.getSystemService(Context.MEDIA_ROUTER_SERVICE)).getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_AUDIO);
        if (route != null) {
            final Display presentationDisplay = route.getPresentationDisplay();
            if (presentationDisplay != null) {
                miniActivity = new MiniActivity(this, presentationDisplay, UIUtil.url() + "/#/consumer");
                miniActivity.show();
            }
        } else {
            Toast.makeText(MainActivity.this, "\u4e0d\u652f\u6301\u5206\u5c4f", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Nulling the field after dismiss lets closePresentation be called repeatedly, as onDestroy
     * does.
     */
    private void closePresentation() {
        if (miniActivity != null) {
            miniActivity.dismiss();
            miniActivity = null;
        }


    }


    /**
     * The page asked for a file through the single-Uri callback. The callback is stored and the
     * source sheet is shown.
     */
    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        Log.e("FileChooser", "openFileChooserCallBack");
        mUploadMessage = uploadMsg;
        showOptions();
    }

    /**
     * Same flow for the Uri[] form. fileChooserParams and the accept type are ignored, so the
     * sheet always offers camera or gallery.
     */
    @Override
    public void openFileChooser5CallBack(WebView mWebView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
        Log.e("FileChooser", "openFileChooser5CallBack");
        filePathCallback = uploadMsg;
        showOptions();
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver on the UI thread. Keys are matched with contains, and
     * a later matching block overwrites jsString from an earlier one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyEvent event) {
        Log.e("Tag", "onEventMainThread\u6536\u5230\u4e86\u6d88\u606f\uff1a" + "Key:" + event.getKey() + "Msg:" + event.getMsg());

        // Login events go to wxlogin or codeCallback depending on the build. For other builds
        // jsString is not changed here.
        if (event.getKey().contains("WXLogin")) {
            if (UIUtil.isCtyw()) {
                jsString = "javascript:wxlogin('" + event.getMsg() + "')";

            } else if (UIUtil.isDriver() || UIUtil.isBjw()) {
                jsString = "javascript:codeCallback('" + event.getMsg() + "')";
            }
        }


        // Resets the app-wide aliPay flag after the result is passed on, so a later event starts
        // from false.
        if (event.getKey().contains("Alipay")) {

            jsString = "javascript:reqSeqId('" + alipaySid + "')";
            MyApplication.getInstance().aliPay = false;
        }

        if (event.getKey().contains("Wxpay")) {
            jsString = "javascript:reqSeqId('" + wxpaySid + "')";
            MyApplication.getInstance().wxPay = false;
        }
        Log.e("TAG", "JS\u6ce8\u5165: " + jsString);
        // Posting defers the call until the WebView's message queue runs it, after the current
        // event handling finishes.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(jsString);
            }
        });

    }


    /**
     * Handles results from every activity this class starts: image pick, camera, both scan modes,
     * and the payment app.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {


        // For the two image codes, the return below leaves the whole method when no chooser
        // callback is pending. The other request codes never reach it.
        if (requestCode == REQUEST_CODE_PICK_IMAGE || requestCode == REQUEST_CODE_TAKE_CAMERA) {
            // Nothing is waiting for a file, for example after the page already received a cancel.
            if (mUploadMessage == null && this.filePathCallback == null) {
                return;
            }
            // The WebView chooser callbacks must each receive one value, null when nothing was
            // chosen. Otherwise the page cannot open a chooser again.
            if (resultCode == RESULT_CANCELED) {  // the user cancelled the upload
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                if (this.filePathCallback != null) {
                    this.filePathCallback.onReceiveValue(null);
                    this.filePathCallback = null;
                }
            } else if (resultCode == RESULT_OK) {  // a file was chosen
                // Gallery picks return the image in intent.getData(). A camera with EXTRA_OUTPUT
                // writes to photoUri and usually returns no data, so the second check covers that
                // case.
                Uri result = null;
                if (intent != null && intent.getData() != null) {  // picked from local files
                    result = intent.getData();
                }
                if (result == null && this.photoUri != null) {  // taken with the camera
                    result = photoUri;
                }
                // Builds the one-element array that the Uri[] callback expects from the same
                // result.
                Uri[] results = new Uri[]{result};
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
                if (this.filePathCallback != null) {
                    this.filePathCallback.onReceiveValue(results);
                    this.filePathCallback = null;
                }
            }
        }

        // The scanned text is converted by toJsArgument before it is placed inside the script URL.
        if (requestCode == REQUEST_CODE_SCAN_QRCODE && resultCode == RESULT_OK) {
            if (intent != null) {
                String data = CameraScan.parseScanResult(intent);
                String argument = toJsArgument(data);
                webView.post(() -> {
                    String jsString = "javascript:scanCode(" + argument + ")";
                    Log.e("AAAABBBB", jsString);
                    webView.loadUrl(jsString);
                });
            }
        }

        // Example: a scan of "1234567890" is longer than 7 characters, so the list becomes
        // ["1234567","890"]. A scan of exactly 7 characters or fewer gives a single-element list.
        if (requestCode == REQUEST_CODE_SCAN_QRCODE_POS && resultCode == RESULT_OK) {
            if (intent != null) {

                String data = CameraScan.parseScanResult(intent);
                List<String> list = new ArrayList<>();
                if (data.length() > 7) {
                    String money = data.substring(0, 7);
                    String code = data.substring(7, data.length());
                    list.add(money);
                    list.add(code);
                } else {
                    list.add(data);
                }
                // Gson turns the list into a JavaScript array literal, such as ["1234567","890"],
                // passed directly as getScanData's argument.
                String gsonStr = new Gson().toJson(list);

                webView.post(() -> {
                    String jsString = "javascript:getScanData(" + gsonStr + ")";
                    Log.e("AAAA", jsString);
                    webView.loadUrl(jsString);
                });
            }
        }

        // Only a successful result with data is forwarded. Cancelled payments send nothing to the
        // page.
        if (requestCode == REQUEST_CODE_TONGLIAN_PAY && resultCode == RESULT_OK && intent != null) {
            String result = toJsArgument(intent.getStringExtra("RESPONSE"));
            webView.post(() -> {
                String jsString = "javascript:getPay(" + result + ")";
                webView.loadUrl(jsString);

            });
        }

    }

    /**
     * Turns text into a JavaScript argument. Text that parses as one complete JSON value is
     * re-serialised as that value, so {"a":1} stays an object literal. Anything else throws from
     * the parser and is quoted as a JSON string, so quotes and backslashes stay inside the
     * literal.
     */
    private static String toJsArgument(String value) {
        Gson gson = new Gson();
        String json;
        try {
            // The parser throws a RuntimeException subclass when the text is not a single JSON
            // value, for example when words are separated by a space and input is left over.
            JsonElement element = new JsonParser().parse(value);
            json = gson.toJson(element);
        } catch (RuntimeException e) {
            json = gson.toJson(value);
        }
        return json.replace("%", "\\u0025");
    }

    /**
     * Back first walks the page history, then closes an open source sheet, and only then finishes
     * the activity.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();// go back to the previous page
        } else {
            // Closing the sheet with Back counts as a cancel, so the pending chooser callback
            // still gets its null value.
            if (promptDialog != null && promptDialog.isShowing()) {
                cancelOperation();
                promptDialog.dismiss();
            } else {
                finish();
            }
        }
    }

    /**
     * Releases everything the activity started: the web cache on disk and in memory, the second
     * screen, the location client and the EventBus registration.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.clearCache(true);
        closePresentation();
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        // Unregister from events
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the dialog for choosing the image source.
     */
    public void showOptions() {
        // The dialog is created once and reused for later chooser requests.
        if (promptDialog == null) {
            promptDialog = new PromptDialog(this);
        }
        // Button IDs route each tap to its action. The camera and gallery choices first go through
        // a permission check.
        PromptButtonListener listener = new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                switch (button.getId()) {
                    case CAMERA_ID:
                        cameraPermissionCheck();
                        break;
                    case ALBUM_ID:
                        photoPermissionCheck();
                        break;
                    case CANCEL_ID:
                        cancelOperation();
                        break;
                }
            }
        };
        // The cancel button is given an explicit color so it stands apart from the two action
        // buttons.
        PromptButton cancel = new PromptButton(CANCEL_ID, "\u53d6\u6d88", listener);
        cancel.setTextColor(Color.parseColor("#0076ff"));
        promptDialog.showAlertSheet("", true, cancel,
                new PromptButton(CAMERA_ID, "\u62cd\u7167", listener),
                new PromptButton(ALBUM_ID, "\u4ece\u76f8\u518c\u9009\u62e9", listener));
    }

    /**
     * requestCode is passed through unchanged, so the caller picks which onActivityResult branch
     * formats the scan. The scanner opens only after the camera permission is granted.
     */
    public void scan(int requestCode) {
        new UsesPermission(MainActivity.this, Manifest.permission.CAMERA) {
            @Override
            protected void onTrue(ArrayList<String> permissions) {
                Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                intent.putExtra("key_title", "\u626b\u4e00\u626b");
                // Continuous scanning is off, so the scanner returns after one code.
                intent.putExtra("key_continuous_scan", false);
                startActivityForResult(intent, requestCode);
            }
        };
    }


    // =================== Take a photo or pick an image from the gallery for upload ====================

    /**
     * Opens the gallery.
     */
    private void gotoPhoto() {
        // Wrapping the pick in a chooser lets the user pick the gallery app. The result comes back
        // under REQUEST_CODE_PICK_IMAGE.
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intentFromGallery, "\u8bf7\u9009\u62e9\u56fe\u7247"), REQUEST_CODE_PICK_IMAGE);

    }

    /**
     * Opens the camera.
     */
    private void gotoCamera() {
        // Creates the target file first so the camera has a location to write the photo to.
        // photoUri is reused in onActivityResult.
        String fileName = CommonUtils.getPhotoFileName() + ".jpg";
        tempFile = FileUtil.createFile(FileUtil.PATH.ETC_PHOTO, fileName);
        // launch the camera
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // newer versions need a FileProvider content URI instead of a file URI
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // setFlags replaces any earlier flags and grants the camera app write access to the
            // content URI.
            cameraIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The authority must match the FileProvider declared for this package with the
            // ".fileProvider" suffix, or getUriForFile throws.
            photoUri = FileProvider.getUriForFile(this, UIUtil.getContext().getPackageName() + ".fileProvider", tempFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        } else {
            photoUri = Uri.fromFile(tempFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        }
        // Shares REQUEST_CODE_TAKE_CAMERA with the result handling in onActivityResult.
        startActivityForResult(Intent.createChooser(cameraIntent, "\u62cd\u7167"), REQUEST_CODE_TAKE_CAMERA);
    }

    /**
     * Cancels the chooser and tells the page that nothing was chosen.
     */
    private void cancelOperation() {
        // Gives each pending chooser callback its required single null answer, then clears it so
        // it is never answered twice.
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }


    /**
     * Camera and gallery permission checks.
     */

    private void cameraPermissionCheck() {
        // The camera opens only from onTrue, so denying the permission leaves the chooser callback
        // pending until cancel or Back.
        new UsesPermission(MainActivity.this, Manifest.permission.CAMERA) {
            @Override
            protected void onTrue(ArrayList<String> permissions) {
                gotoCamera();
            }
        };
    }

    private void photoPermissionCheck() {
        new UsesPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) {
            @Override
            protected void onTrue(ArrayList<String> permissions) {
                gotoPhoto();
            }
        };
    }


    /**
     * Sets up AMap location and reports one position to the page.
     */
    private void initLocate() {
        // The key and privacy-consent calls come before the client is constructed. The constructor
        // declares a checked exception, which is why the block is wrapped in try.
        try {

            AMapLocationClient.setApiKey(UIUtil.aMapAppKey());
            AMapLocationClient.updatePrivacyShow(MainActivity.this, true, true);

            AMapLocationClient.updatePrivacyAgree(MainActivity.this, true);

            mlocationClient = new AMapLocationClient(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // location options
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // high accuracy mode
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Driver builds set the SignIn purpose on the options. Other builds keep only
        // high-accuracy mode.
        if (UIUtil.isDriver()) {
            mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        }
        // The 10000 ms interval rarely matters, because the listener stops and destroys the client
        // after its first callback.
        mLocationOption.setInterval(10000);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                Log.e("options", "\u5f00\u59cb\u5b9a\u4f4d");
                // An error code of 0 means a valid fix. Either outcome sends one getLocation call
                // to the page. On failure it is called with no arguments.
                if (location != null) {
                    if (location.getErrorCode() == 0) {
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();
                        Log.e("options", "\u5b9a\u4f4d\u6210\u529f~" + longitude + latitude);
                        webView.post(() -> {
                            String jsString = "javascript:getLocation(" + longitude + "," + latitude + ")";
                            webView.loadUrl(jsString);

                        });
                        // stop locating
                        mlocationClient.stopLocation();
                        // release the client
                        mlocationClient.onDestroy();
                    } else {
                        Log.e("options", "\u5b9a\u4f4d\u5931\u8d25~");

                        webView.post(() -> webView.loadUrl("javascript:getLocation()"));
                        // Stopping and destroying the client on failure too keeps the attempt to a
                        // single report.
                        mlocationClient.stopLocation();
                        mlocationClient.onDestroy();
                    }
                }
            }
        });
        // start locating
        mlocationClient.startLocation();

    }

    /**
     * Location via the platform LocationManager.
     */

    private LocationManager locationManager = null;
    /**
     * Kept in a field so the listener can remove itself from locationManager after a fix.
     */
    private LocationListener listener = null;

    /**
     * Used for driver builds. It asks the best enabled provider for one update and reports it to
     * getLocation.
     */
    private void startLocation() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // best enabled provider
        String provider = locationManager.getBestProvider(new Criteria(), true);
        // A null location sends getLocation() with no arguments, the same shape the page gets on
        // any failure.
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (location != null) {

                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    Log.e("options", "\u5b9a\u4f4d\u6210\u529f~" + longitude + latitude);
                    webView.post(() -> {
                        String jsString = "javascript:getLocation(" + longitude + "," + latitude + ")";
                        webView.loadUrl(jsString);

                    });
                    // requestSingleUpdate already delivers only once. Removing the listener makes
                    // sure no further updates follow.
                    locationManager.removeUpdates(listener);

                } else {
                    webView.post(() -> webView.loadUrl("javascript:getLocation()"));
                }
            }
        };
        // request a single position update
        locationManager.requestSingleUpdate(provider, listener, null);

    }

    /**
     * Checks location settings and permissions, then starts locating.
     */
    public void permissionCheck() {
        // If location services are off, permissions are not requested and the page gets an empty
        // getLocation() at once.
        if (UIUtil.isLocationEnabled()) {
            Log.e("\u4f4d\u7f6e\u4fe1\u606f", "\u6253\u5f00\u4e86");
            new UsesPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION) {
                @Override
                protected void onTrue(ArrayList<String> permissions) {
                    Log.e("\u6743\u9650\u83b7\u53d6", "\u5df2\u83b7\u53d6\u5b9a\u4f4d\u6743\u9650~");
                    if (UIUtil.isDriver()) {
                        Log.e("\u5305\u540d", "\u793a\u4f8b\u5e94\u7528~");
                        startLocation();
                    } else {
                        initLocate();
                    }
                }

                // A refused permission is reported like a failed fix, so the page always gets a
                // getLocation call.
                @Override
                protected void onFalse(ArrayList<String> nonPermissions, ArrayList<String> permanentNonPermissions, ArrayList<String> mayForbidPermissions) {
                    super.onFalse(nonPermissions, permanentNonPermissions, mayForbidPermissions);
                    Log.e("\u6743\u9650\u83b7\u53d6", "\u672a\u83b7\u53d6\u5b9a\u4f4d\u6743\u9650~");
                    webView.post(() -> webView.loadUrl("javascript:getLocation()"));
                }
            };
        } else {
            Log.e("\u4f4d\u7f6e\u4fe1\u606f", "\u672a\u6253\u5f00");
            webView.post(() -> webView.loadUrl("javascript:getLocation()"));
        }

    }


    /**
     * Enables NFC foreground dispatch.
     */

    public void nfc() {
        // Uses the same NFCUtils static fields as onResume. If mNfcAdapter is still null here,
        // dispatch starts at the next onResume.
        if (NFCUtils.mNfcAdapter != null) {
            NFCUtils.mNfcAdapter.enableForegroundDispatch(this, NFCUtils.mPendingIntent, NFCUtils.mIntentFilter, NFCUtils.mTechList);
        }
        new NFCUtils(MainActivity.this);
    }


    /**
     * Downloads a file and opens it.
     **/
    public void downLoadDatabase(String downLoadUrl) {
        // Both storage permissions must be granted before the download starts. Without them
        // nothing happens and the page is not told.
        new UsesPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE) {

            @Override
            protected void onTrue(ArrayList<String> permissions) {
                Log.e("\u6743\u9650\u83b7\u53d6", "\u5df2\u83b7\u53d6\u8bfb\u5199\u6743\u9650~");
                Log.e("URL", downLoadUrl);

                new DownloadManager(UIUtil.getContext(), downLoadUrl).setListener(new DownlManagerListener() {
                    @Override
                    public void onSuccess(String fileName) {
                        Intent it = new Intent(Intent.ACTION_VIEW);
                        // The downloaded file is opened through a FileProvider URI with a read
                        // grant, always with the Word document MIME type whatever the file is.
                        it.setDataAndType(FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".fileProvider", new File(fileName)), "application/msword");
                        it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        it.putExtra("PARAMETER_NAME", "PARAMETER_VALUE");
                        startActivity(it);

                    }

                    // A failed download is only printed. Neither the page nor the user is told.
                    @Override
                    public void onFailed(Throwable throwable) {

                        throwable.printStackTrace();

                    }

                    @Override
                    public void onPrepare() {

                    }
                }).download();
            }
        };

    }


    /**
     * Opens an existing file in a specific external viewer app in read-only mode. A missing file
     * does nothing.
     */
    void openFile(String filePath) {
        File file = new File(filePath);
        for (String[] name : MatchArray.array) {

            if (filePath.contains(name[0])) {

                String mime = name[1];
                break;
            }
        }
        // only open files that exist
        if (file.exists()) {
            // A content URI plus FLAG_GRANT_READ_URI_PERMISSION lets the other app read a file
            // private to this one.
            Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);

            Bundle bundle = new Bundle();
            bundle.putString("OpenMode", "ReadOnly");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The target component is set explicitly, so only that one app can handle the intent.
            intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");
            intent.setData(fileUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtras(bundle);
            // If the target app is not installed, startActivity throws. The catch turns that into
            // a short toast instead of a crash.
            try {
                startActivity(intent);
            } catch (Exception e) {

                e.printStackTrace();
                Toast.makeText(this, "\u6ca1\u6cd5\u6253\u5f00\u8be5\u683c\u5f0f\u6587\u4ef6!", Toast.LENGTH_SHORT).show();

            }

        }
    }

}
