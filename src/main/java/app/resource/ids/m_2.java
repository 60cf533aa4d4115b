package app.resource.ids;

import com.telvevel.logocore.R;

public final class m_2 {
    public static final int X1 = R.string.sync_complete;
}
