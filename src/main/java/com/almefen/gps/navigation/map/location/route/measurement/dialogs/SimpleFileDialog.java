/*
 * The folder being browsed is kept in current, and a new list dialog is built on every tap, so
 * each step is its own dialog. The chosen path reaches the listener only through OK. Cancel leaves
 * current where it was, so the next openChooser call starts there.
 */
package com.almefen.gps.navigation.map.location.route.measurement.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A folder chooser ("FolderChoose"): lists the folders of the current one, starting in the app's
 * external files folder; a tap opens one, ".." goes up, OK hands the current folder to the listener.
 */
public class SimpleFileDialog {

    public interface SimpleFileDialogListener {
        void onChosenDir(String chosenDir);
    }

    private final Context context;
    private final SimpleFileDialogListener listener;
    private File current;

    public SimpleFileDialog(Context context, String selectType, SimpleFileDialogListener listener) {
        this.context = context;
        this.listener = listener;
        File start = context.getExternalFilesDir(null);
        // getExternalFilesDir answers null when shared storage is unavailable, so browsing then
        // starts in the internal files folder.
        current = start != null ? start : context.getFilesDir();
    }

    public void openChooser() {
        List<String> names = new ArrayList<>();
        // ".." is offered only when a parent exists, and it is then index 0, so the tap indices
        // below line up with names.
        if (current.getParentFile() != null) names.add("..");
        // listFiles answers null for an unreadable folder, so the list then holds only ".." or
        // nothing. Sorting File objects orders them by path.
        File[] dirs = current.listFiles(File::isDirectory);
        if (dirs != null) {
            Arrays.sort(dirs);
            for (File dir : dirs) names.add(dir.getName());
        }
        new AlertDialog.Builder(context)
                .setTitle(current.getAbsolutePath())
                .setItems(names.toArray(new String[0]), (dialog, which) -> {
                    String name = names.get(which);
                    // current changes before the next dialog is built, so the new dialog's title
                    // and entries show the folder just entered.
                    current = name.equals("..") ? current.getParentFile() : new File(current, name);
                    openChooser();
                })
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onChosenDir(current.getAbsolutePath()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
