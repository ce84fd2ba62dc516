package com.jp.knowledge.oss;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 上传路径：按日期分目录，文件名不重复
 */
public class OssPathUtil {

    public static String folderName() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    public static String fileName() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
