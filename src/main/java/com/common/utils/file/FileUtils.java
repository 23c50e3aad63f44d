/*
 * File helpers for existence checks, deletion, directory creation, copying, storage queries and
 * media export. Photo and video listing walks a directory tree recursively, filters by extension
 * with checkIsImageFile or checkIsVideoFile, and returns the matches newest first through
 * filesTimeSort. Exporting media goes through moveFile. On API 29 and above it inserts a
 * MediaStore row under CommonVar.MEDIA_PATH; below that it targets a file in
 * CommonVar.getDownloaderDir(). In both cases copySandFileToExternalUri writes the bytes through
 * the content resolver before a media scan is requested.
 */
package com.common.utils.file;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lorrador.main.CommonVar;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 文件操作相关工具类
 */
public class FileUtils {
    /**
     * 文件存在时返回该文件，否则返回null
     *
     * @param filePath
     * @return
     */
    public static File fileIsExists(String filePath) {
        // Only paths beginning with the separator are accepted, so a relative name such as "a.jpg"
        // returns null without touching the disk.
        if (!isFilePath(filePath)) {
            return null;
        }
        File file;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return file;
    }

    /**
     * Returns false for null, a missing path or a failed delete; a non-empty directory fails
     * because File.delete removes only empty ones.
     */
    public static boolean delFile(String filePath) {
        if(filePath == null) return false;
        File file = new File(filePath);
        if(!file.exists()){
            return false;
        }
        return file.delete();
    }

    /**
     * 删除文件或文件夹
     * @param target
     */
    public static void deleteFile(File target) {
        if (target == null) {
            return;
        }
        // Children are removed depth-first before the folder itself, because a directory can be
        // deleted only once it is empty; individual failures are ignored.
        if (target.isDirectory()) {
            File[] files = target.listFiles();
            // listFiles returns null for an unreadable directory, and the empty array stands in so
            // the loop simply does nothing.
            for (File file : files == null ? new File[0] : files) {
                deleteFile(file);
            }
            target.delete();

        } else if (target.exists()) {
            target.delete();
        }
    }

    /**
     * 给文件创建文件夹目录
     *
     * @param path 目录路径
     * @return 创建结果
     */
    public static boolean createFileParentDir(String path) {
        File file = new File(path);
        if (file.exists())
            return true;
        // For "/a/b/c.txt" this creates "/a/b". A path with no parent returns false, and an
        // existing path returns true even if it is a file.
        final File parent = file.getParentFile();
        if (parent != null) {
            if (parent.exists())
                return true;
            return parent.mkdirs();
        }
        return false;
    }

