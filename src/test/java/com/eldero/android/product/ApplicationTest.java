package com.eldero.android.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.eldero.android.platform.base.BaseApplication;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.config.BaseConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void startsWithDatabaseConfigAndFolders() {
        TestServer.grantPhoneState();
        assertNotNull(BaseApplication.getContext());
        assertEquals(BaseConfig.DB_NAME, MyApplication.daoConfig.getDbName());
        assertEquals(BaseConfig.DB_VERSION, MyApplication.daoConfig.getDbVersion());
        assertEquals(MyApplication.SYSTEM_ZIP, BaseConfig.SYSTEM_ZIP);
    }
}
