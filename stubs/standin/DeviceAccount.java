package standin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Part of the SDK stand-ins (no SDK class): the made-up third-party account of this device, a random
 * value kept in SharedPreferences, from which the sign-in stand-ins derive their openid/uid and token.
 */
public final class DeviceAccount {
    private DeviceAccount() {
    }

    private static synchronized String seed(Context context) {
        SharedPreferences p = context.getSharedPreferences("sdk_standin", Context.MODE_PRIVATE);
        String seed = p.getString("device", null);
        if (seed == null) {
            seed = UUID.randomUUID().toString().replace("-", "");
            p.edit().putString("device", seed).commit();
        }
        return seed;
    }

    /** The account id the named SDK reports for this device. */
    public static String id(Context context, String sdk) {
        return sdk + seed(context).toUpperCase();
    }

    /** The access token the named SDK hands out for this device. */
    public static String token(Context context, String sdk) {
        return UUID.nameUUIDFromBytes((sdk + ":token:" + seed(context)).getBytes()).toString().replace("-", "");
    }
}
