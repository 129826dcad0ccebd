package com.torralor.utils;

/**
 * When isEnabled returns true, MapListAdapter only attaches listeners and skips writing values.
 */
public interface EnabledCheck
{
    /**
     * Checks enabled.
     * @return true if enabled
     */
    boolean isEnabled();
}
