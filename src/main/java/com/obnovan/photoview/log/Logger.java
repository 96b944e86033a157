/*
 * Logging contract with five levels: verbose, debug, info, warn and error. Each level takes a tag
 * and a message, with or without a throwable. Every method returns an int.
 */
package com.obnovan.photoview.log;

/**
 * @ClassName: Logger
 * @Description: 日志接口
 *
 */
public interface Logger {
    public int v(String tag, String msg);

    public int v(String tag, String msg, Throwable tr);

    public int d(String tag, String msg);

    public int d(String tag, String msg, Throwable tr);

    public int i(String tag, String msg);

    public int i(String tag, String msg, Throwable tr);

    public int w(String tag, String msg);

    public int w(String tag, String msg, Throwable tr);

    public int e(String tag, String msg);

    public int e(String tag, String msg, Throwable tr);
}
