/*
 * Single adapter class that implements many unrelated callback, encoder and writer interfaces by
 * casting one stored delegate to whatever type the invoked method needs. Each constructor decides
 * what the delegate is, so only the methods that match that delegate's type can be called without
 * a ClassCastException. Several groups share a delegate type: the splash callbacks, the purchase
 * callbacks, the session and logging methods on the measurement runtime, and the wire-format
 * writers. startSession is reached from both recheckSession and updateSessionActivity. The
 * wire-format constructors register the adapter as the output's writer, so schemas write nested
 * messages back through this object.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.obletix.imagecombinersource.SettingsActivity;
import com.obletix.imagecombinersource.SplashActivity;
import com.obletix.sticker.ui.ShareToEraser;
import com.obletix.sticker.ui.StickerEraserActivity04;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

/**
 * Shared implementation of many small callbacks; each method casts {@code delegate} to the type its caller passed in.
 */
public class DelegatingCallbackAdapter implements ConnectionListener, ResultListener, FutureSupplier, ValueSink, CompleterAttacher, ActivityResultHandler, WebMessageListenerBoundaryInterface, ImageResultListener, SuccessCallback, ChannelSource, AnalyticsEventListener, StartupCallbacks, MessageTypeFactory, Encoder<InputStream> {
    /**
     * Object every method casts before use. Its runtime type is fixed by the constructor that was
     * called, and calling a method whose cast does not match it throws ClassCastException.
     */
    public final Object delegate;

    /**
     * The options argument is ignored and only the target is kept.
     */
    public DelegatingCallbackAdapter(CallbackTarget target, CallbackOptions options) {
        this.delegate = target;
    }

    /**
     * Clears the purchase helper's result listener before posting follow-up work, so a later
     * failed connection in onConnectionResult finds no listener to notify.
     */
    @Override
    public void onResult(int code, String message) {
        SettingsActivity settingsActivity = (SettingsActivity) this.delegate;
        settingsActivity.getPurchaseHelper().resultListener = null;
        settingsActivity.postTask(new IndexedTask(21, this));
    }

    /**
     * Assumes the delegate is an array of at least two factories. They are tried in order, and the
     * first that supports the class supplies the info, so index 0 wins when both match. If neither
     * matches, it throws.
     */
    @Override
    public MessageTypeInfo messageInfoFor(Class cls) {
        for (int i = 0; i < 2; i++) {
            MessageTypeFactory factory = ((MessageTypeFactory[]) this.delegate)[i];
            if (factory.isSupported(cls)) {
                return factory.messageInfoFor(cls);
            }
        }
        throw new UnsupportedOperationException("No factory is available for message type: ".concat(cls.getName()));
    }

