/*
 * Initializes xUtils before any x call and builds the database config from BaseConfig's name and
 * version in the app's database folder. It also derives three folder paths under the app-specific
 * external files directory.
 */
package com.eldero.android.product.application;

import com.eldero.android.platform.base.BaseApplication;
import com.eldero.android.product.config.BaseConfig;

import org.xutils.DbManager;
import org.xutils.x;

import java.io.File;

public class MyApplication extends BaseApplication {

    public static DbManager.DaoConfig daoConfig;
    // 离线存放文档、离线下载、压缩包文件夹地址
    public static String SYSTEM_OFFICE_SDCARDPATH;
    public static String OFFLINE_FILEDOWNLOAD;
    public static String SYSTEM_ZIP;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        daoConfig = new DbManager.DaoConfig()
                .setDbDir(getDatabasePath(BaseConfig.DB_NAME).getParentFile())
                .setDbName(BaseConfig.DB_NAME)
                .setDbVersion(BaseConfig.DB_VERSION);
        File root = getExternalFilesDir(null);
        // Each path ends with a slash so callers can append file names; the folders are not
        // created here.
        SYSTEM_OFFICE_SDCARDPATH = new File(root, "office").getPath() + "/";
        OFFLINE_FILEDOWNLOAD = new File(root, "offline").getPath() + "/";
        SYSTEM_ZIP = new File(root, "zip").getPath() + "/";
    }
}
