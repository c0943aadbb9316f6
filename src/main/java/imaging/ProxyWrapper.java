/*
 * Gathers many unrelated callbacks behind one class whose single delegate field holds a different
 * object depending on how the instance was built. Each method casts the delegate to the type it
 * expects, so an instance is only usable through the methods matching what it was built with; any
 * other call fails with a ClassCastException. The largest groups write protobuf fields through an
 * m_2 writer, balance a rope of byte strings on an ArrayDeque, and wrap an ImageReader behind
 * synchronized methods. The rest forward menu, provider, capture-session, logging and JSON-writing
 * callbacks to the delegate.
 */
package imaging;

import android.content.Context;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.Surface;
import android.view.Window;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.zalnolin.touchpoint.fragments.TPBarcodeScanningFragment;
import app.shared.util.NotificationParams;
import com.zalnolin.touchpoint.fragments.StringResultCallback;
import com.zalnolin.touchpoint.model.CacheLoaderThread;
import com.zalnolin.touchpoint.model.LibraryManager;
import com.zalnolin.touchpoint.model.ServiceRequestTask;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.s2_2;
import com.google.android.gms.maps.model.LatLng;
import com.google.crypto.tink.shaded.protobuf.e1_2;
import com.google.crypto.tink.shaded.protobuf.k_2;
import com.google.crypto.tink.shaded.protobuf.m_2;
import com.google.crypto.tink.shaded.protobuf.w_2;

import androidx.appcompat.app.AppCompatDelegateInternals;
import app.dispatch.s_2;

import g3.p_2;

import h.c0_2;
import h.n_2;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import keyset.PrefixType;
import keyset.KeyTemplateProto;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;



import m6.r_2;

import n4.b9;
import n4.mb;
import n4.n8_2;
import n4.o8_2;

import app.background.i0_2;
import app.background.l0_2;
import app.background.z0_2;

import androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry;

import s0.l_2;

import u4.a4_2;
import u4.d3_2;
import u4.f3_2;
import u4.w5_2;

import app.camera.analysis.AndroidImageProxy;
import app.camera.analysis.ImageProxy;
import app.camera.analysis.ImageReaderListener;
import app.camera.impl.ImageAnalyzer;
import app.camera.impl.ImageReaderProxy;
import w.m0_2;
import w.p0_2;
import w.u_2;

import z0.f1_2;
import z0.h1_2;

public class ProxyWrapper implements c0_2, n_2, futures.FutureResultCallback, ImageReaderProxy, p0_2, CallbackToFutureAdapter.Resolver, l_2, StringResultCallback, j3.b_2, x3.b_2, f3_2, r_2, mb {
    public static volatile ProxyWrapper instance;
    /**
     * Not checked anywhere; its runtime type is whatever the chosen constructor stored, or null
     * for the no-argument and kind 13 or 27 constructors.
     */
    public Object delegate;

    public ProxyWrapper(double latitude, double longitude){
        delegate = new LatLng(latitude, longitude);
    }

    /**
     * Fills a KeyTemplateProto builder with the type URL, the whole value array as bytes and a
     * prefix type, calling c() before each field is set on builder.E, then wraps the built proto.
     */
    public static ProxyWrapper fromParts(String typeUrl, byte[] value){
        w_2 keysetInfoBuilder = KeyTemplateProto.v();
        keysetInfoBuilder.c();
        KeyTemplateProto.o((KeyTemplateProto)keysetInfoBuilder.E, typeUrl);
        com.google.crypto.tink.shaded.protobuf.j_2 valueBytes = k_2.i(value, 0, value.length);
        keysetInfoBuilder.c();
        KeyTemplateProto.p((KeyTemplateProto)keysetInfoBuilder.E, valueBytes);
        PrefixType prefixType;
        // The result of p.n_2.e(1) is mapped onto a prefix type; any result outside 0 to 3 throws
        // instead of picking a default.
        switch (p.n_2.e(1)) {
            case 0:
                prefixType = PrefixType.TINK;
                break;
            case 1:
                prefixType = PrefixType.LEGACY;
                break;
            case 2:
                prefixType = PrefixType.RAW;
                break;
            case 3:
                prefixType = PrefixType.CRUNCHY;
                break;
            default:
                throw new IllegalArgumentException("Unknown output prefix type");
        }
        keysetInfoBuilder.c();
        KeyTemplateProto.q((KeyTemplateProto)keysetInfoBuilder.E, prefixType);

        return new ProxyWrapper((KeyTemplateProto)keysetInfoBuilder.a());
    }

