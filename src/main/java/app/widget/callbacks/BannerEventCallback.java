package app.widget.callbacks;

/**
 * Item lifecycle callback; BannerItemCallback acts only on onSelected.
 */
public interface BannerEventCallback {
    
    void onSelected();
    
    void onCancelled();
    
    void onFinished();
}