    /**
     * 目录不存在时创建目录
     *
     * @param dirPath
     * @return
     */
    public static boolean createDirs(String dirPath) {
        // False comes back both for empty input and for a directory that already exists, so false
        // does not always mean failure.
        if (!TextUtils.isEmpty(dirPath)) {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                return dir.mkdirs();
            }
        }
        return false;
    }

    /**
     * 获取文件后缀
     *
     * @param fPath
     * @return
     */
    public static String getFileSuffix(String fPath) {
        if (!TextUtils.isEmpty(fPath)) {
            // The whole path is searched, so "/dir.v2/file" yields "v2/file"; a path with no dot
            // gives null.
            int index = fPath.lastIndexOf(".");
            if (index != -1) {
                return fPath.substring(index + 1);
            }
        }
        return null;
    }

    /**
     * 是否为文件路径
     *
     * @param fPath
     * @return
     */
    public static boolean isFilePath(String fPath) {
        if (TextUtils.isEmpty(fPath))
            return false;
        return fPath.startsWith(File.separator);
    }


    /**
     * SDCard是否可写
     *
     * @param path
     * @return
     */
    public static boolean canWrite(String path) {
        // Paths outside external storage are assumed writable; only external paths check the mount
        // state.
        boolean result = true;
        if (isSDCardPath(path)) {
            result = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        }
        return result;
    }

    /**
     * 是否为SDCard
     *
     * @param path
     * @return
     */
    public static boolean isSDCardPath(String path) {
        boolean result = false;
        if (TextUtils.isEmpty(path)) {
            result = false;
        } else {
            String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            result = path.startsWith(rootPath);
        }
        return result;
    }

    /**
     * 获取磁盘的可用空间
     *
     * @param path
     * @return byte 为单位
     */
    public static long getAvailableSpace(String path) {
        // -1 signals that the space could not be measured. The directory is created first so
        // StatFs has an existing path to query.
        long size = -1;
        try {
            File f = new File(path);
            if (!f.exists()){
                f.mkdirs();
            }
            StatFs sf = new StatFs(path);
            // Free bytes are block size times available blocks; e.g. 4096-byte blocks with 1000
            // free give 4,096,000 bytes.
            size = sf.getBlockSizeLong() * sf.getAvailableBlocksLong();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return size;
    }

    public static boolean copyFile(File sourceFile, File dstFile, boolean overwrite) {
        // A missing source or a null destination returns false before any stream is opened.
        if (sourceFile == null || !sourceFile.exists() || dstFile == null) {
            return false;
        }
        // Without overwrite an existing destination is left untouched; with it, FileOutputStream
        // truncates the file before writing.
        if (dstFile.exists() && !overwrite) {
            return false;
        }
        try (InputStream in = new FileInputStream(sourceFile);
             OutputStream out = new FileOutputStream(dstFile)) {
            byte[] buf = new byte[1024];
            int len = 0;
            int writen = 0;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                writen += len;
            }
            // An empty source copies but reports false because nothing was written. An exception
            // also gives false and can leave a partial destination behind.
            return writen > 0;
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * Collects matches under rootDir into a fresh list and returns them newest first.
     */
    public static List<File> getListPhotoFiles(String rootDir) {
        List<File> list = new ArrayList<>();
        getPhotoFiles(rootDir, list);
        return filesTimeSort(list);
    }

    public static List<File> getListVideoFiles(String rootDir) {
        List<File> list = new ArrayList<>();
        getVideoFiles(rootDir, list);
        return filesTimeSort(list);
    }

    /**
     * Appends into the caller's list and returns that same list; a root that is not a directory
     * adds nothing.
     */
    public static List<File> getPhotoFiles(String rootDir, List<File> fileList) {
        File root = new File(rootDir);
        if (root.isDirectory()) {
            File[] files = root.listFiles();
            // An unreadable folder lists as null and is skipped.
            if (files == null) return fileList;
            for (File f : files) {
                if (f.isDirectory()) {
                    // Subfolders are searched recursively, so matches at any depth end up in the
                    // same flat list.
                    getPhotoFiles(f.getAbsolutePath(), fileList);
                } else {
                    if(checkIsImageFile(f.getPath())) {
                        fileList.add(f);
                    }
                }
            }
        }
        return fileList;
    }

    public static List<File> getVideoFiles(String rootDir, List<File> fileList) {
        File root = new File(rootDir);
        if (root.isDirectory()) {
            File[] files = root.listFiles();
            // An unreadable folder lists as null and is skipped.
            if (files == null) return fileList;
            for (File f : files) {
                if (f.isDirectory()) {
                    getVideoFiles(f.getAbsolutePath(), fileList);
                } else {
                    if(checkIsVideoFile(f.getPath())) {
                        fileList.add(f);
                    }
                }
            }
        }
        return fileList;
    }

    /**
     * Sorts by lastModified descending; e.g. times 100, 300, 200 become 300, 200, 100.
     */
    public static List<File> filesTimeSort(List<File> fileList){
        List<File> sortList;
        //低版本API不支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and above a new sorted list is returned and the input list is left
            // unchanged.
            sortList = fileList.stream()
                    .sorted(Comparator.comparing(File::lastModified).reversed())
                    .collect(Collectors.toList());
        } else {
            // Below API 24 the input list itself is sorted in place and returned.
            sortList = fileList;
            if (fileList != null && fileList.size() > 0) {
                Collections.sort(fileList, (file1, file2) -> Long.compare(file2.lastModified(), file1.lastModified()));
            }
        }

        return sortList;
    }

    public static boolean checkIsImageFile(String fName)
    {
        boolean isImageFile = false;
        // 获取扩展名
        String fileEnd = fName.substring(fName.lastIndexOf(".") + 1).toLowerCase();
        String[] str= new String[]{"jpg","JPG","png","PNG"};
        if(Arrays.asList(str).contains(fileEnd))
        {
            isImageFile = true;
        }
        return isImageFile;
    }

    public static boolean checkIsVideoFile(String fName)
    {
        boolean isVideoFile = false;
        // 获取扩展名
        String fileEnd = fName.substring(fName.lastIndexOf(".") + 1).toLowerCase();
        String[] str= new String[]{"mp4","MP4"};
        if(Arrays.asList(str).contains(fileEnd))
        {
            isVideoFile = true;
        }
        return isVideoFile;
    }


    /**
     * Targets the shared images collection; the source file is copied, not deleted.
     */
    public static boolean moveImageFile(Context context, File originFile, String filename) {
        return moveFile(context, originFile, filename, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    public static boolean moveVideoFile(Context context, File originFile, String filename) {
        return moveFile(context, originFile, filename, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * Despite the name this copies: originFile stays in place after a successful run. The result
     * is true only when the copy succeeded.
     */
    public static boolean moveFile(Context context, File originFile, String filename, Uri collection) {
        boolean moveResult = false;
        Uri downloadUri;
        // On API 29 and above the target row comes from MediaStore insert. If that returns null,
        // the copy is skipped and false is returned.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, CommonVar.MEDIA_PATH);
            downloadUri = context.getContentResolver().insert(collection, values);
        } else {
            String DOWNLOAD_DIR = CommonVar.getDownloaderDir();
            File destinyFileDir = new File(DOWNLOAD_DIR + File.separator + filename);
            // Below API 29 a file Uri for the download directory is written directly.
            downloadUri = Uri.fromFile(destinyFileDir);
        }
        if (downloadUri != null) {
            moveResult = copySandFileToExternalUri(context, originFile.getAbsolutePath(), downloadUri);
            if(moveResult) {
                // A scan is requested only after a successful copy, so galleries can pick up the
                // new file.
                MediaScannerConnection.scanFile(context, new String[] { downloadUri.getPath() }, null, null);
            }
        }
        return moveResult;
    }

    /**
     * Returns true only when the source exists and the whole copy finishes. Any throwable,
     * including a null stream from the resolver, gives false.
     */
    public static boolean copySandFileToExternalUri(Context context, String originalFilePath, Uri dUri) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            outputStream = context.getContentResolver().openOutputStream(dUri);
            File originFile = new File(originalFilePath);
            if (originFile.exists()) {
                byte[] buffer = new byte[1024];
                inputStream = new FileInputStream(originFile);
                int byteCount;
                while ((byteCount = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, byteCount);
                    outputStream.flush();
                }
            } else {
                return false;
            }
        } catch (Throwable e) {
            return false;
        } finally {
            // The finally block closes both streams on every path, including the early returns.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if(inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Closes each stream that is not null; a failure to close is ignored.
     */
    public static void closeQuietly(Closeable... streams) {
        for (Closeable stream : streams) {
            try {
                // Null entries are skipped. Only IOException is swallowed, so other exceptions
                // from close still propagate.
                if (stream != null) stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
