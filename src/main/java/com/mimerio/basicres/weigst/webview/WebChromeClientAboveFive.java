/*
 * Handles file-input requests from a WebView by opening a system chooser that offers gallery or
 * file picking plus camera capture. onShowFileChooser stores the page's callback, prepares output
 * uris for photo and video capture based on the input's accept types, and starts the chooser with
 * request code 10000. The host activity must pass that result to onActivityResultInternal, which
 * builds the uri array from the returned intent or from a capture output file and hands it back.
 * The stored callback and the capture uris are the state these two calls share.
 */
package com.mimerio.basicres.weigst.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stores the WebView upload callback and the capture target uris between launching the chooser and
 * receiving its result.
 */
public class WebChromeClientAboveFive extends BaseWebChromeClient {
    private AppCompatActivity mActivity;
    private ValueCallback<Uri[]> mUploadCallbackAboveFive;
    private Uri fileUri;
    private Uri videoUri;
    private Uri uri;

    public WebChromeClientAboveFive(AppCompatActivity mActivity) {
        this.mActivity = mActivity;
    }

    String fileName = File.separator + "ALH/my.png";

    /*
     * 选择文件
     * @param webView
     * @param filePathCallback
     * @param fileChooserParams
     * @return
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning true below obliges this client to call the callback exactly once, which
        // happens in onActivityResultInternal.
        mUploadCallbackAboveFive = filePathCallback;
        mUploadCallbackAboveFive = filePathCallback;
        String[] acceptTypes = getSafeAcceptedTypes(fileChooserParams);

        List<Intent> cameraIntents = new ArrayList<>();
        // Resets the capture uris so a result from this request never picks up a file prepared for
        // an earlier one.
        fileUri = null;
        videoUri = null;
        uri = null;

        // An input with no accept value, or one whose type mentions "image", gets a camera photo
        // option.
        if(acceptsImages(acceptTypes)){
            // Each photo gets a millisecond-stamped name, and mkdirs makes sure the folder exists
            // before the camera app writes to it.
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/alhwzk/"+ System.currentTimeMillis() + ".jpg");
            file.getParentFile().mkdirs();
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            fileUri = getOutputFilename(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= 24) {
                //FileProvider 是一个 ContentProvider 的特殊子类，它通过创建 content://Uri 代替 file:/// Uri ，以此来促进安全的文件分享。
                Uri outFileUri = FileProvider.getUriForFile(mActivity, "com.mimerio.wzk.provider", file);
                this.uri = outFileUri;
            } else {
                this.uri = Uri.fromFile(file);
            }
            // The read grant lets the receiving camera app open the content uri it is given.
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            cameraIntents.add(captureIntent);
        }

        if (acceptsVideo(acceptTypes)) {
            Intent captureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            videoUri = getOutputFilename(MediaStore.ACTION_VIDEO_CAPTURE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            cameraIntents.add(captureIntent);
        }

        Intent contentSelectionIntent;
        // The WebView's own intent keeps the page's accept types. EXTRA_ALLOW_MULTIPLE is set only
        // when the input is in MODE_OPEN_MULTIPLE.
        if (Build.VERSION.SDK_INT >= 21) {
            boolean multiple = fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE;
            contentSelectionIntent = fileChooserParams.createIntent();
            contentSelectionIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        } else {
            contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("*/*");
        }


        // choosing file
        Intent[] intents = cameraIntents.toArray(new Intent[cameraIntents.size()]);
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);

        // The host activity must forward the result for this request code to
        // onActivityResultInternal.
        mActivity.startActivityForResult(chooserIntent, 10000);

        return true;
    }

    @Override
    public void onActivityResultInternal(int resultCode, Intent intent){
        if (mUploadCallbackAboveFive != null) {
            LogUtils.i("pf", "results=mUploadCallbackAboveFive" + resultCode);
            LogUtils.i("pf", "results=mUploadCallbackAboveFive" + intent);

            Uri[] results = null;

            if (resultCode == Activity.RESULT_OK || resultCode == -1) {
                if (intent != null) {
                    LogUtils.i("pf", "results=11111");
                    String dataString = intent.getDataString();
                    String externalStorageState = Environment.getExternalStorageState();

                    LogUtils.i("pf", "results=11111" + dataString);
                    ClipData clipData = intent.getClipData();

                    LogUtils.i("pf", "results=2222" + clipData);
                 // With multiple selection each picked item becomes one entry, e.g. three files
                 // give a three-element array.
                 if (clipData != null) {
                        int numSelectedFiles = clipData.getItemCount();

                        results = new Uri[numSelectedFiles];
                        for (int i = 0; i < numSelectedFiles; i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    // When the intent also carries a data string, that single uri replaces any
                    // clip list built above.
                    if (dataString != null){
                        LogUtils.i("pf", "results=22222");
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                } else {
                    // A capture given EXTRA_OUTPUT returns no data intent, so the output uri set
                    // before launching that was written to is reported.
                    if (hasContent(uri)) {
                        results = new Uri[]{uri};
                    } else if (hasContent(videoUri)) {
                        results = new Uri[]{videoUri};
                    }
                }
            }

            if (results != null) {
                mUploadCallbackAboveFive.onReceiveValue(results);
                LogUtils.i("pf", "results=3333" );
            } else {
                LogUtils.i("pf", "results=4444" );
                mUploadCallbackAboveFive.onReceiveValue(null);
            }
        }
    }

    /**
     * Opening the uri for reading and checking its length tells whether a capture was actually
     * written. A missing uri, an open failure or a zero length all count as empty, while an
     * unknown length of -1 counts as content.
     */
    private boolean hasContent(Uri u) {
        if (u == null) {
            return false;
        }
        try {
            AssetFileDescriptor fd = mActivity.getContentResolver().openAssetFileDescriptor(u, "r");
            if (fd == null) {
                return false;
            }
            long length = fd.getLength();
            fd.close();
            return length != 0;
        } catch (Exception e) {
            return false;
        }
    }

    //可接受的类型
    private String[] getSafeAcceptedTypes(WebChromeClient.FileChooserParams params) {
        // the getAcceptTypes() is available only in api 21+
        // for lower level, we ignore it
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? params.getAcceptTypes()
                : new String[]{};
    }

    private Boolean acceptsImages(String[] types) {
        return isArrayEmpty(types) || arrayContainsString(types, "image");
    }

    private Boolean acceptsVideo(String[] types) {
        return isArrayEmpty(types) || arrayContainsString(types, "video");
    }

    private Boolean arrayContainsString(String[] array, String pattern) {
        for (String content : array) {
            if (content.contains(pattern)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An accept list that is empty or holds a single empty string means no restriction, so both
     * capture options are offered.
     */
    private Boolean isArrayEmpty(String[] arr) {
        // when our array returned from getAcceptTypes() has no values set from the
        // webview
        // i.e. <input type="file" />, without any "accept" attr
        // will be the same as if we had "*/*"
        // so it means that we can handle any kind of file type
        // in this case we keep this method
        return arr.length == 0 || (arr.length == 1 && arr[0].length() == 0);
    }

    /**
     * The passed action picks the name pattern, "image-" with ".jpg" or "video-" with ".mp4". The
     * file is created in app-specific external storage and exposed through the package's
     * ".provider" authority.
     */
    private Uri getOutputFilename(String intentType) {
        String prefix = "";
        String suffix = "";

        if (intentType == MediaStore.ACTION_IMAGE_CAPTURE) {
            prefix = "image-";
            suffix = ".jpg";
        } else if (intentType == MediaStore.ACTION_VIDEO_CAPTURE) {
            prefix = "video-";
            suffix = ".mp4";
        }

        String packageName = mActivity.getPackageName();
        File capturedFile = null;
        try {
            capturedFile = createCapturedFile(prefix, suffix);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return FileProvider.getUriForFile(mActivity, packageName + ".provider", capturedFile);
    }

    /**
     * The name joins the prefix, an underscore and a yyyyMMdd_HHmmss stamp. createTempFile then
     * adds random characters before the suffix, so two captures in the same second still get
     * distinct files.
     */
    private File createCapturedFile(String prefix, String suffix) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = prefix + "_" + timeStamp;
        File storageDir = mActivity.getExternalFilesDir(null);

        return File.createTempFile(imageFileName, suffix, storageDir);
    }

}
