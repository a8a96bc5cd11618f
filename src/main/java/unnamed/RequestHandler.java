package unnamed;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public interface RequestHandler {

    @Nullable
    Object request(@NotNull Map<String, String> params, @NotNull AsyncFunction2<? super JSONObject, ? super Continuation2<? super UnitResult>, ?> onResponse, @NotNull AsyncFunction2<? super String, ? super Continuation2<? super UnitResult>, ?> onFailure, @NotNull Continuation2<? super UnitResult> continuation);
}
