/*
 * Collects the integer ids that travel with a gift spine. Each setter assigns one field and
 * returns this, so calls chain as in new GiftSpineParams().setGiftId(3).setSenderId(7), and any
 * field left unset stays 0.
 */
package spine.model;

import com.meituan.robust.ChangeQuickRedirect;

public class GiftSpineParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int aid;
    public int giftId;
    public int giftType;
    public int receiverId;
    public int resId;
    public int senderId;
    public int spineGestureId;

    public GiftSpineParams setAid(int aid) {
        this.aid = aid;
        return this;
    }

    public GiftSpineParams setGiftId(int giftId) {
        this.giftId = giftId;
        return this;
    }

    public GiftSpineParams setGiftType(int giftType) {
        this.giftType = giftType;
        return this;
    }

    public GiftSpineParams setReceiverId(int receiverId) {
        this.receiverId = receiverId;
        return this;
    }

    public GiftSpineParams setResId(int resId) {
        this.resId = resId;
        return this;
    }

    public GiftSpineParams setSenderId(int senderId) {
        this.senderId = senderId;
        return this;
    }

    /**
     * Stores the value as given, with no range check, like every other setter here.
     */
    public GiftSpineParams setSpineGestureId(int spineGestureId) {
        this.spineGestureId = spineGestureId;
        return this;
    }
}
