// Stand-in for DivKit's Disposable (not the real library): a subscription, ended by close().
package com.yandex.div.core

interface Disposable : java.io.Closeable {
    override fun close()
}