    // The kind selects what the delegate is initialised with.
    public ProxyWrapper(int kind) {
        // Kind 7 gets an s_2 holding this instance, and kind 10 picks by API level: h1_2 on 30 and
        // above, g1_2 on 29, f1_2 below. Kinds 13 and 27 leave the delegate null, and any other
        // kind, for example 0, gets an empty HashSet.
        switch (kind) {
            case 7:
                delegate = new s_2(7, this);
                break;
            case 10: {
                int sdkInt = Build.VERSION.SDK_INT;
                delegate = sdkInt >= 30 ? new h1_2() : sdkInt >= 29 ? new z0.g1_2() : new f1_2();
                break;
            }
            case 13:
                break;
            case 27:
                delegate = null;
                break;
            default:
                delegate = new HashSet<>();
                break;
        }
    }

    public ProxyWrapper(Object object){
        this.delegate = object;
    }
    public ProxyWrapper() {}

    /**
     * A non-empty a4_2.b turns logging off outright; otherwise the answer comes from
     * Log.isLoggable for the tag's x() at level 3.
     */
    public final boolean shouldLog() {
        if (!TextUtils.isEmpty(((a4_2)delegate).b)) {
            return false;
        } else {
            d3_2 tag = ((a4_2)delegate).i;
            a4_2.k(tag);
            return Log.isLoggable(tag.x(), 3);
        }
    }
    @Override
    public final void m(h.p_2 menu) {
        // Forwards the mode change only when the ActionMenuView has a MenuBuilder callback.
        androidx.appcompat.view.menu.MenuBuilder.Callback callback = androidx.appcompat.widget.ActionMenuViewInternals.menuBuilderCallback((ActionMenuView)delegate);
        if (callback != null) {
            callback.onMenuModeChange(menu);
        }
    }

    @Override
    public final boolean q(h.p_2 menu) {
        // Reports the opened menu to the window callback when one exists, and returns true either
        // way.
        Window.Callback callback = AppCompatDelegateInternals.window(delegate).getCallback();
        if (callback != null) {
            callback.onMenuOpened(108,menu);
        }

        return true;
    }

    @Override
    public final void h(h.p_2 menu, boolean b) {
        AppCompatDelegateInternals.checkCloseActionMenu(delegate, menu);
    }

    @Override
    public final boolean n(h.p_2 menu, MenuItem item) {
        // The list is created empty on the spot, so the loop body never runs; the method returns
        // false whether or not a click listener is set.
        ActionMenuView.OnMenuItemClickListener clickListener = androidx.appcompat.widget.ActionMenuViewInternals.itemClickListener((ActionMenuView)delegate);
        if (clickListener != null) {
            Toolbar listener = (Toolbar)((ActionMenuView)delegate).getParent(); // the toolbar that set clickListener
            Iterator iterator = new CopyOnWriteArrayList().iterator(); // menu providers: appcompat 1.3.1 Toolbar has none
            if (iterator.hasNext()) {
                android.support.v4.media.b_2.q(iterator.next());
                throw null;
            }
            listener.getClass();
        }
        return false;
    }

    @Override
    public final Object get() {
        // The delegate is a Provider of Context, and a null package name becomes a
        // NullPointerException with this message.
        String packageName = ((Context)((javax.inject.Provider)delegate).get()).getPackageName();
        if (packageName == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        } else {
            return packageName;
        }
    }

    @Override
    public final void onSuccess(Object result) {
        // The result is only cast; a non-Void result throws ClassCastException.
        Void unused = (Void)result;
    }

    @Override
    public final void i() {
        ((w3.d_2)delegate).i();
    }

    @Override
    public final void g(int cause) {
        ((w3.d_2)delegate).g(cause);
    }

    /**
     * Posts a ServiceRequestTask in mode 1 when the id matches the owner library's identifier, and
     * in mode 0 otherwise. When the owner has no handler, nothing is posted, and a null id throws
     * on equals.
     */
    public final void notifyItemSelected(String id) {
        ServiceRequestTask task;
        Handler handler;
        if (!id.equals(((CacheLoaderThread)delegate).owner.library.identifier)) {
            LibraryManager manager = ((CacheLoaderThread)delegate).owner;
            task = new ServiceRequestTask(this, 0);
            handler = manager.handler;
            if (handler == null) {
                return;
            }
        } else {
            LibraryManager manager = ((CacheLoaderThread)delegate).owner;
            task = new ServiceRequestTask(this, 1);
            handler = manager.handler;
            if (handler == null) {
                return;
            }
        }

        handler.post(task);
    }

