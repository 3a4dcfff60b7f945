/*
 * Returns the client ID and secret used for API access, chosen by the login type stored in private
 * shared preferences. Both methods read the same preference each time they are called, and a
 * failed read falls back to type 1.
 */
package network;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvirix.flexcilnote.BelvirixNoteApplication;

public final class ClientCredentials {

	public static String clientId() {
		Context context = BelvirixNoteApplication.Companion.requireAppContext();
		int type = 1;
		try {
			SharedPreferences pref = context.getSharedPreferences("dmc_pref", Context.MODE_PRIVATE);
			// If the key is missing, type 1 is used. Any exception is printed and also leaves the
			// type at 1.
			type = pref.getInt("dmc_user_login_type", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Login type 1 selects the first key, any other type the second.
		return type == 1 ? "PRIMARY_KEY_PLACEHOLDER_1" : "PRIMARY_KEY_PLACEHOLDER_2";
	}

	/**
	 * This reads the same stored type as clientId, so the ID and the secret always come from the
	 * same branch.
	 */
	public static String clientSecret() {
		Context context = BelvirixNoteApplication.Companion.requireAppContext();
		int type = 1;
		try {
			SharedPreferences pref = context.getSharedPreferences("dmc_pref", Context.MODE_PRIVATE);
			type = pref.getInt("dmc_user_login_type", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type == 1 ? "SECONDARY_KEY_PLACEHOLDER_1" : "SECONDARY_KEY_PLACEHOLDER_2";
	}
}
