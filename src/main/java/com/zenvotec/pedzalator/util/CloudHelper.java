package com.zenvotec.pedzalator.util;

import java.util.concurrent.Callable;

/**
 * Both methods have empty bodies and never invoke the callback.
 */
public class CloudHelper {

    public static void backup(Callable callback) {
    }

    public static void restore(Callable callback) {
    }
}
