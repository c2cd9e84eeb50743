package com.garnevio.xiangyue.commoncomponent.user.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * The review state of what the user put on the profile: 1 while an item waits for review. [photo] is in the
 * album's order; the profile page keys it by the picture's URL in [photosAudit].
 */
public class GSAudit implements Serializable {
    public int portrait;
    public List<Integer> photo;
    public HashMap<String, Integer> photosAudit = new HashMap<>();
}
