package app.widget.callbacks;

/**
 * Item lifecycle callback; BannerItemCallback acts only on onSelected. It is also the picture viewer's gesture
 * listener (BaseZoomableImageView.setImageGestureListener): a tap is onSelected and onClick, a long press onLongClick.
 */
public interface BannerEventCallback {
    
    default void onSelected() {
    }
    
    default void onCancelled() {
    }
    
    default void onFinished() {
    }

    default void onClick() {
    }

    default void onLongClick() {
    }

    default void onDismiss() {
    }
}
