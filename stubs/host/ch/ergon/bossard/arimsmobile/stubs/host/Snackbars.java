// Stands in for the phone's eyes on snackbars: each one shown is noted, so that a print shows it even when the phone's time has run past it.
package ch.ergon.bossard.arimsmobile.stubs.host;

import android.widget.TextView;
import com.google.android.material.snackbar.Snackbar;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/** A Robolectric shadow of Snackbar: show() notes the text, then shows it as written. */
@Implements(Snackbar.class)
public class Snackbars {
    static final List<CharSequence> shown = new ArrayList<>();

    @RealObject
    private Snackbar real;

    @Implementation
    protected void show() {
        TextView text = real.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        shown.add(text.getText());
        reflector(SnackbarShow.class, real).show();
    }

    @ForType(Snackbar.class)
    interface SnackbarShow {
        @Direct
        void show();
    }
}
