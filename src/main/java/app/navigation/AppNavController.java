package app.navigation;

import android.content.Context;

import androidx.navigation.c_2;

/**
 * Takes only a Context and passes it straight to the superclass.
 */
public final class AppNavController extends c_2 {
    public AppNavController(Context context) {
        super(context);
    }
}
