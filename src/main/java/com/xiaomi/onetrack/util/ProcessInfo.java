/*
 * An immutable holder: getProcessName returns the name given to the constructor, null included.
 */
package com.xiaomi.onetrack.util;

/** The name of the process that builds an event. */
public class ProcessInfo {
    private final String processName;

    public ProcessInfo(String processName) {
        this.processName = processName;
    }

    public String getProcessName() {
        return processName;
    }
}
