package cn.bravoto;

/**
 * Base of the plug-in's binder: the host reaches PublicImpl through the IPublic interface.
 */
public abstract class AbstractIPublicImpl extends IPublic.Stub {
}
