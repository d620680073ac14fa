package com.galnotra.sdk.stub;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the SDK maker's account server, which cannot be had here: accounts kept in memory
 * for the life of the process. An identity is a login type and auth type with the provider's id of
 * the person (the device id for quick login); each belongs to at most one account. Answers carry
 * "code" (0 on success), and on success "uid", "token", "new_reg" and "bound", the account's
 * identities as "type:auth_type".
 */
public final class AccountServer {
    public static final int CODE_BAD_TOKEN = 101;
    public static final int CODE_BOUND_ELSEWHERE = 114;

    private static final Map<String, Long> owners = new HashMap<String, Long>();
    private static final Map<Long, String> tokens = new HashMap<Long, String>();
    private static long nextUid = 10001;

    /**
     * Finds the identity's account, or registers a new one for it, and answers a fresh token.
     */
    public static synchronized JSONObject login(int type, int authType, String identity) {
        String key = key(type, authType, identity);
        Long uid = owners.get(key);
        boolean newReg = uid == null;
        if (newReg) {
            uid = nextUid++;
            owners.put(key, uid);
        }
        tokens.put(uid, UUID.randomUUID().toString());
        return answer(uid, newReg);
    }

    /**
     * Accepts only the token of the account's last login.
     */
    public static synchronized JSONObject autoLogin(long uid, String token) {
        if (!isToken(uid, token)) {
            Map<String, Object> refusal = new HashMap<String, Object>();
            refusal.put("code", CODE_BAD_TOKEN);
            return new JSONObject(refusal);
        }
        return answer(uid, false);
    }

    /**
     * Adds the identity to the account; 114 when another account holds it.
     */
    public static synchronized int bind(long uid, String token, int type, int authType, String identity) {
        if (!isToken(uid, token)) {
            return CODE_BAD_TOKEN;
        }
        String key = key(type, authType, identity);
        Long owner = owners.get(key);
        if (owner != null && owner != uid) {
            return CODE_BOUND_ELSEWHERE;
        }
        owners.put(key, uid);
        return 0;
    }

    /**
     * Forgets which account the identity belongs to; its next login registers a new account.
     */
    public static synchronized void release(int type, int authType, String identity) {
        owners.remove(key(type, authType, identity));
    }

    private static String key(int type, int authType, String identity) {
        return type + ":" + authType + ":" + identity;
    }

    private static boolean isToken(long uid, String token) {
        return token != null && token.equals(tokens.get(uid));
    }

    private static JSONObject answer(long uid, boolean newReg) {
        List<String> bound = new ArrayList<String>();
        for (Map.Entry<String, Long> entry : owners.entrySet()) {
            if (entry.getValue() == uid) {
                String key = entry.getKey();
                bound.add(key.substring(0, key.indexOf(':', key.indexOf(':') + 1)));
            }
        }
        Map<String, Object> answer = new HashMap<String, Object>();
        answer.put("code", 0);
        answer.put("uid", uid);
        answer.put("token", tokens.get(uid));
        answer.put("new_reg", newReg);
        answer.put("bound", bound);
        return new JSONObject(answer);
    }
}
