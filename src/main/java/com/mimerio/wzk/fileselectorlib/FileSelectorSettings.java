/*
 * Collects selector options as extras on one Intent, and each setter returns the settings object
 * for chaining. show() points the Intent at FileSelectorActivity and starts it. Options left unset
 * take the activity's defaults: primary external storage as root, one selection and file type
 * File.
 */
package com.mimerio.wzk.fileselectorlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.mimerio.wzk.fileselectorlib.Objects.FileInfo;

/**
 * Options of the file selector. show() starts FileSelectorActivity for FILE_LIST_REQUEST_CODE; it
 * answers BACK_WITH_SELECTIONS with the chosen paths under FILE_PATH_LIST_REQUEST.
 */
public class FileSelectorSettings {
    public static final int FILE_LIST_REQUEST_CODE = 2000;
    public static final int BACK_WITH_SELECTIONS = 2;
    public static final String FILE_PATH_LIST_REQUEST = "file_path_list_request";

    /**
     * Package-private keys shared with FileSelectorActivity, which reads the extras back.
     */
    static final String ROOT_PATH = "root_path";
    static final String MAX_SELECT = "max_select";
    static final String TITLE = "title";
    static final String TYPE = "type";

    /**
     * Reused by every show() call, so a second show() keeps the options set before it.
     */
    private final Intent intent = new Intent();

    public static String getSystemRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public FileSelectorSettings setRootPath(String path) {
        intent.putExtra(ROOT_PATH, path);
        return this;
    }

    public FileSelectorSettings setMaxFileSelect(int max) {
        intent.putExtra(MAX_SELECT, max);
        return this;
    }

    public FileSelectorSettings setTitle(String title) {
        intent.putExtra(TITLE, title);
        return this;
    }

    public FileSelectorSettings setFileTypesToSelect(FileInfo.FileType type) {
        intent.putExtra(TYPE, type);
        return this;
    }

    public void show(Activity activity) {
        intent.setClass(activity, FileSelectorActivity.class);
        activity.startActivityForResult(intent, FILE_LIST_REQUEST_CODE);
    }
}
