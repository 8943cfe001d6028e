/*
 * Runs one of two jobs on a qm1 controller, chosen by mode. Mode 0 drains the controller's pending
 * entries under one lock and copies its q builder under another. It then turns each entry into an
 * em1 built through em1.o() and passes them on through controller.a in groups of at most
 * controller.g. Any other mode runs at most once per controller: it fills an s7 builder from the
 * device, the default locale, the package and controller settings. It then adds the result to
 * controller.q under the same lock n that mode 0 takes to copy it.
 */
package unnamed;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import ads_mobile_sdk.au0;
import ads_mobile_sdk.cu0;
import ads_mobile_sdk.em1;
import ads_mobile_sdk.in2;
import ads_mobile_sdk.pm1;
import ads_mobile_sdk.qm1;
import ads_mobile_sdk.s7;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

public final class SignalTask implements Runnable {
    /**
     * 0 selects the drain-and-send job; every other value selects the one-time setup job.
     */
    public final int mode;
    public final qm1 owner;

    public SignalTask(qm1 controller, int mode) {
        this.mode = mode;
        owner = controller;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                qm1 controller = owner;
                au0 batchBuilder;
                // Lock n guards q. The copy comes from current.a.a(5, null) and is given
                // current.b, so the loop below works on its own builder without holding n.
                synchronized (controller.n) {
                    // work on a copy of the pending batch builder
                    au0 current = controller.q;
                    au0 copy = (au0) current.a.a(5, null);
                    cu0 template;
                    if (!current.b.j()) {
                        template = current.b;
                    } else {
                        current.b.k();
                        template = current.b;
                    }
                    copy.b = template;
                    batchBuilder = (BatchBuilder) copy;
                }
                FrozenList snapshot;
                // Copying and clearing r under lock o in one step means entries added while the
                // loop runs stay in r for the next run, and no entry is copied twice.
                synchronized (controller.o) {
                    snapshot = FrozenList.copyOf(controller.r);
                    controller.r.clear();
                    controller.s = false;
                }
                FrozenListIterator listIterator = snapshot.listIterator(0);
                // Counts the entries added since the last hand-over to controller.a and goes back
                // to 0 after each one.
                int extendedDataIndex = 0;
                while (listIterator.hasNext()) {
                    pm1 entry = (pm1) listIterator.next();
                    // Example: with g = 10 and 25 entries, controller.a is called after the 10th
                    // and the 20th entry, and once more after the loop for the last 5.
                    if (extendedDataIndex >= controller.g) {
                        // batch is full: hand it over and start the next one
                        controller.a((s7) batchBuilder.a());
                        batchBuilder.b();
                        s7 batch = (s7) batchBuilder.b;
                        s7.p(batch, in2.e);
                        extendedDataIndex = 0;
                    }

                    // Each field write ORs its own bit into the value read by em1.b: 1 with
                    // entry.a, 2 with entry.b, 32 with entry.e and 4 with the code. entry.d is
                    // optional and sets no bit here.
                    final au0 em = em1.o();
                    long j = entry.a;
                    em.b();
                    em1 message = (em1) em.b;
                    em1.c(message, em1.b(message) | 1);
                    em1.f(message, j);
                    j = entry.b;
                    em.b();
                    message = (em1) em.b;
                    em1.c(message, em1.b(message) | 2);
                    em1.g(message, j);
                    j = entry.e;
                    em.b();
                    message = (em1) em.b;
                    em1.c(message, em1.b(message) | 32);
                    em1.d(message, j);
                    String str = entry.d;
                    if (str != null) {
                        em.b();
                        ((em1) em.b).b(str);
                    }
                    final Throwable th = entry.c;
                    int i;
                    // Code 3 goes to an entry that carries a throwable and 2 to one without;
                    // EnumCodes.toCode converts it before it is stored.
                    if (th != null) {
                        i = 3;
                    } else {
                        i = 2;
                    }
                    em.b();
                    message = (em1) em.b;
                    em1.h(message, EnumCodes.toCode(i));
                    em1.c(message, em1.b(message) | 4);
                    if (th != null) {
                        // Only entries with a throwable get its class name and stack trace.
                        String className = th.getClass().getName();
                        em.b();
                        ((em1) em.b).c(className);

                        // full stack trace of the recorded throwable, empty if it cannot be written
                        String log;
                        try (StringWriter stringWriter = new StringWriter();
                             PrintWriter printWriter = new PrintWriter(stringWriter)) {
                            th.printStackTrace(printWriter);
                            log = stringWriter.toString();
                        } catch (IOException ignored) {
                            log = "";
                        }
                        em.b();
                        ((em1) em.b).d(log);
                    }
                    final em1 built = (em1) em.a();
                    // Adds the finished em1 to the group being filled and counts it toward g.
                    batchBuilder.b();
                    ((s7) batchBuilder.b).a(built);
                    extendedDataIndex += 1;
                }
                // Passes on the last, partial group; an empty snapshot passes nothing, because the
                // count stays 0.
                if (extendedDataIndex > 0) {
                    controller.a((s7) batchBuilder.a());
                    batchBuilder.b();
                    final s7 batch = (s7) batchBuilder.b;
                    s7.p(batch, in2.e);
                }
                break;
            }
            default: {
                qm1 controller = this.owner;
                // Runs only while controller.e is true. The first pass through getAndSet(true)
                // sets m, so later runs skip the whole block.
                if (controller.e && !controller.m.getAndSet(true)) {
                    final Context context = controller.a;
                    final String tag = controller.j;
                    final int environment = controller.k;
                    final double sampleRate = controller.i;
                    final long setting = controller.l;
                    // Read once, so language and country come from the same default locale.
                    final Locale locale = Locale.getDefault();

                    int intValue;
                    // Maps 0 to 6 onto 1 to 7; any other result gives 0, which the check below
                    // turns into 1. So 0 and unknown values both end up as 1. Example: 3 gives 4
                    // and 9 gives 1.
                    switch (EnvironmentType._getNumber$1(environment)) {
                        case 0:
                            intValue = 1;
                            break;
                        case 1:
                            intValue = 2;
                            break;
                        case 2:
                            intValue = 3;
                            break;
                        case 3:
                            intValue = 4;
                            break;
                        case 4:
                            intValue = 5;
                            break;
                        case 5:
                            intValue = 6;
                            break;
                        case 6:
                            intValue = 7;
                            break;
                        default:
                            intValue = 0;
                            break;
                    }
                    if (intValue == 0) {
                        intValue = 1;
                    }
                    final au0 builder = s7.o();
                    // Each numeric setting ORs a bit into s7.b(data): 1 for the SDK level, 2048
                    // for the environment, 4096 for CommonUtils.enumValue(2), 1024 for setting,
                    // 512 for the rate, 64 for the version code and 16 for the device type. Model,
                    // language, country, tag and package name set no bit here.
                    final long sdkVersion = Build.VERSION.SDK_INT;
                    builder.b();
                    s7 data = (s7) builder.b;
                    s7.g(data, s7.b(data) | 1);
                    s7.d(data, sdkVersion);
                    final String model = Build.MODEL;
                    builder.b();
                    ((s7) builder.b).g(model);
                    final String language = locale.getLanguage();
                    builder.b();
                    ((s7) builder.b).f(language);
                    final String country = locale.getCountry();
                    builder.b();
                    ((s7) builder.b).d(country);
                    builder.b();
                    ((s7) builder.b).e(tag);
                    builder.b();
                    data = (s7) builder.b;
                    s7.o(data, EnvironmentType._getNumber(intValue));
                    s7.g(data, s7.b(data) | 2048);
                    builder.b();
                    data = (s7) builder.b;
                    s7.q(data, CommonUtils.enumValue(2));
                    s7.g(data, s7.b(data) | 4096);
                    final String packageName = context.getPackageName();
                    builder.b();
                    ((s7) builder.b).c(packageName);
                    builder.b();
                    data = (s7) builder.b;
                    s7.g(data, s7.b(data) | 1024);
                    s7.r(data, setting);
                    // A rate of 0 or less is skipped, so no infinite or negative inverse is
                    // stored. Otherwise the stored value is the rounded inverse: 0.25 gives 4 and
                    // 0.3 gives 3.
                    if (sampleRate > 0.0) {
                        final long round = Math.round(1.0 / sampleRate);
                        builder.b();
                        data = (s7) builder.b;
                        s7.g(data, s7.b(data) | 512);
                        s7.s(data, round);
                    }
                    final PackageManager packageManager = context.getPackageManager();
                    // If the package info cannot be read, the error is ignored and the version
                    // code and bit 64 stay unset.
                    try {
                        long versionCode = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
                        builder.b();
                        data = (s7) builder.b;
                        s7.g(data, s7.b(data) | 64);
                        s7.f(data, versionCode);
                    } catch (Exception ignored) {
                    }
                    try {
                        // Features are tested in order, so a device that reports both automotive
                        // and watch counts as 5. With none of the three, a television UI mode
                        // gives 6 and anything else gives 2, including a null UiModeManager.
                        int deviceType;
                        if (packageManager.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)) {
                            deviceType = 5;
                        } else if (packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH)) {
                            deviceType = 4;
                        } else if (packageManager.hasSystemFeature(PackageManager.FEATURE_PC)) {
                            deviceType = 7;
                        } else {
                            final UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
                            deviceType = uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION ? 6 : 2;
                        }
                        builder.b();
                        data = (s7) builder.b;
                        s7.h(data, EnumCodes.toCode(deviceType));
                        s7.g(data, s7.b(data) | 16);
                    } catch (RuntimeException ignored2) {
                    }
                    final s7 built = (s7) builder.a();
                    // Uses the same lock n that mode 0 holds while it copies q, so the two never
                    // overlap.
                    synchronized (controller.n) {
                        controller.q.a(built);
                    }
                }
                break;
            }
        }
    }
}
