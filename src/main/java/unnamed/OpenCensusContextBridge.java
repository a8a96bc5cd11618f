/*
 * Adapts ChainNode values to SpanState by wrapping each SpanState in a ModelWrapper. Every
 * operation unwraps, delegates to SpanBridgeUtil or SpanState, and wraps the result again. unwrap
 * throws ClassCastException for a ChainNode that is not a ModelWrapper.
 */
package unnamed;

import io.opencensus.trace.Span;

import javax.annotation.Nullable;

public class OpenCensusContextBridge implements SpanBridge {
    @Override
    public Span toSpan(ChainNode state) {
        return SpanBridgeUtil.getSpan(unwrap(state));
    }

    @Override
    public ChainNode newContext() {
        return wrap(SpanState.current());
    }

    @Override
    public ChainNode withSpan(ChainNode state, @Nullable Span span) {
        return wrap(SpanBridgeUtil.withSpan(unwrap(state), span));
    }

    public static SpanState unwrap(ChainNode state) {
        return ((ModelWrapper) state).getModel();
    }

    public static ChainNode wrap(SpanState state) {
        return new ModelWrapper(state);
    }

}