    /**
     * Uses the same two-factory scan as messageInfoFor and is true if either factory accepts the
     * class.
     */
    @Override
    public boolean isSupported(Class cls) {
        for (int i = 0; i < 2; i++) {
            if (((MessageTypeFactory[]) this.delegate)[i].isSupported(cls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Chains an async step, bound to the current trace context, onto the operation's future,
     * running it on the operation's own executor. Wrapping the result with
     * nonCancellationPropagating means that cancelling the returned future does not cancel the
     * chained one.
     */
    @Override
    public ListenableFuture call() {
        AsyncOperation operation = (AsyncOperation) this.delegate;
        AsyncStep step = new AsyncStep(operation, 3);
        TraceContext traceContext = TraceContexts.current();
        ChainedFunction function = new ChainedFunction(traceContext, 4, step);
        return Futures.nonCancellationPropagating(Futures.transformAsync(operation.future, function, operation.executor));
    }

    @Override
    public Object attachCompleter(FutureCompleter completer) {
        return ((CompleterFunction) this.delegate).invoke(completer);
    }

    /**
     * An origin that is null or empty is recorded as an "_err" event under origin "auto". Any
     * non-empty origin is rejected with IllegalStateException.
     */
    @Override
    public void onEvent(String origin, String name, Bundle bundle) {
        EventRecorder recorder = (EventRecorder) this.delegate;
        if (TextUtils.isEmpty(origin)) {
            recorder.logEvent("auto", "_err", bundle);
            return;
        }
        // Acts as a null check on the recorder before the exception is thrown.
        recorder.getClass();
        throw new IllegalStateException("Unexpected call on client side");
    }

    /**
     * Forwards the billing response code, and the intent extras when an intent exists, to the
     * activity's receiver. A warning is logged when either the activity result or the response
     * code shows failure. The proxy activity is finished in every case.
     */
    @Override
    public void onActivityResult(Object obj) {
        ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) this.delegate;
        ActivityOutcome outcome = (ActivityOutcome) obj;
        proxyBillingActivityV2.getClass();
        Intent intent = outcome.data;
        // The response code is taken from the returned intent, which may be null, not from the
        // activity result code.
        int responseCode = BillingDiagnostics.responseFromIntent(intent, "ProxyBillingActivityV2").responseCode;
        ResultReceiver resultReceiver = proxyBillingActivityV2.x;
        if (resultReceiver != null) {
            resultReceiver.send(responseCode, intent == null ? null : intent.getExtras());
        }
        int resultCode = outcome.resultCode;
        if (resultCode != Activity.RESULT_OK || responseCode != 0) {
            BillingDiagnostics.warn("ProxyBillingActivityV2", "Alternative billing only dialog finished with resultCode " + resultCode + " and billing's responseCode: " + responseCode);
        }
        proxyBillingActivityV2.finish();
    }

    /**
     * Does nothing when the delegate view is null. Otherwise it asks the input method manager to
     * hide the keyboard for that view's window.
     */
    public void hideSoftInput() {
        View view = (View) this.delegate;
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public String[] getSupportedFeatures() {
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    /**
     * Overwrites any earlier value, so only the most recent capture is kept.
     */
    @Override
    public void capture(CapturedValue value) {
        ((AtomicReference) this.delegate).set(value);
    }

    /**
     * Opens a new input stream on the delegate file for each call. The returned channel is the
     * caller's to close, and a missing file surfaces as FileNotFoundException.
     */
    @Override
    public FileChannel openChannel() throws FileNotFoundException {
        return new FileInputStream((File) this.delegate).getChannel();
    }

    /**
     * Ignored once the splash is finishing. Otherwise it moves the splash to step 2, while onReady
     * uses step 1 and onFailed uses step 3.
     */
    @Override
    public void onFinished() {
        SplashActivity splashActivity = (SplashActivity) this.delegate;
        if (splashActivity.isFinishing()) {
            return;
        }
        splashActivity.advance(2);
    }

    /**
     * Copies the whole input stream into the file through a buffer borrowed from the pool. It
     * returns true only after end-of-stream is reached and the output is closed. An IOException,
     * including failure to open the file, is logged at debug level and yields false. The input
     * stream is left open for the caller.
     */
    @Override
    public boolean encode(InputStream inputStream, File file, Options options) {
        ArrayPool bufferPool = (ArrayPool) this.delegate;
        byte[] buffer = bufferPool.get(ArrayPool.STANDARD_BUFFER_SIZE_BYTES, byte[].class);
        boolean copied = false;
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            while (true) {
                int read = inputStream.read(buffer);
                if (read != -1) {
                    outputStream.write(buffer, 0, read);
                } else {
                    outputStream.close();
                    copied = true;
                    break;
                }
            }
        } catch (IOException e) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            bufferPool.put(buffer);
        }
        return copied;
    }

    /**
     * A non-null uri opens the eraser screen with the image path, the circle flag and share-save
     * set to true, then finishes this screen. A null uri instead runs a task on the host's UI
     * thread.
     */
    @Override
    public void onImageReady(Uri uri, boolean isCircle) {
        ShareToEraser shareToEraser = (ShareToEraser) this.delegate;
        if (uri != null) {
            String path = uri.getPath();
            Intent intent = new Intent(shareToEraser.host, StickerEraserActivity04.class);
            intent.putExtra("IMAGE_PATH", path);
            intent.putExtra("IS_CIRCLE", isCircle);
            intent.putExtra("IS_SHARE_SAVE", true);
            shareToEraser.startActivity(intent);
            shareToEraser.finish();
            return;
        }
        shareToEraser.host.runOnUiThread(new ShareTask(shareToEraser, 4));
    }

    /**
     * Stores the failure code in the shared static field before advancing to step 3, so it is in
     * place for whatever runs next.
     */
    @Override
    public void onFailed(int code) {
        SplashActivity splashActivity = (SplashActivity) this.delegate;
        if (splashActivity.isFinishing()) {
            return;
        }
        SplashActivity.statusCode = code;
        splashActivity.advance(3);
    }

    /**
     * On success, queries purchases of product type "inapp". On failure, reports -1 with a null
     * message to the result listener, if one is still set.
     */
    @Override
    public void onConnectionResult(boolean connected) {
        PurchaseHelper purchaseHelper = (PurchaseHelper) this.delegate;
        if (connected) {
            PurchaseClient client = purchaseHelper.client;
            QueryParamsBuilder builder = new QueryParamsBuilder(5);
            builder.productType = "inapp";
            client.queryPurchases(builder.build(), new QueryResponseHandler(3, this));
            return;
        }
        ResultListener listener = purchaseHelper.resultListener;
        if (listener != null) {
            listener.onResult(-1, null);
        }
    }

    /**
     * Wraps each incoming port in a boundary port, then builds the message from the payload when
     * the payload feature is available. Payload type 0 becomes a string message and type 1 becomes
     * an array buffer message. Any other type drops the message without calling the delegate.
     * Without the payload feature, the legacy string data is used.
     */
    @Override
    public void onPostMessage(WebView webView, InvocationHandler messageHandler, Uri uri, boolean flag, InvocationHandler replyHandler) {
        WebMessageBoundaryInterface webMessageBoundaryInterface = BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessageBoundaryInterface.class, messageHandler);
        InvocationHandler[] ports = webMessageBoundaryInterface.getPorts();
        MessagePortHandle[] portHandles = new MessagePortHandle[ports.length];
        for (int i = 0; i < ports.length; i++) {
            InvocationHandler portHandler = ports[i];
            BoundaryMessagePort port = new BoundaryMessagePort();
            port.boundary = BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessagePortBoundaryInterface.class, portHandler);
            portHandles[i] = port;
        }
        WebMessageData webMessage;
        if (WebViewFeatures.messagePayload.isSupported()) {
            WebMessagePayloadBoundaryInterface webMessagePayloadBoundaryInterface = BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessagePayloadBoundaryInterface.class, webMessageBoundaryInterface.getMessagePayload());
            int type = webMessagePayloadBoundaryInterface.getType();
            if (type == 0) {
                webMessage = new WebMessageData(webMessagePayloadBoundaryInterface.getAsString(), portHandles);
            } else if (type != 1) {
                webMessage = null;
            } else {
                webMessage = new WebMessageData(webMessagePayloadBoundaryInterface.getAsArrayBuffer(), portHandles);
            }
        } else {
            webMessage = new WebMessageData(webMessageBoundaryInterface.getData(), portHandles);
        }
        if (webMessage == null) {
            return;
        }
        // getOrCreatePeer lets the boundary object reuse one reply proxy across messages instead
        // of making a new one for each call.
        JsReplyProxyBoundaryInterface jsReplyProxyBoundaryInterface = BoundaryInterfaceReflectionUtil.castToSuppLibClass(JsReplyProxyBoundaryInterface.class, replyHandler);
        ((WebMessageHandler) this.delegate).onPostMessage(webView, webMessage, uri, flag, (ReplyProxy) jsReplyProxyBoundaryInterface.getOrCreatePeer(new PeerFactory(2, jsReplyProxyBoundaryInterface)));
    }

