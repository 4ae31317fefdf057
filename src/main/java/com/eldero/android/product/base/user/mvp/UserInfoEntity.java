/*
 * One user record used two ways: as a row of the userinfo table, through the xUtils column
 * annotations, and as the parsed JSON reply of the account requests. UserPresenter fills loginid,
 * type, name, code, email or phone and a digested password before registering. result and message
 * have no setters, so only parsing or loading fills them.
 */
package com.eldero.android.product.base.user.mvp;

import com.eldero.android.platform.http.JsonResponseParser;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.http.annotation.HttpResponse;

/**
 * 用户信息：本地数据库表，也是登录接口返回的实体
 */
@Table(name = "userinfo")
@HttpResponse(parser = JsonResponseParser.class)
public class UserInfoEntity {

    /**
     * Primary key column; no setter exists here, so the database layer fills it.
     */
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "loginid")
    private String loginid;// 账号
    @Column(name = "type")
    private String type;// 账号类型 0：邮箱 1：手机 2：QQ 3：新浪微博 4：腾讯微博 5：微信
    @Column(name = "name")
    private String name;// 昵称
    @Column(name = "headUrl")
    private String headUrl;// 头像
    @Column(name = "phone")
    private String phone;// 手机号
    /**
     * UserPresenter stores the MD5 digest here before registering, not the typed text.
     */
    @Column(name = "password")
    private String password;// 密码(MD5)
    @Column(name = "code")
    private String code;// 验证码
    @Column(name = "email")
    private String email;// 邮箱
    /**
     * Kept as the server's string flag rather than a boolean.
     */
    @Column(name = "result")
    private String result;// 接口结果 true/false
    /**
     * Server text shown to the user, for example through the failure callback.
     */
    @Column(name = "message")
    private String message;// 接口信息

    public String getLoginid() {
        return loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
