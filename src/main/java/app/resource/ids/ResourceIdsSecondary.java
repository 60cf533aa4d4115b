package app.resource.ids;

/**
 * Resource ids for secondary identifiers.
 */
public final class ResourceIdsSecondary {

    /*
    Sorted ascending
     */

    public static final int resId2131361813 = 2131361813;

    public static final int resId2131361814 = 2131361814;

    /**
     * No constant here covers the eight values 2131361815 through 2131361822.
     */
    public static final int resId2131361823 = 2131361823;

}
