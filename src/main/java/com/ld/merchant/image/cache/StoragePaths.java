/*
 * Builds and creates the folders that hold shop images, using external storage when it is mounted
 * and the app cache otherwise. When that folder cannot be created, it retries under the second
 * storage volume reported by StorageManager, and returns null if that also fails. Every returned
 * folder path ends with a separator, and ImageSaver relies on this when it appends a file name.
 */
package com.ld.merchant.image.cache;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StoragePaths {

    /**
     * 获取店铺图片的路径(优先返回SD卡，如果SD卡无效返回内置缓存路径)
     */
    public static String getImageDir(Context context, String shopId) {
        // Uses the fixed folder name "img", so shop "7" on mounted external storage gives
        // "<external>/xhShop/img/7/".
        return getImageDirPath("img", shopId, context);
    }

    /**
     * 根据文件夹名称获取店铺图片的绝对路径(优先返回SD卡，如果SD卡无效返回内置缓存路径)
     */
    public static String getImageDirPath(String name, String shopId, Context context) {
        StringBuilder builder = new StringBuilder();
        if (isExternalStorageMounted()) {
            builder.append(getExternalRootDir());
        } else {
            builder.append(getCacheRootDir(context));
        }
        // With the cache root "<cache>/", name "img" and shop "7" give "<cache>/img/7/"; the cache
        // variant has no "xhShop" level.
        builder.append(name).append(File.separator).append(shopId).append(File.separator);

        String targetPath = builder.toString();

        if (!ensureDirectory(targetPath)) {
            List<String> volumes = getStorageVolumePaths(context);
            // The fallback needs at least two volumes; with fewer, or with none because the lookup
            // failed, the result is null.
            if (volumes != null && volumes.size() >= 2) {
                // 创建失败时改用第二个存储卷
                targetPath = getStorageVolumePaths(context).get(1) + File.separator + "xhShop" + File.separator + name + File.separator + shopId + File.separator;
                boolean isOK = ensureDirectory(targetPath);
                if (!isOK) {
                    targetPath = null;
                }
            } else {
                targetPath = null;
            }
        }
        return targetPath;
    }

    /**
     * get System's Volume Paths using reflection
     */
    public static List<String> getStorageVolumePaths(Context context) {
        List<String> pathList = new ArrayList<>();
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            // Calls StorageManager's getVolumePaths by reflection; any of the caught exceptions
            // leaves the list empty, so callers get an empty list and never null.
            Method getVolumePathsMethod = StorageManager.class.getMethod("getVolumePaths");
            {
                getVolumePathsMethod.setAccessible(true);
                Object volumePaths = getVolumePathsMethod.invoke(storageManager);
                for (int i = 0; i < ((String[]) volumePaths).length; i++) {
                    pathList.add(((String[]) volumePaths)[i]);
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return pathList;
    }

    /**
     * Ensure the directory exists
     */
    public static boolean ensureDirectory(String dirPath) {
        File directory = new File(dirPath);
        // If a plain file already sits at the path, mkdirs fails, so the result is false in that
        // case too.
        return (directory.exists() && directory.isDirectory()) || directory.mkdirs();
    }

    /**
     * 判断外部存储是否可用
     */
    public static boolean isExternalStorageMounted() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取外部存储根路径
     */
    public static String getExternalRootDir() {
        File path = Environment.getExternalStorageDirectory();
        String dataDir = path.getAbsolutePath();
        return dataDir + File.separator + "xhShop" + File.separator;
    }

    /**
     * 获得内置存储根路径
     */
    public static String getCacheRootDir(Context context) {
        File cacheDir = context.getCacheDir();
        // The trailing slash lets a folder name be appended directly.
        return cacheDir == null ? null : cacheDir.getAbsolutePath() + "/";
    }
}