    @Override
    public final void onResult(String result) {
        // The scanner listener is optional, but the modal is dismissed whether or not it was
        // notified.
        NotificationParams listener = ((TPBarcodeScanningFragment)delegate).scanner;
        if (listener != null) {
            listener.onResult(result);
        }

        ((TPBarcodeScanningFragment)delegate).dismissModal(true, (Runnable)null);
    }

    /**
     * Takes the value before the field number, the same order C0 uses.
     */
    public final void writeInt64(long value, int fieldNumber) {
        ((m_2)delegate).C0(value, fieldNumber);
    }

    // Pushes a byte string onto the rope stack, merging it with smaller
    // entries so that the resulting tree stays balanced by depth.
    public final void addToRope(com.google.android.gms.internal.mlkit_vision_barcode_bundled.q0_2 byteString) {
        // When r() is false, the string must be an s2_2, and its halves G and H are added left
        // then right, so only strings with r() true reach the stack.
        if (byteString.r()) {
            int size = byteString.l();
            // A negative search result becomes the index of the largest entry not above size; with
            // K = {1, 2, 4, 8} and size 5, the search returns -4, which becomes 2, the index of 4.
            int depthBin = Arrays.binarySearch(s2_2.K, size);
            if (depthBin < 0) {
                depthBin = -(depthBin + 1) - 1;
            }
            int binEnd = s2_2.E(depthBin + 1);
            // The new string is pushed alone unless the stack top is shorter than the end of its
            // bin; in that case the smaller entries are merged first.
            if (!((ArrayDeque)delegate).isEmpty()
                    && ((com.google.android.gms.internal.mlkit_vision_barcode_bundled.q0_2)((ArrayDeque)delegate).peek()).l() < binEnd) {
                int binStart = s2_2.E(depthBin);
                com.google.android.gms.internal.mlkit_vision_barcode_bundled.q0_2 newTree =
                        (com.google.android.gms.internal.mlkit_vision_barcode_bundled.q0_2)((ArrayDeque)delegate).pop();
                // Entries shorter than the bin start are joined onto the left of the popped tree,
                // so earlier pushes stay to the left and byte order is kept.
                while (!((ArrayDeque)delegate).isEmpty()
                        && ((com.google.android.gms.internal.mlkit_vision_barcode_bundled.q0_2)((ArrayDeque)delegate).peek()).l() < binStart) {
                    com.google.android.gms.internal.mlkit_vision_barcode_bundled.q0_2 left =
                            (com.google.android.gms.internal.mlkit_vision_barcode_bundled.q0_2)((ArrayDeque)delegate).pop();
                    newTree = new s2_2(left, newTree);
                }
                s2_2 newRope = new s2_2(newTree, byteString);
                // The combined rope keeps absorbing stack entries shorter than the end of its own
                // bin, found from its length F, and stops at the first larger one.
                while (!((ArrayDeque)delegate).isEmpty()) {
                    int ropeBin = Arrays.binarySearch(s2_2.K, newRope.F);
                    if (ropeBin < 0) {
                        ropeBin = -(ropeBin + 1) - 1;
                    }
                    int ropeBinEnd = s2_2.E(ropeBin + 1);
                    if (((com.google.android.gms.internal.mlkit_vision_barcode_bundled.q0_2)((ArrayDeque)delegate).peek()).l() >= ropeBinEnd) {
                        break;
                    }
                    com.google.android.gms.internal.mlkit_vision_barcode_bundled.q0_2 left =
                            (com.google.android.gms.internal.mlkit_vision_barcode_bundled.q0_2)((ArrayDeque)delegate).pop();
                    newRope = new s2_2(left, newRope);
                }
                ((ArrayDeque)delegate).push(newRope);
            } else {
                ((ArrayDeque)delegate).push(byteString);
            }
        } else {
            // Any string other than an s2_2 that fails r() is rejected.
            if (!(byteString instanceof s2_2)) {
                throw new IllegalArgumentException("Has a new type of ByteString been created? Found " + byteString.getClass());
            }

            s2_2 rope = (s2_2)byteString;
            addToRope(rope.G);
            addToRope(rope.H);
        }

    }

