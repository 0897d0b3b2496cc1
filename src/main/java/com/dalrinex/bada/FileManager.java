package com.dalrinex.bada;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileManager {
    public static String getSeparator() {
        return File.separator;
    }

    /**
     * 파일이동
     * @param src
     *            경로(파일이름 포함)
     * @param dest
     *            경로(파일이름 미포함)
     * @return
     */
    public static boolean moveFile(String src, String dest) {
        // dest is a directory, and the file keeps its name. Returns false when File.renameTo
        // fails, with no copy fallback.
        File file = new File(src);
        File dir = new File(dest);

        if (!file.renameTo(new File(dir, file.getName()))) {
            System.out.println("can't move file. " + src + "to " + dest);
            return false;
        }

        return true;
    }

    /**
     * 파일복사
     * @param in
     * @param out
     * @return
     */
    public static boolean copyFile(File in, File out) {
        // Copies in 1 KB chunks and overwrites an existing out file. Returns false on any
        // exception, after closing what was opened.
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(in);
            fos = new FileOutputStream(out);

            byte[] buf = new byte[1024];
            int len = 0;

            while ((len = fis.read(buf)) != -1)
                fos.write(buf, 0, len);

            if (fis != null)
                fis.close();
            if (fos != null)
                fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (fis != null) try { fis.close(); } catch (Exception ce) {}
            if (fos != null) try { fos.close(); } catch (Exception ce) {}
            return false;
        }

        return true;
    }

    public static boolean createDir(String dest) {
        File folder = new File(dest);
        // mkdirs returns false when the directory already exists, so false does not always mean
        // failure.
        return folder.mkdirs();
    }

    public static boolean delete(String src) {
        File folder = new File(src);
        return folder.delete();
    }

    /**
     * Deletes only direct children and then the directory itself. A child directory is removed
     * only if already empty, and File.delete reports failure by return value, not by exception, so
     * the result is what the directory's own delete reported. A path that is no directory gives
     * false.
     */
    public static boolean deleteDir(String path) {
        File dirFile = new File(path);
        File[] files = dirFile.listFiles();
        if (files == null)
            return false;
        for (int i = 0; i < files.length; i++) {
            try {
                files[i].delete();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        try {
            return dirFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String createTempDir() {
        try {
            // Reserves a unique name by creating a temp file, deletes it, then creates a directory
            // at that path. Returns an empty string on IOException.
            File tempfile = File.createTempFile("sparrow", "");
            tempfile.delete();
            File filepath=new File(tempfile.getPath()); 
            filepath.mkdirs();
            return filepath.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }

    }

    public static boolean renameTo(String toBeRenamedFile, String newFile) {
        try {
            File oldFile = new File(toBeRenamedFile);
            // Returns what File.renameTo reported.
            return oldFile.renameTo(new File(newFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void main(String[] argv) {
        System.out.println(FileManager.getSeparator());
    }
}
