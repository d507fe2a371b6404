// Stand-in for the Datadog Android SDK 1.x (com.datadoghq:dd-sdk-android), which the Maven
// registry does not serve: its OpenTracing tracer (io.opentracing 0.32.0 API). Spans are real
// in-memory spans with trace and span ids and thread-local scopes; finished ones are kept in a
// short list and never sent anywhere.
package com.datadog.android.tracing;

import io.opentracing.Scope;
import io.opentracing.ScopeManager;
import io.opentracing.Span;
import io.opentracing.SpanContext;
import io.opentracing.Tracer;
import io.opentracing.propagation.Format;
import io.opentracing.propagation.TextMapExtract;
import io.opentracing.propagation.TextMapInject;
import io.opentracing.tag.Tag;
import io.opentracing.util.ThreadLocalScopeManager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

public class AndroidTracer implements Tracer {

    static final String TRACE_ID_KEY = "x-datadog-trace-id";
    static final String PARENT_ID_KEY = "x-datadog-parent-id";
    private static final int MAX_FINISHED = 200;

    private final String serviceName;
    private final ScopeManager scopeManager = new ThreadLocalScopeManager();
    private final Deque<SimpleSpan> finished = new ArrayDeque<>();
    private volatile boolean closed;

    AndroidTracer(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceName() {
        return serviceName;
    }

    /** The spans finished most recently, oldest first. */
    public synchronized List<Span> getFinishedSpans() {
        return new ArrayList<>(finished);
    }

    synchronized void onFinished(SimpleSpan span) {
        if (closed) {
            return;
        }
        finished.addLast(span);
        if (finished.size() > MAX_FINISHED) {
            finished.removeFirst();
        }
    }

    @Override
    public ScopeManager scopeManager() {
        return scopeManager;
    }

    @Override
    public Span activeSpan() {
        return scopeManager.activeSpan();
    }

    @Override
    public Scope activateSpan(Span span) {
        return scopeManager.activate(span);
    }

    @Override
    public SpanBuilder buildSpan(String operationName) {
        return new SimpleSpanBuilder(operationName);
    }

    @Override
    public <C> void inject(SpanContext spanContext, Format<C> format, C carrier) {
        if (carrier instanceof TextMapInject) {
            ((TextMapInject) carrier).put(TRACE_ID_KEY, spanContext.toTraceId());
            ((TextMapInject) carrier).put(PARENT_ID_KEY, spanContext.toSpanId());
            for (Map.Entry<String, String> e : spanContext.baggageItems()) {
                ((TextMapInject) carrier).put("ot-baggage-" + e.getKey(), e.getValue());
            }
        }
    }

    @Override
    public <C> SpanContext extract(Format<C> format, C carrier) {
        if (!(carrier instanceof TextMapExtract)) {
            return null;
        }
        String traceId = null;
        String spanId = null;
        Map<String, String> baggage = new HashMap<>();
        for (Map.Entry<String, String> e : (TextMapExtract) carrier) {
            String key = e.getKey().toLowerCase(java.util.Locale.US);
            if (TRACE_ID_KEY.equals(key)) {
                traceId = e.getValue();
            } else if (PARENT_ID_KEY.equals(key)) {
                spanId = e.getValue();
            } else if (key.startsWith("ot-baggage-")) {
                baggage.put(key.substring("ot-baggage-".length()), e.getValue());
            }
        }
        return traceId == null || spanId == null ? null : new SimpleContext(traceId, spanId, baggage);
    }

    @Override
    public synchronized void close() {
        closed = true;
    }

    /** Builds the tracer; the service name defaults to the one given at initialisation. */
    public static class Builder {
        /**
         * Starts as the fixed "android" and never reads the service name passed to
         * Datadog.initialize in the credentials, whereas the SDK's builder defaults to that
         * service name.
         */
        private String serviceName = "android";

        public Builder() {
        }

        public Builder setServiceName(String serviceName) {
            this.serviceName = serviceName;
            return this;
        }

        public AndroidTracer build() {
            return new AndroidTracer(serviceName);
        }
    }

    static final class SimpleContext implements SpanContext {
        final String traceId;
        final String spanId;
        final Map<String, String> baggage;

        SimpleContext(String traceId, String spanId, Map<String, String> baggage) {
            this.traceId = traceId;
            this.spanId = spanId;
            this.baggage = new LinkedHashMap<>(baggage);
        }

        @Override
        public String toTraceId() {
            return traceId;
        }

        @Override
        public String toSpanId() {
            return spanId;
        }

        @Override
        public Iterable<Map.Entry<String, String>> baggageItems() {
            return Collections.unmodifiableMap(baggage).entrySet();
        }
    }

    private static String newId() {
        return Long.toUnsignedString(ThreadLocalRandom.current().nextLong() >>> 1);
    }

    final class SimpleSpanBuilder implements SpanBuilder {
        private final String operationName;
        private final Map<String, Object> tags = new LinkedHashMap<>();
        private SpanContext parent;
        private boolean ignoreActive;
        private long startMicros;

        SimpleSpanBuilder(String operationName) {
            this.operationName = operationName;
        }

        @Override
        public SpanBuilder asChildOf(SpanContext parent) {
            this.parent = parent;
            return this;
        }

        @Override
        public SpanBuilder asChildOf(Span parent) {
            this.parent = parent == null ? null : parent.context();
            return this;
        }

        @Override
        public SpanBuilder addReference(String referenceType, SpanContext referencedContext) {
            if (parent == null) {
                parent = referencedContext;
            }
            return this;
        }

        @Override
        public SpanBuilder ignoreActiveSpan() {
            ignoreActive = true;
            return this;
        }

        @Override
        public SpanBuilder withTag(String key, String value) {
            tags.put(key, value);
            return this;
        }

        @Override
        public SpanBuilder withTag(String key, boolean value) {
            tags.put(key, value);
            return this;
        }

        @Override
        public SpanBuilder withTag(String key, Number value) {
            tags.put(key, value);
            return this;
        }

        @Override
        public <T> SpanBuilder withTag(Tag<T> tag, T value) {
            tags.put(tag.getKey(), value);
            return this;
        }

        @Override
        public SpanBuilder withStartTimestamp(long microseconds) {
            this.startMicros = microseconds;
            return this;
        }

        @Override
        @Deprecated
        public Span startManual() {
            return start();
        }

        @Override
        public Span start() {
            SpanContext p = parent;
            if (p == null && !ignoreActive) {
                Span active = scopeManager.activeSpan();
                p = active == null ? null : active.context();
            }
            String traceId = p == null ? newId() : p.toTraceId();
            Map<String, String> baggage = new HashMap<>();
            if (p != null) {
                for (Map.Entry<String, String> e : p.baggageItems()) {
                    baggage.put(e.getKey(), e.getValue());
                }
            }
            long start = startMicros != 0 ? startMicros
                    : TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis());
            SimpleSpan span = new SimpleSpan(operationName,
                    new SimpleContext(traceId, newId(), baggage), p == null ? null : p.toSpanId(), start);
            span.tags.putAll(tags);
            return span;
        }

        @Override
        @Deprecated
        public Scope startActive(boolean finishSpanOnClose) {
            return scopeManager.activate(start(), finishSpanOnClose);
        }
    }

