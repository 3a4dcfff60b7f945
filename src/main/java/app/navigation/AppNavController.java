/*
 * A NavHostController subclass that adds nothing and only passes the context to its parent.
 */
package app.navigation;

import android.content.Context;

import androidx.navigation.NavHostController;

public final class AppNavController extends NavHostController {
    public AppNavController(Context context) {
        super(context);
    }
}
