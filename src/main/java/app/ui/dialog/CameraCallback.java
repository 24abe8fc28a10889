package app.ui.dialog;

// Gets what CameraHolder reads from the preview.
public interface CameraCallback {
    void onDecoded(String text);
}
