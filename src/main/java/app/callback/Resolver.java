package app.callback;

import Cn.c_2;

public interface Resolver {
    /**
     * Takes a continuation argument and returns an untyped result.
     */
    Object resolve(c_2 continuation);
}
