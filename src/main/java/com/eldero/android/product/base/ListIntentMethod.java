/*
 * Opens SingleInfoActivity for a list item, passing its title id, resource id and the caller's
 * from tag under SingleInfoFragment's key constants, so the reading side uses the same keys.
 */
package com.eldero.android.product.base;

import android.app.Activity;
import android.content.Intent;

import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.singleinfo.activity.SingleInfoActivity;
import com.eldero.android.product.base.singleinfo.fragment.SingleInfoFragment;

/**
 * 列表点击后的跳转
 */
public class ListIntentMethod {

    /**
     * 打开该条的正文
     */
    public static void intentActivity(Activity activity, InfoListEntity.InfoEntity info, String from) {
        Intent intent = new Intent(activity, SingleInfoActivity.class);
        intent.putExtra(SingleInfoFragment.TITLE_ID, info.getTitleid());
        intent.putExtra(SingleInfoFragment.RESOURCE_ID, info.getResourceid());
        intent.putExtra(SingleInfoFragment.FROM, from);
        activity.startActivity(intent);
    }
}
