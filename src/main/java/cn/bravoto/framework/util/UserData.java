package cn.bravoto.framework.util;

/**
 * The logged-in user's data that the SDK hands to DwPluginProxy; the plug-in only keeps it.
 */
public class UserData {
}
