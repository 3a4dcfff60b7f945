/*
 * Creates Handlers whose messages are asynchronous, so synchronization barriers in the looper's
 * queue do not hold them back. It also wraps one such Handler for the main looper as a coroutine
 * dispatcher.
 */
package util.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Method
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainThreadHandler
{
    fun createHandler(looper : Looper) : Handler {
        // API 28 added the public Handler.createAsync. Older releases use the constructor taking a
        // Looper, a Callback and a boolean async flag set to true, or fall back to a plain Handler
        // when that constructor is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val conMethod: Method = Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java
            )
            return conMethod.invoke(null, looper) as Handler
        } else {
            val method = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.java
                )
            } catch (e: NoSuchMethodException) {
                return Handler(looper)
            }
            return method.newInstance(looper, null, true)
        }

    }

    // stays null when no handler can be created for the main looper
    private val mainHandlerWrapper: HandlerDispatcher? = kotlin.runCatching {
        // runCatching catches whatever createHandler throws, including reflection errors.
        createHandler(Looper.getMainLooper()).asCoroutineDispatcher()
    }.getOrNull()

    @Volatile
    private var choreographer : Choreographer? = null
}
