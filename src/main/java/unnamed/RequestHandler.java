/*
 * Declares one request call that takes a string params map, a callback for a JSON reply, a
 * callback for a string failure, and a Continuation2 passed last.
 */
package unnamed;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface RequestHandler {

    @Nullable
    Object request(@NotNull Map<String, String> params, @NotNull Function2<? super JSONObject, ? super Continuation2<? super Unit>, ?> onResponse, @NotNull Function2<? super String, ? super Continuation2<? super Unit>, ?> onFailure, @NotNull Continuation2<? super Unit> continuation);
}
