package com.tencent.tcic.core.render.render;

/**
 * T is the context type that getContext returns, and swapBuffers reports success as a boolean.
 */
public interface EGLHelper<T> {

    /**
     * GL上下文
     *
     * @return 上下文
     */
    T getContext();

    /**
     * 使当前上下文生效
     */
    void makeCurrent();

    /**
     * 解除当前上下文
     */
    void unmakeCurrent();

    /**
     * 交换缓冲区
     */
    boolean swapBuffers();

    /**
     * 销毁
     */
    void destroy();
}
