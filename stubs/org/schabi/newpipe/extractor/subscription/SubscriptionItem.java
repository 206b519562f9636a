/*
 * Stand-in for NewPipe Extractor's SubscriptionItem: one channel to subscribe to.
 */
package org.schabi.newpipe.extractor.subscription;

public class SubscriptionItem {
    private final int serviceId;
    private final String url;
    private final String name;

    public SubscriptionItem(int serviceId, String url, String name) {
        this.serviceId = serviceId;
        this.url = url;
        this.name = name;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
