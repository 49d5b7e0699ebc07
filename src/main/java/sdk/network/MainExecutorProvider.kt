package sdk.network

import android.content.Context
import androidx.core.content.ContextCompat
import java.util.concurrent.Executor

internal object MainExecutorProvider {

    /** Runs on the main thread of [context]'s process. */
    fun getMainThreadExecutor(context: Context): Executor = ContextCompat.getMainExecutor(context)
}
