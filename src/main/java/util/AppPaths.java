package util;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.core.FMSApplication;
import kotlin.io.ByteStreamsKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

/**
 * The app's directories and its file helpers. Reading and writing go through kotlin.io, so an
 * IOException passes up unchecked, as in the Kotlin code the app was built with.
 */
public final class AppPaths {
    private static final String ASSET_PREFIX = "/android_asset/";

    private AppPaths() {
    }

    /** The app's files: downloads, documents, PDFs, terms of service, cached ids. */
    public static File getFilesDir() {
        return FMSApplication.getInstance().getFilesDir();
    }

    /** Images the app scales or fetches for its screens and icons; made on first use. */
    public static File getImageDirectory() {
        File dir = new File(FMSApplication.getInstance().getCacheDir(), "images");
        dir.mkdirs();
        return dir;
    }

    /** Partial downloads and their ETags; made on first use. */
    public static File getDownloadDir() {
        File dir = new File(FMSApplication.getInstance().getCacheDir(), "downloads");
        dir.mkdirs();
        return dir;
    }

    /** "" for a file not written yet (callers parse it and fall back on the parse error). */
    public static String readText(File file) {
        if (!file.exists()) return "";
        return FilesKt.readText(file, Charsets.UTF_8);
    }

    public static void writeText(File file, String text) {
        FilesKt.writeText(file, text, Charsets.UTF_8);
    }

    /** Copies a file, replacing the target. */
    public static void copyFile(File from, File to) {
        FilesKt.copyTo(from, to, true, 8192);
    }

    /** Deletes a file or a directory with its contents. */
    public static boolean delete(File file) {
        return FilesKt.deleteRecursively(file);
    }

    /** The absolute path of path, taken relative to base (a directory) when it is not absolute. */
    public static String resolve(String path, String base) {
        File file = new File(path);
        if (!file.isAbsolute() && base != null) {
            file = new File(base, path);
        }
        return file.getAbsolutePath();
    }

    public static File toFile(Uri uri) {
        return new File(uri.getPath());
    }

    /** Opens a file:///android_asset/ address from the assets, any other address by its resolver. */
    public static InputStream open(Uri uri) throws IOException {
        String path = uri.getPath();
        if ("file".equals(uri.getScheme()) && path != null && path.startsWith(ASSET_PREFIX)) {
            return FMSApplication.getInstance().getAssets().open(path.substring(ASSET_PREFIX.length()));
        }
        return FMSApplication.getInstance().getContentResolver().openInputStream(uri);
    }

    /** Unpacks a zip archive (an embedded document) into the directory the Uri names. */
    public static void copy(File archive, Uri targetDirectory) throws IOException {
        File target = toFile(targetDirectory);
        String targetPath = target.getCanonicalPath();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(archive))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File out = new File(target, entry.getName());
                String outPath = out.getCanonicalPath();
                if (!outPath.equals(targetPath) && !outPath.startsWith(targetPath + File.separator)) {
                    throw new IOException("Archive entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream stream = new FileOutputStream(out)) {
                    ByteStreamsKt.copyTo(zip, stream, 8192);
                }
            }
        }
    }
}
