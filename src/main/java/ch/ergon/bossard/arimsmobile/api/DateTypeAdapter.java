/*
 * Gson deserializer that turns a JSON string into a Date by trying three patterns in turn:
 * date-time with milliseconds, date-time without them, then date only. The first pattern that
 * parses wins; if none does, the field becomes null.
 */
package ch.ergon.bossard.arimsmobile.api;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Function;

public class DateTypeAdapter implements JsonDeserializer<Date> {
    private final DateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
    private final DateFormat DATE_TIME_FORMAT2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
    private final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    @Override
    public Date deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        // Example: "2021-03-04T05:06:07" fails the first pattern, because the literal '.' is
        // missing, and parses with the second; "2021-03-04" parses only with the third, after two
        // debug log lines.
        return deserializeCascade(json.getAsString(), Arrays.asList(
                s -> parseDate(s, DATE_TIME_FORMAT),
                s -> parseDate(s, DATE_TIME_FORMAT2),
                s -> parseDate(s, DATE_FORMAT)
                )
        ).orElse(null);
    }

    /**
     * Any parse exception is logged at debug level and turned into an empty Optional, so the
     * cascade moves on to the next pattern.
     */
    private Optional<Date> parseDate(String s, DateFormat dateFormat) {
        try {
            return Optional.ofNullable(dateFormat.parse(s));
        } catch (Exception e) {
            Log.d(DateTypeAdapter.class.getSimpleName(),
                String.format("Error parsing date %s", s));
            return Optional.empty();
        }
    }

    /**
     * Recursive: applies the head function and, if it yields nothing, recurses on a copy of the
     * rest of the list. An empty list ends the recursion with an empty Optional.
     */
    private Optional<Date> deserializeCascade(String s, List<Function<String, Optional<Date>>> functionCascade) {
        if (functionCascade.isEmpty()) {
            return Optional.empty();
        } else {
            Function<String, Optional<Date>> f = functionCascade.get(0);
            List<Function<String, Optional<Date>>> functionList = new ArrayList<>();
            for (int i = 1; i < functionCascade.size(); i++) {
                functionList.add(functionCascade.get(i));
            }
            Optional<Date> optional = f.apply(s);
            return !optional.isPresent() ? deserializeCascade(s, functionList) : optional;
        }
    }
}
