/*
 * Stand-in for NewPipe Extractor's ServiceList: the site file's service 0 is YouTube.
 */
package org.schabi.newpipe.extractor;

public final class ServiceList {
    public static final StreamingService YouTube = new StreamingService(0);

    private ServiceList() {
    }
}
