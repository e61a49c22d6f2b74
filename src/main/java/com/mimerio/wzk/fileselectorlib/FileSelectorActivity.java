/*
 * Reads its options from the launching Intent, builds a title, a path line and a list in code, and
 * opens the root folder. open() loads and sorts a folder into files. refresh() rebuilds the row
 * labels from files and the selected paths. toggle() marks or unmarks a path. Marks survive moving
 * between folders, and back() returns them as a string list and finishes.
 */
package com.mimerio.wzk.fileselectorlib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mimerio.wzk.fileselectorlib.Objects.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lists the files of a folder under the root path. Tap a folder to open it, tap a file (or long-press
 * a folder, when folders are selected) to mark it; the marks go back once the maximum is reached, or on
 * back at the root.
 */
public class FileSelectorActivity extends Activity {
    /**
     * root is the limit for back navigation; dir is the folder currently shown.
     */
    private File root, dir;
    private int max;
    private FileInfo.FileType type;
    /**
     * Absolute paths, in the order they were marked.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    /**
     * Row i of the list shows files.get(i), because refresh() adds labels in this list's order.
     */
    private final List<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView pathView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        String rootPath = in.getStringExtra(FileSelectorSettings.ROOT_PATH);
        root = new File(rootPath != null ? rootPath : FileSelectorSettings.getSystemRootPath());
        // A missing, zero or negative extra becomes 1.
        max = Math.max(1, in.getIntExtra(FileSelectorSettings.MAX_SELECT, 1));
        type = (FileInfo.FileType) in.getSerializableExtra(FileSelectorSettings.TYPE);
        if (type == null) type = FileInfo.FileType.File;

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(in.getStringExtra(FileSelectorSettings.TITLE));
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        titleView.setBackgroundColor(FileSelectorTheme.themeColor);
        titleView.setPadding(32, 32, 32, 32);
        pathView = new TextView(this);
        pathView.setPadding(32, 8, 32, 8);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File f = files.get(position);
                if (f.isDirectory()) open(f);
                else if (type == FileInfo.FileType.File) toggle(f);
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                File f = files.get(position);
                if (f.isDirectory() && type == FileInfo.FileType.Folder) toggle(f);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
        layout.addView(titleView);
        layout.addView(pathView);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        open(root);
    }

    private void open(File d) {
        dir = d;
        files.clear();
        File[] fs = d.listFiles();
        // listFiles gives null for an unreadable path or a non-folder, which leaves an empty list.
        if (fs != null) files.addAll(Arrays.asList(fs));
        // Folders come first, then names ignoring case: a folder "zip" sorts before the file
        // "A.txt", and "a.txt" sorts before "B.txt".
        Collections.sort(files, (a, b) -> a.isDirectory() != b.isDirectory()
                ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
        pathView.setText(d.getAbsolutePath());
        refresh();
    }

    private void refresh() {
        adapter.clear();
        for (File f : files)
            adapter.add((selected.contains(f.getAbsolutePath()) ? "✓ " : "") + f.getName() + (f.isDirectory() ? "/" : ""));
    }

    private void toggle(File f) {
        // remove returns true when the path was already marked, which unmarks it; otherwise the
        // path is added.
        if (!selected.remove(f.getAbsolutePath())) {
            selected.add(f.getAbsolutePath());
            // With max 3, the third mark returns all three paths at once, without redrawing the
            // list.
            if (selected.size() >= max) {
                back();
                return;
            }
        }
        refresh();
    }

    private void back() {
        setResult(FileSelectorSettings.BACK_WITH_SELECTIONS,
                new Intent().putStringArrayListExtra(FileSelectorSettings.FILE_PATH_LIST_REQUEST, selected));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back climbs one folder at a time until root. At root it returns any marks; with none it
        // falls back to the default close, which leaves the result cancelled.
        File parent = dir.getParentFile();
        if (!dir.equals(root) && parent != null) open(parent);
        else if (!selected.isEmpty()) back();
        else super.onBackPressed();
    }
}
