package cn.sharesdk.tencent.weibo;

/**
 * Stand-in for ShareSDK's TencentWeibo platform: only its NAME, which ShareSDK.getPlatform takes.
 */
public class TencentWeibo {

    public static final String NAME = "TencentWeibo";
}
