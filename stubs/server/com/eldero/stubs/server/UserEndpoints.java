package com.eldero.stubs.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The user interfaces of the app's server: accounts kept in memory by loginid and type, seeded
 * from data/user_accounts.json. sendcode.do prints a fresh 6-digit code on the console in place
 * of the SMS or e-mail; regist.do with a code and updatepass.do need the last code sent to the
 * account. Answers: {"result": "true"|"false", "message": ...}, login.do adds the account's
 * loginid, type, name, headUrl, phone and email.
 */
public class UserEndpoints {

    private static final Gson GSON = new Gson();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();

    /** The last code sent to the account (phone number or loginid), or null. */
    public static String lastCode(String account) {
        return CODES.get(account);
    }

    static void register(PortalServer server) throws IOException {
        Map<String, Map<String, String>> accounts = new HashMap<>();
        List<Map<String, String>> seed = GSON.fromJson(server.readData("user_accounts.json"),
                new TypeToken<List<Map<String, String>>>() { }.getType());
        for (Map<String, String> account : seed) {
            accounts.put(account.get("type") + ":" + account.get("loginid"), account);
        }
        Random random = new Random();

        server.register("login.do", p -> {
            Map<String, String> account = accounts.get(p.get("type") + ":" + p.get("loginid"));
            if (account == null) {
                return answer(false, "账号不存在");
            }
            if (!account.get("password").equals(p.get("password"))) {
                return answer(false, "密码错误");
            }
            Map<String, String> user = new HashMap<>(account);
            user.remove("password");
            user.put("result", "true");
            user.put("message", "登录成功");
            return GSON.toJson(user);
        });

        server.register("sendcode.do", p -> {
            // a phone code for registration or a new password; an e-mail code only for an account
            String phone = p.get("phone");
            String account = phone != null ? phone : p.get("loginid");
            if (account == null || account.isEmpty()
                    || phone == null && !accounts.containsKey("0:" + account)) {
                return answer(false, "账号不存在");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            CODES.put(account, code);
            System.out.println("sendcode " + account + ": " + code);
            return answer(true, "");
        });

        server.register("regist.do", p -> {
            String key = p.get("type") + ":" + p.get("loginid");
            if (accounts.containsKey(key)) {
                return answer(false, "该账号已注册");
            }
            String code = p.get("phonecode");
            if (code != null && !code.isEmpty() && !codeMatches(p.get("loginid"), code)) {
                return answer(false, "验证码错误");
            }
            Map<String, String> account = new HashMap<>();
            for (String field : new String[]{"loginid", "type", "name", "phone", "email", "password"}) {
                account.put(field, p.get(field));
            }
            account.put("headUrl", p.get("headurl"));
            accounts.put(key, account);
            return answer(true, "注册成功");
        });

        server.register("updatepass.do", p -> {
            Map<String, String> account = accounts.get(p.get("type") + ":" + p.get("loginid"));
            if (account == null) {
                return answer(false, "账号不存在");
            }
            if (!codeMatches(p.get("loginid"), p.get("phonecode"))) {
                return answer(false, "验证码错误");
            }
            account.put("password", p.get("password"));
            return answer(true, "密码修改成功");
        });
    }

    // a code is used once
    private static boolean codeMatches(String account, String code) {
        return code != null && CODES.remove(account, code);
    }

    private static String answer(boolean result, String message) {
        Map<String, String> answer = new HashMap<>();
        answer.put("result", String.valueOf(result));
        answer.put("message", message);
        return GSON.toJson(answer);
    }
}
