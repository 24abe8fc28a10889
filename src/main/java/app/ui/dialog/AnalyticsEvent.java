package app.ui.dialog;

// Posted on EventBus to BrowserActivity: 33221 loads url, 332341 starts a countdown.
public final class AnalyticsEvent {
    public final int eventCode;
    public final String url;

    public AnalyticsEvent(int eventCode, String url) {
        this.eventCode = eventCode;
        this.url = url;
    }
}