    @Override
    public final synchronized ImageProxy acquireNextImage() {
        Image image;
        try {
            image = ((ImageReader)delegate).acquireNextImage();
        } catch (RuntimeException e) {
            // Only this exact message turns into a null result; any other runtime failure is
            // rethrown.
            if ("ImageReaderContext is not initialized".equals(e.getMessage())) {
                image = null;
            } else {
                throw e;
            }
        }
        // Returns null when the reader has no image, so callers must check before use.
        return  image != null ? new AndroidImageProxy(image) : null;
    }


    @Override
    public final synchronized ImageProxy acquireLatestImage() {
        Image image;
        try {
            image = ((ImageReader)delegate).acquireLatestImage();
        } catch (RuntimeException e) {
            if ("ImageReaderContext is not initialized".equals(e.getMessage())) {
                image = null;
            } else {
                throw e;
            }
        }
        return  image != null ? new AndroidImageProxy(image) : null;
    }

    @Override
    public final synchronized void setOnImageAvailableListener(ImageAnalyzer listener, Executor executor) {
        // Wraps the analyzer and executor together; the reader delivers its callbacks on the
        // handler from MainThreadHandler.getInstance().
        ImageReaderListener imageAvailableListener = new ImageReaderListener(this, executor, listener);
        ((ImageReader)delegate).setOnImageAvailableListener(imageAvailableListener, threading.MainThreadHandler.getInstance());
    }

    @Override
    public final synchronized void clearOnImageAvailableListener() {
        ((ImageReader)delegate).setOnImageAvailableListener(null, null);
    }

    @Override
    public final synchronized void close() {
        ((ImageReader)delegate).close();
    }


    @Override
    public final synchronized Surface getSurface() {
        return ((ImageReader)delegate).getSurface();
    }

    @Override
    public final Object w() {
        // Always throws, with the delegate string as the message, and never returns a value.
        throw new com.google.gson.JsonIOException((String)delegate);
    }

