/*
 * Plain mutable holder for page state; every field is public, starts at null, 0 or false, and is
 * never checked.
 */
package app.annotation;

import android.graphics.RectF;

import java.util.ArrayList;

public final class PageState {

    public RectF rect;

    public ArrayList items;

    public float value;

    public boolean firstFlag;

    public boolean secondFlag;

    public boolean thirdFlag;

    public boolean fourthFlag;
}
