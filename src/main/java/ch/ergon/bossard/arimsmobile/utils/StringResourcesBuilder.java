/*
 * Collects strings, including quantity-chosen plurals, in order and then formats them as
 * positional arguments into a string resource.
 */
package ch.ergon.bossard.arimsmobile.utils;

import android.content.Context;

import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StringResourcesBuilder {
    private List<String> strings;
    private Context context;

    public StringResourcesBuilder(Context context) {
        this.context = context;
        this.strings = new ArrayList<>();
    }

    public StringResourcesBuilder addPlural(@PluralsRes int resId, int quantity) {
        // quantity is passed twice: once to pick the plural form and once as its format argument,
        // so 3 fills the number slot with 3.
        strings.add(context.getResources().getQuantityString(resId, quantity, quantity));
        return this;
    }

    public StringResourcesBuilder addString(String... subStrings) {
        this.strings.addAll(Arrays.asList(subStrings));
        return this;
    }

    public String buildString(@StringRes int formatStringResId, String... additionalSubstrings) {
        // The list is never cleared, so strings from earlier builds stay as the leading arguments
        // of any later build.
        this.strings.addAll(Arrays.asList(additionalSubstrings));
        return context.getString(formatStringResId, strings.toArray());
    }
}
