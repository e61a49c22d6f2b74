/*
 * Turns a path under primary storage into a document ID and then into a document URI string, using
 * a persisted tree grant that covers the ID when one exists.
 */
package com.mimerio.wzk.fileselectorlib.Utils;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.mimerio.wzk.fileselectorlib.FileSelectorSettings;

public class FileUtil {
    private static final String AUTHORITY = "com.android.externalstorage.documents";

    /**
     * Document URI of a path on primary storage, through a granted tree when one covers it.
     * Other paths come back unchanged.
     */
    public static String getDocumentFilePath(Context context, String path) {
        String root = FileSelectorSettings.getSystemRootPath();
        if (!path.startsWith(root + "/")) return path;
        // For root /storage/emulated/0, the path /storage/emulated/0/Android/data/x gives the ID
        // "primary:Android/data/x".
        String docId = "primary:" + path.substring(root.length() + 1);
        for (UriPermission p : context.getContentResolver().getPersistedUriPermissions()) {
            Uri tree = p.getUri();
            if (!DocumentsContract.isTreeUri(tree)) continue;
            String treeId = DocumentsContract.getTreeDocumentId(tree);
            // Tree "primary:" covers every ID on the volume; tree "primary:Android/data" covers
            // "primary:Android/data/x" but not "primary:Android/dataX".
            if (docId.equals(treeId) || docId.startsWith(treeId.endsWith(":") ? treeId : treeId + "/"))
                return DocumentsContract.buildDocumentUriUsingTree(tree, docId).toString();
        }
        return DocumentsContract.buildDocumentUri(AUTHORITY, docId).toString();
    }
}
