package com.evvivel.core_db.model;

import app.format.Logger;

import java.io.File;

/**
 * Finds the receipt file for one id by base name, so "receipt_7.jpg" and "receipt_7" both match id
 * 7.
 */
public class ReceiptFinder {

    private Integer id;
    private File directory;

    static
    {
        Logger.of(ReceiptFinder.class);
    }

    public ReceiptFinder(Integer id, File directory)
    {
        this.id = id;
        this.directory = directory;
    }

    /**
     * Returns the first match in listing order, or null if none; listFiles returns null when the
     * directory can't be read, which also yields null.
     */
    public File findReceiptFile()
    {
        String setFileName = "receipt_" + id;
        File[] files = directory.listFiles();
        if (files == null) {
            return null;
        }
        for (File file: files) {
            String fileName = file.getName();
            int extensionStart = fileName.lastIndexOf(".");
            if (extensionStart >= 0) {
                fileName = fileName.substring(0, extensionStart);
            }

            if (setFileName.equals(fileName)) {
                return file;
            }
        }

        return null;
    }
}