    @Override
    public final String attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // A second call finds the completer already set and fails the state check, so a result can
        // be attached once only.
        checks.Preconditions.checkState("The result can only set once!", ((z.k_2)delegate).I == null);
        ((z.k_2)delegate).I = completer;
        return "ListFuture[" + this + "]";
    }

    @Override
    public final boolean E(Object font) {
        return ((FontFileResourceEntry)font).isItalic();
    }

    @Override
    public final int D(Object font) {
        return ((FontFileResourceEntry)font).getWeight();
    }
    public final void writeBool(int fieldNumber, boolean value) {
        m_2 writer = (m_2)delegate;
        // Writes a wire-type 0 tag, then a single byte of 1 or 0.
        writer.A0(fieldNumber, 0);
        writer.r0((byte) (value ? 1 : 0));
    }
    public final void writeBytes(int fieldNumber, k_2 value) {
        m_2 writer = (m_2)delegate;
        // Wire type 2 marks the bytes as length-delimited.
        writer.A0(fieldNumber, 2);
        writer.t0(value);

    }
    public final void writeDouble(int fieldNumber, double value) {
        m_2 writer = (m_2)delegate;
        writer.getClass();
        // Uses the raw bits, so NaN payloads are written unchanged through the same w0 path as
        // fixed64.
        writer.w0(Double.doubleToRawLongBits(value), fieldNumber);
    }

    public final void writeEnum(int fieldNumber, int value) {
        m_2 writer = (m_2)delegate;
        // Encoded the same way as writeInt32: a wire-type 0 tag, then y0.
        writer.A0(fieldNumber, 0);
        writer.y0(value);
    }
    public final void writeFloat(int fieldNumber, float value) {
        m_2 writer = (m_2)delegate;
        writer.getClass();
        // The raw float bits go through u0, the same path as fixed32.
        writer.u0(fieldNumber, Float.floatToRawIntBits(value));
    }

    public final void writeFixed32(int fieldNumber, int value) {
        ((m_2)delegate).u0(fieldNumber, value);
    }

    public final void writeFixed64(long value, int fieldNumber) {
        ((m_2)delegate).w0(value, fieldNumber);
    }

    public final void writeGroup(int fieldNumber, e1_2 schema, Object value) {
        m_2 writer = (m_2)delegate;
        com.google.crypto.tink.shaded.protobuf.b_2 group = (com.google.crypto.tink.shaded.protobuf.b_2) value;
        // The start tag (wire type 3) and end tag (wire type 4) must carry the same field number
        // around the body.
        writer.A0(fieldNumber, 3);
        schema.d(group, writer.a);
        writer.A0(fieldNumber, 4);
    }
    public final void writeInt32(int fieldNumber, int value) {
        m_2 writer = (m_2)delegate;
        writer.A0(fieldNumber, 0);
        writer.y0(value);
    }
    public final void writeMessage(int fieldNumber, e1_2 schema, Object value) {
        m_2 writer = (m_2)delegate;
        com.google.crypto.tink.shaded.protobuf.b_2 message = (com.google.crypto.tink.shaded.protobuf.b_2) value;
        // The length must be written before the body, so the size is computed from the schema
        // first and written with B0.
        writer.A0(fieldNumber, 2);

        int size = message.b(schema);
        writer.B0(size);

        schema.d(message, writer.a);
    }
    public final void writeSFixed32(int fieldNumber, int value) {
        ((m_2)delegate).u0(fieldNumber, value);
    }

    public final void writeSFixed64(long value, int fieldNumber) {
        ((m_2)delegate).w0(value, fieldNumber);
    }

    // ZigZag-encodes the value before writing it as a varint.
    public final void writeSInt32(int fieldNumber, int value) {
        m_2 writer = (m_2)delegate;
        writer.A0(fieldNumber, 0);
        // For -1, -1 >> 31 is -1 and -1 << 1 is -2, and XOR gives 1; for 1, the result is 2, so
        // small magnitudes stay small.
        writer.B0(value >> 31 ^ value << 1);
    }
    public final void writeSInt64(long value, int fieldNumber) {
        ((m_2)delegate).C0(value >> 63 ^ (value << 1), fieldNumber);
    }

    public final void writeUInt32(int fieldNumber, int value) {
        m_2 writer = (m_2)delegate;
        writer.A0(fieldNumber, 0);
        // Writes the value through B0, as writeSInt32 does, unlike writeInt32 and writeEnum, which
        // use y0.
        writer.B0(value);
    }

    public final void writeVarint64(long value, int fieldNumber) {
        ((m_2)delegate).C0(value, fieldNumber);
    }

    @Override
    public final void r(String s, int i, Throwable th, byte[] bArr, Map map) {
        ((w5_2)delegate).l(s, i, th, bArr, map);
    }

    @Override
    public final l0_2 t() {
        // Builds an i.w_2 whose d field is TYPE_THICK or TYPE_THIN depending on d7.a_2.c(). Its f
        // field is a b9 wrapping NotificationParams(22), which carries the delegate as payload,
        // and the builder is returned inside an l0_2.
        o8_2 memoryCacheSize = (o8_2) delegate;

        i.w_2 builder = new i.w_2(4, 0);
        builder.d = (d7.a_2.c() ? n8_2.TYPE_THICK : n8_2.TYPE_THIN);
        NotificationParams notificationParams = new NotificationParams(22);
        notificationParams.payload = memoryCacheSize;
        builder.f = new b9(notificationParams);

        return new l0_2(builder, 0);
    }
    @Override
    public final u_2 v() {
        // Returns the same shared m0_2.F value on every call.
        return m0_2.F;
    }

    @Override
    public final void onFailure(Throwable th) {
        ((z0_2) ((i0_2) delegate).e.E).stop();
        synchronized (((i0_2) delegate).a) {
            int ae = p.n_2.e(((i0_2) delegate).l);
            // Only state ordinals 3, 5 and 6 log and call b(), and a cancellation skips both.
            if ((ae == 3 || ae == 5 || ae == 6) && !(th instanceof CancellationException)) {
                app.logging.CameraLog.error("CaptureSession", "Opening session with fail ".concat(p.n_2.g(((i0_2) delegate).l)), th);
                ((i0_2) delegate).b();
            }
        }
    }

    public final void writeTo(p_2 element, Writer out) throws IOException {
        v5.d_2 settings = (v5.d_2)delegate;
        // Copies the four settings from the v5.d_2 delegate into a new v5.e_2 writer around out.
        // It writes the element, calls h() and flushes the underlying writer, but does not close
        // out.
        v5.e_2 jsonWriter = new v5.e_2(out, settings.a, settings.b, settings.c, settings.d);
        jsonWriter.f(element);
        jsonWriter.h();
        jsonWriter.b.flush();
    }
}
