/*
 * Small static UI helpers: tinting drawables, converting dp to pixels, looking up backend-specific
 * string resources by name, and showing a styled snackbar.
 */
package ch.ergon.bossard.arimsmobile.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import ch.ergon.bossard.arimsmobile.R;

import com.google.android.material.snackbar.Snackbar;

public class UiUtils {

    private UiUtils() {
    }

    public static Drawable tint(Context context, @DrawableRes int icon, @ColorRes int color) {
        // Resolves both resources against the context, then delegates to the Drawable overload.
        return tint(ContextCompat.getDrawable(context, icon), ContextCompat.getColor(context, color));
    }

    public static Drawable tint(Drawable drawable, @ColorInt int color) {
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        // mutate gives the wrapped drawable its own state, so the tint does not change other
        // drawables loaded from the same resource.
        DrawableCompat.setTint(wrappedDrawable.mutate(), color);

        return wrappedDrawable;
    }

    public static int dpToPx(int dp, Context context) {
        // applyDimension scales by the display density and the cast truncates. For example, 10 dp
        // at density 2.625 gives 26.25, which becomes 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @SuppressLint("DiscouragedApi")
    public static int getStringResId(String str, String backend, Activity activity) {
        // The resource name is str, an underscore and backend, so "title" and "demo" look up
        // title_demo. getIdentifier returns 0 when no such string exists.
        String strResId = str + "_" + backend;
        return activity.getResources().getIdentifier(strResId, "string", activity.getApplication().getPackageName());
    }

    public static void showSnackBar(View view, String text) {
        try {
            Snackbar snackBar = Snackbar.make(view, text, Snackbar.LENGTH_LONG);
            View sbView = snackBar.getView();
            sbView.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.snackbarBackgroundColor));
            TextView tv = sbView.findViewById(R.id.snackbar_text);
            if (tv != null) {
                // Raises the line limit so long messages are shown in full rather than cut off.
                tv.setMaxLines(100);
                tv.setTextColor(ContextCompat.getColor(view.getContext(), R.color.snackbarTextColor));
            }
            snackBar.show();
        } catch (Exception e) {
            // Any exception while building, styling or showing the snackbar falls back to a plain
            // long toast with the same text.
            Toast.makeText(view.getContext(), text, Toast.LENGTH_LONG).show();
        }
    }

    public static void setBackground(View view) {
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.primaryBackgroundColor));
    }
}
