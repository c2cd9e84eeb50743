/*
 * A named group of Lable items, Serializable so the group and its labels can be passed whole.
 */
package com.garnevio.xiangyue.repository.source.api;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/** A group of labels under its [name]. */
@Keep
public class LableList implements Serializable {
    public String name;
    /**
     * May be null; getList returns it as it is.
     */
    public List<Lable> list;

    public String getName() {
        return name;
    }

    public List<Lable> getList() {
        return list;
    }
}
