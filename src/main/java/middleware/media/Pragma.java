/*
 * Holds one static final boolean, a compile-time constant, so code guarded by it can be dropped
 * when it is false, and callers must be recompiled after it changes.
 */
package middleware.media;

/**
 * 调试输出开关
 * 默认关闭
 */
public class Pragma {
	public static final boolean ENABLE_VERBOSE = false;
}
