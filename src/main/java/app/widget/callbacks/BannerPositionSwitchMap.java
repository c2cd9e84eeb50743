/*
 * Lookup tables for switching on the layout's Position and Shape enums: each array is indexed by a
 * constant's ordinal and holds a 1-based case number, centerBottom through rightTop as 1 to 6 and
 * rect, oval as 1 and 2. A switch can then test table[value.ordinal()] as a plain int.
 */
package app.widget.callbacks;

import com.meituan.robust.ChangeQuickRedirect;
import com.garnevio.xiangyue.commoncomponent.widget.GaiaBannerLayout;

public class BannerPositionSwitchMap {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sized from values() so every ordinal has a slot; slots left unassigned stay 0, which no case
     * number uses.
     */
    public static final int[] $SwitchMap$com$garnevio$xiangyue$commoncomponent$widget$GaiaBannerLayout$Position = new int[GaiaBannerLayout.Position.values().length];
    public static final int[] $SwitchMap$com$garnevio$xiangyue$commoncomponent$widget$GaiaBannerLayout$Shape;
    
    static {
        // Each store sits in its own try, so a constant absent from the enum at run time leaves
        // its slot 0 instead of failing class initialization.
        try {
            $SwitchMap$com$garnevio$xiangyue$commoncomponent$widget$GaiaBannerLayout$Position[GaiaBannerLayout.Position.centerBottom.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$garnevio$xiangyue$commoncomponent$widget$GaiaBannerLayout$Position[GaiaBannerLayout.Position.centerTop.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$garnevio$xiangyue$commoncomponent$widget$GaiaBannerLayout$Position[GaiaBannerLayout.Position.leftBottom.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$garnevio$xiangyue$commoncomponent$widget$GaiaBannerLayout$Position[GaiaBannerLayout.Position.leftTop.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$garnevio$xiangyue$commoncomponent$widget$GaiaBannerLayout$Position[GaiaBannerLayout.Position.rightBottom.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$garnevio$xiangyue$commoncomponent$widget$GaiaBannerLayout$Position[GaiaBannerLayout.Position.rightTop.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // Built after the Position table in the same static block, so both are filled once the
        // class is initialized.
        $SwitchMap$com$garnevio$xiangyue$commoncomponent$widget$GaiaBannerLayout$Shape = new int[GaiaBannerLayout.Shape.values().length];
        try {
            $SwitchMap$com$garnevio$xiangyue$commoncomponent$widget$GaiaBannerLayout$Shape[GaiaBannerLayout.Shape.rect.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$garnevio$xiangyue$commoncomponent$widget$GaiaBannerLayout$Shape[GaiaBannerLayout.Shape.oval.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
