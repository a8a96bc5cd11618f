package unnamed;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

///     Starts the exchange for the call and proceeds along the chain with it.
public final class RequestInterceptor implements HttpInterceptor {
    /**
     * A single shared instance, since the interceptor keeps no state.
     */
    public static final RequestInterceptor instance = new RequestInterceptor();

    @Override
    @NotNull
    public HttpResponse intercept(@NotNull HttpInterceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        // Only a RealChain works here; any other Chain fails at the cast. The exchange is created
        // before proceeding, so later interceptors receive it.
        RealChain realChain = (RealChain) chain;
        // 61 marks every copied argument except the exchange as defaulted
        return RealChain.copyDefault(realChain, 0, realChain.call().initExchange(realChain), null, 0,
                0, 0, 61, null).proceed(realChain.request());
    }
}
