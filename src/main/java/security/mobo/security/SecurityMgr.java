/*
 * Builds a request signature from the parameter map alone; the empty init means callers need no
 * setup step.
 */
package security.mobo.security;

import ad.mobo.base.MoboUtils;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs the content requests: the server can recompute the sign from the other parameters.
 */
public class SecurityMgr {

    /** The sign needs no key, so there is nothing to prepare. */
    public static void init(Context context) {
    }

    /**
     * MD5 of the "key=value" pairs sorted by key and joined with '&'. Parameters added after this
     * call are not covered.
     */
    public static String mdEncryption(Context context, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts by key, so {b=2, a=1} becomes "a=1&b=2" whatever the input order; a null
        // key makes the copy throw.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            // The separator goes only between pairs, never before the first one.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return MoboUtils.md5(sb.toString());
    }
}
