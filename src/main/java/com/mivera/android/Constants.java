package com.mivera.android;

import android.os.Build;

/**
 * Constants shared by the library's classes.
 */
public final class Constants
{
    /**
     * Only holds static constants, so no instance is ever made.
     */
    private Constants()
    {
    }

    /** True if running on Froyo or higher. */
    public static final boolean IS_FROYO_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
}
