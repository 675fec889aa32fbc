/*
 * Reads and writes whole files as byte arrays inside a named folder at the root of external
 * storage, and reports whether that storage is mounted. Writing creates the folder when absent and
 * replaces any existing file; reading copies the file into memory chunk by chunk. Failures come
 * back as return values, false for a write and null for a read, with the exception only printed.
 */
package com.allenex.utils;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 读写外部存储（SD 卡）文件的工具类
 */
public class ExternalStorageUtils {

    /**
     * 检查外部存储媒介是否已安装
     */
    public static boolean isSDCardMounted(Context context) {
        String state = Environment.getExternalStorageState();
        // Any state other than MEDIA_MOUNTED, including a read-only mount, yields false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 往外部存储（SD 卡）写入二进制文件数据
     *
     * @param folderName 写入 SD 卡的文件夹名
     * @param fileName 写入 SD 卡的文件名
     * @param data 待写入的二进制文件数据
     * @return 操作是否成功
     */
    public static boolean writeToExternalStorage(String folderName, String fileName, byte[] data) {
    	// 获取外部存储（SD 卡）的绝对路径:
        String dest_path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // folderName may hold nested separators, since mkdirs below creates every missing level.
        File folder = new File(dest_path + File.separator + folderName);
        // 创建文件夹
        if (!folder.exists()) {
        	// If the folders cannot be made, opening the stream below throws FileNotFoundException
        	// and the method returns false.
        	folder.mkdirs();
        }
        // 创建文件
        File file = new File(folder, fileName);
        
        FileOutputStream outputStream = null;
        try {
        	// 得到输出流
        	outputStream = new FileOutputStream(file);
        	// 往文件写入数据
        	outputStream.write(data);
        	// The finally block still runs after this return, so the stream is closed on success
        	// too.
        	return true;
        } catch (FileNotFoundException e) {
        	e.printStackTrace();
        	return false;
        } catch (IOException e) {
        	e.printStackTrace();
        	return false;
        } finally {
        	// 安全地关闭输出流
			if (null != outputStream) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    }
    
    /**
     * 读取外部存储（SD 卡）中的二进制数据（文件）
     * 
     * @param folderName 从 SD 卡读取文件的文件夹名
     * @param fileName 从 SD 卡读取的文件名
     * @return 读取到的二进制数据（文件）
     */
    public static byte[] readFromExternalStorage(String folderName, String fileName) {
    	// ExternalStorageDirectory is the root of external storage
    	// How it's mounted is defined by device firmware
        String dest_path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File folder = new File(dest_path + File.separator + folderName);
        if (!folder.exists()) {
        	// A missing folder returns null at once; a missing file inside an existing folder
        	// reaches the FileNotFoundException branch and also returns null.
        	return null;
        }
        File file = new File(folder, fileName);
        
        // 在内存中申明字节数组输出流以读取流中数据（收集数据字段）
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        FileInputStream fileInputStream = null;
        try {
        	fileInputStream = new FileInputStream(file);
			byte[] bytes = new byte[1024];
			int len = 0;
			// read returns -1 only at end of file, and each pass appends just the len bytes
			// filled, e.g. a 2500-byte file usually arrives as 1024, 1024 and 452.
			while ((len = fileInputStream.read(bytes)) != -1) {
				byteArrayOutputStream.write(bytes, 0, len);
			}
			return byteArrayOutputStream.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (null != fileInputStream) {
				// 安全关闭输入流（回收流）
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    }
}