    @Override
    public void onSuccess(Object result) {
        ((OperationOwner) ((OperationHolder) this.delegate).owner).target.resume();
    }

    @Override
    public void onReady() {
        SplashActivity splashActivity = (SplashActivity) this.delegate;
        if (splashActivity.isFinishing()) {
            return;
        }
        splashActivity.advance(1);
    }

    /**
     * If the stored session has expired at the current wall-clock time, marks a new session as
     * pending. A session is started right away only when the process is in the foreground.
     * Otherwise the pending flag is left for a later updateSessionActivity call.
     */
    public void recheckSession() {
        SessionComponent component = (SessionComponent) this.delegate;
        component.verifyThread();
        MeasurementRuntime runtime = component.runtime;
        PersistedState state = runtime.state;
        MeasurementRuntime.checkState(state);
        TimeSource clock = runtime.clock;
        clock.getClass();
        if (state.isSessionExpired(System.currentTimeMillis())) {
            PersistedState currentState = runtime.state;
            MeasurementRuntime.checkState(currentState);
            currentState.sessionPending.setFlag(true);
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                DiagnosticLogger logger = runtime.logger;
                MeasurementRuntime.checkLogger(logger);
                logger.levelFourLog.log("Detected application was in foreground");
                clock.getClass();
                long currentTimeMillis = System.currentTimeMillis();
                long elapsedRealtime;
                // When the feature flag is off, the elapsed-time argument passed to startSession
                // is 0.
                if (runtime.config.isFlagEnabled(null, FeatureFlags.useElapsedRealtime)) {
                    clock.getClass();
                    elapsedRealtime = SystemClock.elapsedRealtime();
                } else {
                    elapsedRealtime = 0L;
                }
                startSession(currentTimeMillis, elapsedRealtime);
            }
        }
    }

    /**
     * Maps the level to a channel. Level 1 uses the level-one channel, and level 4 uses the
     * level-four channel. Levels 2 and 5 choose by flags: service first, then internal when not
     * external, otherwise the plain channel. Level 3 and any other value fall to the default
     * channel. For example, level 5 with service false and external true uses levelFiveLog.
     */
    public void logAtLevel(int level, String message, List args, boolean service, boolean external) {
        RuntimeComponent component = (LoggingComponent) this.delegate;
        int index = level - 1;
        LogChannel channel;
        if (index != 0) {
            if (index != 1) {
                if (index != 3) {
                    if (index != 4) {
                        DiagnosticLogger logger = component.runtime.logger;
                        MeasurementRuntime.checkLogger(logger);
                        channel = logger.defaultLog;
                    } else if (service) {
                        DiagnosticLogger logger = component.runtime.logger;
                        MeasurementRuntime.checkLogger(logger);
                        channel = logger.levelFiveServiceLog;
                    } else if (!external) {
                        DiagnosticLogger logger = component.runtime.logger;
                        MeasurementRuntime.checkLogger(logger);
                        channel = logger.levelFiveInternalLog;
                    } else {
                        DiagnosticLogger logger = component.runtime.logger;
                        MeasurementRuntime.checkLogger(logger);
                        channel = logger.levelFiveLog;
                    }
                } else {
                    DiagnosticLogger logger = component.runtime.logger;
                    MeasurementRuntime.checkLogger(logger);
                    channel = logger.levelFourLog;
                }
            } else if (service) {
                DiagnosticLogger logger = component.runtime.logger;
                MeasurementRuntime.checkLogger(logger);
                channel = logger.levelTwoServiceLog;
            } else if (!external) {
                DiagnosticLogger logger = component.runtime.logger;
                MeasurementRuntime.checkLogger(logger);
                channel = logger.levelTwoInternalLog;
            } else {
                DiagnosticLogger logger = component.runtime.logger;
                MeasurementRuntime.checkLogger(logger);
                channel = logger.levelTwoLog;
            }
        } else {
            DiagnosticLogger logger = component.runtime.logger;
            MeasurementRuntime.checkLogger(logger);
            channel = logger.levelOneLog;
        }
        // Exactly one, two or three arguments are passed through. Any other count, including zero
        // or more than three, logs the message alone and drops the arguments. Note that logTwo
        // takes the arguments before the message.
        int size = args.size();
        if (size != 1) {
            if (size != 2) {
                if (size != 3) {
                    channel.log(message);
                    return;
                }
                channel.logThree(message, args.get(0), args.get(1), args.get(2));
                return;
            }
            channel.logTwo(args.get(0), args.get(1), message);
            return;
        }
        channel.logOne(args.get(0), message);
    }

    /**
     * Resets the session when it has expired at the given time, then always records that time as
     * the last activity. A new session starts if one is pending, whether the flag was set just now
     * or left over from recheckSession.
     */
    public void updateSessionActivity(long time, long elapsedTime) {
        SessionComponent component = (SessionComponent) this.delegate;
        component.verifyThread();
        component.verifyInitialized();
        MeasurementRuntime runtime = component.runtime;
        PersistedState state = runtime.state;
        MeasurementRuntime.checkState(state);
        if (state.isSessionExpired(time)) {
            MeasurementRuntime.checkState(state);
            state.sessionPending.setFlag(true);
            runtime.sessionManager().resetSession();
        }
        MeasurementRuntime.checkState(state);
        state.lastActivityTime.setValue(time);
        if (state.sessionPending.isFlagSet()) {
            startSession(time, elapsedTime);
        }
    }

    /**
     * Has no effect unless the runtime is active. The session id is the start time in whole
     * seconds, so a time of 12345678 ms gives id 12345. The id is set as the "_sid" property and
     * stored, the pending flag is cleared, and an "_s" event is logged. A non-empty start
     * parameter also produces an "_ssr" event that carries it as "_ffr".
     */
    public void startSession(long time, long elapsedTime) {
        SessionComponent component = (SessionComponent) this.delegate;
        component.verifyThread();
        MeasurementRuntime runtime = component.runtime;
        if (runtime.isActive()) {
            PersistedState state = runtime.state;
            MeasurementRuntime.checkState(state);
            state.lastActivityTime.setValue(time);
            runtime.clock.getClass();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            DiagnosticLogger logger = runtime.logger;
            MeasurementRuntime.checkLogger(logger);
            // Logs the current elapsed realtime, not the time argument.
            logger.levelFourLog.logOne(elapsedRealtime, "Session started, time");
            long sessionId = time / 1000L;
            Long boxedSessionId = sessionId;
            EventRecorder recorder = runtime.recorder;
            MeasurementRuntime.checkRecorder(recorder);
            recorder.setPropertyAt(time, boxedSessionId, "auto", "_sid");
            MeasurementRuntime.checkState(state);
            state.sessionId.setValue(sessionId);
            state.sessionPending.setFlag(false);
            Bundle bundle = new Bundle();
            bundle.putLong("_sid", sessionId);
            MeasurementRuntime.checkRecorder(recorder);
            recorder.logEventAt(time, elapsedTime, bundle, "auto", "_s");
            String startValue = state.startParameter.readValue();
            if (!TextUtils.isEmpty(startValue)) {
                Bundle startBundle = new Bundle();
                startBundle.putString("_ffr", startValue);
                MeasurementRuntime.checkRecorder(recorder);
                recorder.logEventAt(time, elapsedTime, startBundle, "auto", "_ssr");
            }
        }
    }

    public void writeGroup(int fieldNumber, Object obj, WireSchema schema) throws WireEncodingException {
        WireMessage message = (WireMessage) obj;
        ProtoOutput output = (ProtoOutput) this.delegate;
        // Wire types 3 and 4 open and close a group.
        output.writeTag(fieldNumber, 3);
        // Groups carry no length prefix, so the schema writes the nested fields directly between
        // the start and end tags.
        schema.writeTo(message, output.writer);
        output.writeTag(fieldNumber, 4);
    }

    public void writeMessage(int fieldNumber, Object obj, WireSchema schema) throws WireEncodingException {
        WireMessage message = (WireMessage) obj;
        ProtoOutput output = (ProtoOutput) this.delegate;
        // Tag with wire type 2 (length-delimited). For field 5 this is (5 << 3) | 2 = 42.
        output.writeVarint((fieldNumber << 3) | 2);
        // The size prefix must match the bytes the schema then writes, or readers will misparse
        // the fields that follow.
        output.writeVarint(((BaseWireMessage) message).serializedSize(schema));
        schema.writeTo(message, output.writer);
    }

    /**
     * Writes the tag and size on the compact output, then passes this adapter to the schema as the
     * writer for the message body.
     */
    public void writeLengthDelimited(int fieldNumber, Object obj, CompactSchema schema) throws WireEncodingException {
        CompactProtoOutput output = (CompactProtoOutput) this.delegate;
        CompactMessage message = (CompactMessage) obj;
        output.putTag(fieldNumber, 2);
        output.putVarint(message.computeSize(schema));
        schema.serialize(message, this);
    }

    public DelegatingCallbackAdapter(Object delegate) {
        this.delegate = delegate;
    }

    public DelegatingCallbackAdapter(int code, Object delegate) {
        // The code names the delegate's type (29: the splash); only the delegate is kept.
        this.delegate = delegate;
    }

    /**
     * Only the holder is kept, but a null source still throws NullPointerException here.
     */
    public DelegatingCallbackAdapter(OperationSource source, OperationHolder holder) {
        this.delegate = holder;
        Objects.requireNonNull(source);
    }

    public DelegatingCallbackAdapter(CompactProtoOutput output) {
        // Reading the field makes sure the encoding class is initialised.
        Charset charset = CompactProtoEncoding.charset;
        this.delegate = output;
        // Registers this adapter as the output's message writer, so nested writes route back
        // through writeLengthDelimited.
        output.messageWriter = this;
    }

    public DelegatingCallbackAdapter(ProtoOutput output) {
        // Reading the field makes sure the encoding class is initialised.
        Charset charset = ProtoEncoding.charset;
        this.delegate = output;
        // Registers this adapter as the output's writer, which writeGroup and writeMessage pass to
        // schemas for nested content.
        output.writer = this;
    }

    public DelegatingCallbackAdapter(PoolThreadFactory threadFactory) {
        // Zero core threads with no upper bound, and a SynchronousQueue that hands each task
        // straight to a thread. A new thread is created whenever none is idle, and idle threads
        // exit after 60 seconds.
        this.delegate = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), threadFactory);
    }
}
