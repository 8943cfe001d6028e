/*
 * Holds nine LogChannel instances, each fixed to one android.util.Log priority: error for level
 * one, warn for level two and its service and internal variants, debug for level four, verbose for
 * level five and its variants, and info for the default.
 */
package unnamed;

import android.util.Log;

/**
 * The measurement runtime's log channels, by level and source.
 */
public class DiagnosticLogger {

    public final LogChannel levelOneLog = new LogChannel(Log.ERROR);
    public final LogChannel levelTwoLog = new LogChannel(Log.WARN);
    public final LogChannel levelTwoServiceLog = new LogChannel(Log.WARN);
    public final LogChannel levelTwoInternalLog = new LogChannel(Log.WARN);
    public final LogChannel levelFourLog = new LogChannel(Log.DEBUG);
    public final LogChannel levelFiveLog = new LogChannel(Log.VERBOSE);
    public final LogChannel levelFiveServiceLog = new LogChannel(Log.VERBOSE);
    public final LogChannel levelFiveInternalLog = new LogChannel(Log.VERBOSE);
    public final LogChannel defaultLog = new LogChannel(Log.INFO);
}
