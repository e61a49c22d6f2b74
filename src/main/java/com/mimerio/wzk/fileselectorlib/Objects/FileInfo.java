package com.mimerio.wzk.fileselectorlib.Objects;

import android.os.Build;

import com.mimerio.wzk.fileselectorlib.FileSelectorSettings;

public class FileInfo {

    public enum FileType {File, Folder}

    /** Protected: under Android/data or Android/obb, which plain file access cannot reach from Android 11. */
    public enum AccessType {Open, Protected}

    public static AccessType judgeAccess(String path) {
        String android = FileSelectorSettings.getSystemRootPath() + "/Android/";
        if (Build.VERSION.SDK_INT >= 30 && (path.startsWith(android + "data") || path.startsWith(android + "obb")))
            return AccessType.Protected;
        return AccessType.Open;
    }
}