    final class SimpleSpan implements Span {
        private String operationName;
        private SimpleContext context;
        private final String parentId;
        private final long startMicros;
        private long finishMicros;
        final Map<String, Object> tags = new LinkedHashMap<>();
        private final List<Map<String, ?>> logs = new ArrayList<>();

        SimpleSpan(String operationName, SimpleContext context, String parentId, long startMicros) {
            this.operationName = operationName;
            this.context = context;
            this.parentId = parentId;
            this.startMicros = startMicros;
        }

        public String getOperationName() {
            return operationName;
        }

        public String getParentId() {
            return parentId;
        }

        public long getDurationMicros() {
            return finishMicros == 0 ? 0 : finishMicros - startMicros;
        }

        public synchronized Map<String, Object> getTags() {
            return new LinkedHashMap<>(tags);
        }

        @Override
        public SpanContext context() {
            return context;
        }

        @Override
        public synchronized Span setTag(String key, String value) {
            tags.put(key, value);
            return this;
        }

        @Override
        public synchronized Span setTag(String key, boolean value) {
            tags.put(key, value);
            return this;
        }

        @Override
        public synchronized Span setTag(String key, Number value) {
            tags.put(key, value);
            return this;
        }

        @Override
        public synchronized <T> Span setTag(Tag<T> tag, T value) {
            tags.put(tag.getKey(), value);
            return this;
        }

        @Override
        public synchronized Span log(Map<String, ?> fields) {
            logs.add(new LinkedHashMap<>(fields));
            return this;
        }

        @Override
        public Span log(long timestampMicroseconds, Map<String, ?> fields) {
            return log(fields);
        }

        @Override
        public Span log(String event) {
            return log(Collections.singletonMap("event", event));
        }

        @Override
        public Span log(long timestampMicroseconds, String event) {
            return log(event);
        }

        @Override
        public synchronized Span setBaggageItem(String key, String value) {
            Map<String, String> baggage = new HashMap<>(context.baggage);
            baggage.put(key, value);
            context = new SimpleContext(context.traceId, context.spanId, baggage);
            return this;
        }

        @Override
        public String getBaggageItem(String key) {
            return context.baggage.get(key);
        }

        @Override
        public synchronized Span setOperationName(String operationName) {
            this.operationName = operationName;
            return this;
        }

        @Override
        public void finish() {
            finish(TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis()));
        }

        @Override
        public void finish(long finishMicros) {
            synchronized (this) {
                if (this.finishMicros != 0) {
                    return;
                }
                this.finishMicros = finishMicros;
            }
            onFinished(this);
        }
    }
}
