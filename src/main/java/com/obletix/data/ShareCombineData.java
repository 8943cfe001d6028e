/*
 * An immutable holder for one share target. It pairs the ResolveInfo with its package name, class
 * name and display label; the constructor sets all four and the getters only read them.
 */
package com.obletix.data;

import android.content.pm.ResolveInfo;

/**
 * One share target: the resolved activity with its package, class name and label.
 */
public class ShareCombineData {

    private final ResolveInfo resolveInfo;
    private final String activityPackageName;
    private final String className;
    private final String label;

    /**
     * Stores the values as given, with no checks, so any of them may be null.
     */
    public ShareCombineData(ResolveInfo resolveInfo, String activityPackageName, String className, String label) {
        this.resolveInfo = resolveInfo;
        this.activityPackageName = activityPackageName;
        this.className = className;
        this.label = label;
    }

    public ResolveInfo getResolveInfo() {
        return resolveInfo;
    }

    public String getActivityPackageName() {
        return activityPackageName;
    }

    public String getClassName() {
        return className;
    }

    public String getLabel() {
        return label;
    }
}
