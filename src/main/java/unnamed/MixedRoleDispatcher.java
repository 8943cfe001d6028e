/*
 * One class serves many single-method interfaces: settings parsing, bitmap creation, byte copying,
 * flag reads, component creation, logging and encoder registration. The type field picks the
 * branch in parseSettings, readMeasurementConfig and createComponent. Every other method behaves
 * the same for all instances. The static constants share one instance per listed type, and
 * defaultInstance holds a type-0 instance created on demand.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public class MixedRoleDispatcher implements h30, fx1, i23, zo, ks, pp2, op0, r22, q92, t9, us3, c80, o83, ng4 {

    /**
     * Fixed at construction. It is only read by the three switching methods, and values they don't
     * list take their default branch.
     */
    public final int type;

    public static final MixedRoleDispatcher TYPE_ONE = new MixedRoleDispatcher(1);
    public static final MixedRoleDispatcher TYPE_TWO = new MixedRoleDispatcher(2);
    public static final MixedRoleDispatcher TYPE_THREE = new MixedRoleDispatcher(3);
    public static final MixedRoleDispatcher TYPE_FOUR = new MixedRoleDispatcher(4);
    public static final MixedRoleDispatcher TYPE_FIVE = new MixedRoleDispatcher(5);
    public static final MixedRoleDispatcher TYPE_SIX = new MixedRoleDispatcher(6);
    public static final MixedRoleDispatcher TYPE_SEVEN = new MixedRoleDispatcher(7);
    public static final MixedRoleDispatcher TYPE_TWENTY_THREE = new MixedRoleDispatcher(23);
    public static final MixedRoleDispatcher TYPE_TWENTY_FIVE = new MixedRoleDispatcher(25);
    public static final MixedRoleDispatcher TYPE_TWENTY_SIX = new MixedRoleDispatcher(26);
    public static final MixedRoleDispatcher TYPE_TWENTY_SEVEN = new MixedRoleDispatcher(27);
    public static final MixedRoleDispatcher TYPE_TWENTY_EIGHT = new MixedRoleDispatcher(28);
    public static final MixedRoleDispatcher TYPE_TWENTY_NINE = new MixedRoleDispatcher(29);

    public MixedRoleDispatcher(int type) {
        this.type = type;
    }

    @Override
    public ep2 parseSettings(k25 context, JSONObject settingsJson) throws JSONException {
        // Type 10 returns defaultSettings without reading the JSON; every other type parses it.
        switch (type) {
            case 10 -> {
                return defaultSettings(context);
            }
            default -> {
                // Each opt call returns its default when the key is absent or can't be converted.
                // org.json coerces numeric strings, so {"settings_version":"3"} gives 3.
                // settingsVersion is read but not passed on.
                int settingsVersion = settingsJson.optInt("settings_version", 0);
                int cacheDuration = settingsJson.optInt("cache_duration", 3600);
                double onDemandUploadRatePerMinute =
                        settingsJson.optDouble("on_demand_upload_rate_per_minute", 10.0);
                double onDemandBackoffBase = settingsJson.optDouble("on_demand_backoff_base", 1.2);
                int onDemandBackoffStepDurationSeconds =
                        settingsJson.optInt("on_demand_backoff_step_duration_seconds", 60);

                fq1 sessionData;

                // When there is no session object, an empty one is read, so
                // max_custom_exception_events falls back to 8, the same value defaultSettings
                // uses.
                if (settingsJson.has("session")) {
                    JSONObject sessionJson = settingsJson.getJSONObject("session");
                    int maxCustomExceptionEvents = sessionJson.optInt("max_custom_exception_events", 8);
                    sessionData = new fq1(maxCustomExceptionEvents);
                } else {
                    JSONObject sessionJson = new JSONObject();
                    int maxCustomExceptionEvents = sessionJson.optInt("max_custom_exception_events", 8);
                    sessionData = new fq1(maxCustomExceptionEvents);
                }

                // features is the only required key: getJSONObject throws JSONException when it is
                // missing or not an object, which is why the method declares the exception.
                JSONObject featuresJson = settingsJson.getJSONObject("features");

                // Defaults: reports on, ANRs and build ids off. The trailing 1 is passed to xe0
                // unchanged, as in defaultSettings.
                boolean collectReports = featuresJson.optBoolean("collect_reports", true);
                boolean collectAnrs = featuresJson.optBoolean("collect_anrs", false);
                boolean collectBuildIds = featuresJson.optBoolean("collect_build_ids", false);
                xe0 featureData = new xe0(collectReports, collectAnrs, collectBuildIds, 1);

                long expiresAtMillis;

                // An explicit expires_at is taken as given. Otherwise expiry is now plus
                // cache_duration seconds, e.g. 3600 gives now + 3,600,000 ms. Widening to long
                // before multiplying matters: 3,000,000 × 1000 would overflow an int (maximum
                // 2,147,483,647).
                if (settingsJson.has("expires_at")) {
                    expiresAtMillis = settingsJson.optLong("expires_at");
                } else {
                    expiresAtMillis = ((long) cacheDuration * 1000) + System.currentTimeMillis();
                }

                return new ep2(
                        expiresAtMillis,
                        sessionData,
                        featureData,
                        onDemandUploadRatePerMinute,
                        onDemandBackoffBase,
                        onDemandBackoffStepDurationSeconds);
            }
        }
    }

    /**
     * Uses the same values parseSettings falls back to: 8 events, reports only, one hour of
     * validity, 10.0, 1.2 and 60. The context is not read.
     */
    public static ep2 defaultSettings(k25 context) {
        fq1 sessionData = new fq1(8);
        xe0 featureData = new xe0(true, false, false, 1);
        long expiresAtMillis = System.currentTimeMillis() + 3_600_000;
        return new ep2(expiresAtMillis, sessionData, featureData, 10.0, 1.2, 60);
    }


    public static MixedRoleDispatcher defaultInstance;

    /**
     * Synchronized, so racing first calls create exactly one instance. Later calls keep the first
     * one, and type 0 makes every switch take its default branch.
     */
    public static synchronized void initDefault() {
        if (defaultInstance == null) {
            defaultInstance = new MixedRoleDispatcher(0);
        }
    }

    @Override
    public Object apply(Object from) {
        return (byte[]) from;
    }


    @Override
    public Bitmap createBitmap(int sizeX, int sizeY, Bitmap.Config config) {
        // Bitmap.createBitmap returns a new mutable bitmap and throws IllegalArgumentException
        // when either size is zero or negative.
        return Bitmap.createBitmap(sizeX, sizeY, config);
    }

    @Override
    public void recycleBitmap(Bitmap bitmap) {
        // After recycle the bitmap's pixels are freed, so the caller must not draw or read it
        // again.
        bitmap.recycle();
    }

    @Override
    public void logCompressedDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public byte[] copyBytes(int offset, int length, byte[] array) {
        // Copies exactly length bytes from offset. Unlike copyRangeOf, it throws
        // IndexOutOfBoundsException when offset + length passes the array end: a 4-byte array with
        // offset 2 and length 4 fails here.
        byte[] bytes = new byte[length];
        System.arraycopy(array, offset, bytes, 0, length);
        return bytes;
    }

    @Override
    public Object readMeasurementConfig() {
        // Each numbered case reads one named measurement flag through w74.a.d after calling
        // u74.b.get(). Cases 23 and 28 narrow the Long to int with a plain cast, which drops high
        // bits above the int range. Any other type, including 29, returns the Boolean in x84.c.
        switch (this.type) {
            case 23 -> {
                List flagList = a25.a;
                u74.b.get();
                return (int) ((Long) w74.a.d(68, 10000L, "measurement.upload.max_conversions_per_day").get())
                        .longValue();
            }
            case 25 -> {
                List flagList = a25.a;
                u74.b.get();
                return (Long) w74.a.d(28, 500L, "measurement.upload.minimum_delay").get();
            }
            case 26 -> {
                List flagList = a25.a;
                u74.b.get();
                return (Long) w74.a.d(38, 1000L, "measurement.service_client.reconnect_millis").get();
            }
            case 27 -> {
                List flagList = a25.a;
                u74.b.get();
                return (Long) w74.a.d(61, 604_800_000L, "measurement.sdk.attribution.cache.ttl").get();
            }
            case 28 -> {
                List flagList = a25.a;
                u74.b.get();
                return (int) ((Long) w74.a.d(75, 65536L, "measurement.upload.max_batch_size").get()).longValue();
            }
            default -> {
                List flagList = a25.a;
                w84 flagValues = (w84) v84.b.a.a;
                return (Boolean) x84.c.get();
            }
        }
    }


    @Override
    public void logFormLoadError(y6 error) {
        // Only error.b is logged, not the whole y6 object.
        Log.e("UserMessagingPlatform",
                "Failed to load and cache a form, error=" + error.b);
    }

    @Override
    public void onStateChanged(int newState) {

    }

    @Override
    public void logFirebaseEvent(Bundle params) {
        // Logs only when the tag is loggable at DEBUG; otherwise the call does nothing.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d(
                    "FirebaseCrashlytics",
                    "Skipping logging Crashlytics event to Firebase, no Firebase Analytics",
                    null);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(bm6 task) {
        Log.i("FireRemoteConfigL", "setDefaultValues onComplete");
    }

    @Override
    public Object createComponent(x6 container) {
        // Type 1 fetches the Executor qualified by b63 from the container and wraps it with eu5.a.
        // Type 3 collects every registered xx1 into a yx1. Any other type looks up xw1 and returns
        // a new cx1(0).
        switch (type) {
            case 1 -> {
                Executor executor = (Executor) container.h(new bb2(
                        b63.class, Executor.class));
                return eu5.a(executor);
            }
            case 3 -> {
                Set<xx1> set = container.b(bb2.a(xx1.class));
                return new yx1(set);
            }
            default -> {
                xw1 xw = (xw1) container.a(xw1.class);
                return new cx1(0);
            }
        }
    }

    @Override
    public Object getKeyFactory(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        // A null provider uses the standard provider search, while a given provider is asked
        // directly. Both throw NoSuchAlgorithmException when the algorithm is unavailable.
        return (provider == null)
                ? KeyFactory.getInstance(algorithm)
                : KeyFactory.getInstance(algorithm, provider);
    }


    @Override
    public byte[] copyRangeOf(int offset, int length, byte[] array) {
        // Arrays.copyOfRange pads past the array end with zeros: a 4-byte array with offset 2 and
        // length 4 yields the last two bytes followed by two zeros. An offset beyond the array
        // length throws ArrayIndexOutOfBoundsException.
        return Arrays.copyOfRange(array, offset, offset + length);
    }

    @Override
    public void logInstallResult(int resultCode, Object exception) {


        // Code 9 and any unlisted code map to an empty message.
        String diagnostic = switch (resultCode) {
            case 1 -> "RESULT_INSTALL_SUCCESS";
            case 2 -> "RESULT_ALREADY_INSTALLED";
            case 3 -> "RESULT_UNSUPPORTED_ART_VERSION";
            case 4 -> "RESULT_NOT_WRITABLE";
            case 5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED";
            case 6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND";
            case 7 -> "RESULT_IO_EXCEPTION";
            case 8 -> "RESULT_PARSE_EXCEPTION";
            case 10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS";
            case 11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS";
            default -> "";
        };


        // Codes 6 to 8 are logged as errors with the exception attached, so exception must be a
        // Throwable or null for the cast. Every other code is logged at debug level, and the
        // exception is not used.
        if (resultCode == 6
                || resultCode == 7
                || resultCode == 8) {
            Log.e("ProfileInstaller", diagnostic, (Throwable) exception);
        } else {
            Log.d("ProfileInstaller", diagnostic);
        }
    }

    @Override
    public ex1 getTranslator(d23 source) {
        // Returns the same shared n63.b for any source.
        return n63.b;
    }


    @Override
    public Bitmap createBitmapInstance(int x, int y, Bitmap.Config config) {
        return Bitmap.createBitmap(x, y, config);
    }


    /**
     * Registers one encoder singleton per value class on the builder, in this fixed order.
     * SharedInstances is among the registered classes.
     */
    public void registerEncoders(vo0 builder) {
        builder.b(s56.class, mc5.a);
        builder.b(qg6.class, iv5.a);
        builder.b(v56.class, sc5.a);
        builder.b(f66.class, bd5.a);
        builder.b(z56.class, xc5.a);
        builder.b(d66.class, gd5.a);
        builder.b(p06.class, o55.a);
        builder.b(k06.class, k55.a);
        builder.b(q36.class, ja5.a);
        builder.b(bf6.class, ds5.a);
        builder.b(i06.class, f55.a);
        builder.b(e06.class, z45.a);
        builder.b(ca6.class, wj5.a);
        builder.b(xi6.class, y85.a);
        builder.b(b36.class, n95.a);
        builder.b(m26.class, t85.a);
        builder.b(fa6.class, ck5.a);
        builder.b(ue6.class, mr5.a);
        builder.b(we6.class, sr5.a);
        builder.b(re6.class, gr5.a);
        builder.b(t66.class, re5.a);
        builder.b(ui6.class, b15.a);
        builder.b(x66.class, we5.a);
        builder.b(ab6.class, pl5.a);
        builder.b(t83.class, em5.a);
        builder.b(r83.class, am5.a);
        builder.b(cb6.class, ul5.a);
        builder.b(lc6.class, eo5.a);
        builder.b(nc6.class, ko5.a);
        builder.b(tc6.class, to5.a);
        builder.b(rc6.class, no5.a);
        builder.b(p66.class, ke5.a);
        builder.b(xc6.class, xo5.a);
        builder.b(bd6.class, dp5.a);
        builder.b(gd6.class, ip5.a);
        builder.b(pd6.class, mp5.a);
        builder.b(be6.class, cq5.a);
        builder.b(zd6.class, gq5.a);
        builder.b(hc6.class, cn5.a);
        builder.b(d46.class, jb5.a);
        builder.b(bc6.class, nn5.a);
        builder.b(yb6.class, hn5.a);
        builder.b(ec6.class, rn5.a);
        builder.b(ze6.class, xr5.a);
        builder.b(ih6.class, gw5.a);
        builder.b(cy5.class, d25.a);
        builder.b(qx5.class, r15.a);
        builder.b(mx5.class, o15.a);
        builder.b(ay5.class, x15.a);
        builder.b(my5.class, y25.a);
        builder.b(hy5.class, u25.a);
        builder.b(ry5.class, g35.a);
        builder.b(aa1.class, l35.a);
        builder.b(cz5.class, q35.a);
        builder.b(vb1.class, w35.a);
        builder.b(lz5.class, b45.a);
        builder.b(ss4.class, j05.a);
        builder.b(ct4.class, u05.a);
        builder.b(xs4.class, p05.a);
        builder.b(x36.class, ab5.a);
        builder.b(s06.class, t55.a);
        builder.b(yj4.class, it4.a);
        builder.b(vj4.class, mt4.a);
        builder.b(g26.class, x75.a);
        builder.b(tk4.class, ot4.a);
        builder.b(jk4.class, ut4.a);
        builder.b(mn4.class, pv4.a);
        builder.b(fn4.class, tv4.a);
        builder.b(hl4.class, yt4.a);
        builder.b(bl4.class, du4.a);
        builder.b(cp4.class, nw4.a);
        builder.b(zo4.class, sw4.a);
        builder.b(up4.class, ux4.a);
        builder.b(qp4.class, zx4.a);
        builder.b(j4.class, c05.a);
        builder.b(bs4.class, h05.a);
        builder.b(cq4.class, ey4.a);
        builder.b(xp4.class, ly4.a);
        builder.b(xq4.class, qy4.a);
        builder.b(oq4.class, wy4.a);
        builder.b(fi6.class, rs5.a);
        builder.b(mh6.class, x55.a);
        builder.b(zh6.class, de5.a);
        builder.b(wh6.class, yd5.a);
        builder.b(ph6.class, c95.a);
        builder.b(ei6.class, ms5.a);
        builder.b(bi6.class, hs5.a);
        builder.b(ii6.class, vs5.a);
        builder.b(th6.class, oa5.a);
        builder.b(si6.class, pw5.a);
        builder.b(oi6.class, uw5.a);
        builder.b(ki6.class, lw5.a);
        builder.b(hf6.class, lt5.a);
        builder.b(s36.class, ua5.a);
        builder.b(f46.class, pb5.a);
        builder.b(hx5.class, h15.a);
        builder.b(c36.class, t95.a);
        builder.b(a46.class, fb5.a);
        builder.b(i26.class, d85.a);
        builder.b(y06.class, h65.a);
        builder.b(b16.class, m65.a);
        builder.b(v06.class, c65.a);
        builder.b(d16.class, s65.a);
        builder.b(m66.class, rd5.a);
        builder.b(k66.class, md5.a);
        builder.b(tj4.class, et4.a);
        builder.b(xg6.class, tv5.a);
        builder.b(hh6.class, cw5.a);
        builder.b(fh6.class, yv5.a);
        builder.b(cx5.class, y05.a);
        builder.b(zz5.class, s45.a);
        builder.b(uz5.class, l45.a);
        builder.b(qz5.class, h45.a);
        builder.b(s96.class, ij5.a);
        builder.b(aa6.class, rj5.a);
        builder.b(w96.class, mj5.a);
        builder.b(an4.class, gv4.a);
        builder.b(um4.class, kv4.a);
        builder.b(ia6.class, hk5.a);
        builder.b(qa6.class, vk5.a);
        builder.b(la6.class, kk5.a);
        builder.b(na6.class, rk5.a);
        builder.b(mo4.class, yv4.a);
        builder.b(go4.class, bw4.a);
        builder.b(vf6.class, lu5.a);
        builder.b(sf6.class, gu5.a);
        builder.b(ug6.class, mv5.a);
        builder.b(qv3.class, qv5.a);
        builder.b(nb6.class, jm5.a);
        builder.b(vb6.class, zm5.a);
        builder.b(qb6.class, pm5.a);
        builder.b(tb6.class, um5.a);
        builder.b(h36.class, ea5.a);
        builder.b(lp4.class, jx4.a);
        builder.b(hp4.class, px4.a);
        builder.b(f36.class, z95.a);
        builder.b(p26.class, i95.a);
        builder.b(sa6.class, bl5.a);
        builder.b(ya6.class, kl5.a);
        builder.b(va6.class, fl5.a);
        builder.b(vo4.class, fw4.a);
        builder.b(qo4.class, jw4.a);
        builder.b(q86.class, jh5.a);
        builder.b(t86.class, nh5.a);
        builder.b(ol1.class, rh5.a);
        builder.b(fm4.class, pu4.a);
        builder.b(yl4.class, tu4.a);
        builder.b(g86.class, vg5.a);
        builder.b(h86.class, ah5.a);
        builder.b(j86.class, eh5.a);
        builder.b(sl4.class, hu4.a);
        builder.b(SharedInstances.class, lu4.a);
        builder.b(y86.class, xh5.a);
        builder.b(c96.class, bi5.a);
        builder.b(f96.class, fi5.a);
        builder.b(h96.class, ki5.a);
        builder.b(om4.class, xu4.a);
        builder.b(jm4.class, bv4.a);
        builder.b(nf6.class, rt5.a);
        builder.b(kf6.class, wt5.a);
        builder.b(j46.class, tb5.a);
        builder.b(q46.class, ec5.a);
        builder.b(o46.class, zb5.a);
        builder.b(t46.class, jc5.a);
        builder.b(ce6.class, kq5.a);
        builder.b(ke6.class, pq5.a);
        builder.b(qr4.class, jz4.a);
        builder.b(nr4.class, oz4.a);
        builder.b(zf6.class, ou5.a);
        builder.b(td6.class, sp5.a);
        builder.b(wd6.class, vp5.a);
        builder.b(ir4.class, dz4.a);
        builder.b(dr4.class, gz4.a);
        builder.b(qf6.class, au5.a);
        builder.b(d86.class, if5.a);
        builder.b(b86.class, sg5.a);
        builder.b(q76.class, hg5.a);
        builder.b(o76.class, cg5.a);
        builder.b(u76.class, kg5.a);
        builder.b(x76.class, ng5.a);
        builder.b(l76.class, xf5.a);
        builder.b(a76.class, bf5.a);
        builder.b(j76.class, sf5.a);
        builder.b(e76.class, of5.a);
        builder.b(n96.class, zi5.a);
        builder.b(q16.class, k75.a);
        builder.b(k96.class, pi5.a);
        builder.b(r96.class, dj5.a);
        builder.b(m16.class, d75.a);
        builder.b(s16.class, q75.a);
        builder.b(ef6.class, gt5.a);
        builder.b(le6.class, uq5.a);
        builder.b(jg6.class, dv5.a);
        builder.b(pe6.class, br5.a);
        builder.b(ne6.class, xq5.a);
        builder.b(cg6.class, tu5.a);
        builder.b(zr4.class, tz4.a);
        builder.b(ur4.class, xz4.a);
        builder.b(fg6.class, wu5.a);
        builder.b(i16.class, x65.a);
    }

    /**
     * Gives type 18, which no switching method lists, so every switch takes its default branch.
     */
    public MixedRoleDispatcher() {
        type = 18;
    }
}
