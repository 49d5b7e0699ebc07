/*
 * A no-argument function object that returns the current wall-clock time in milliseconds, boxed as
 * `Any`, read fresh on each `invoke`. The constructor values only describe the referenced method.
 */
package sdk.network

internal class CurrentTimeMillisRef(
    private val arity: Int,
    private val ownerClass: Class<*>,
    private val name: String,
    private val signature: String,
    private val flags: Int
): Function0<Any> {


    override fun invoke(): Any {
        return java.lang.System.currentTimeMillis()
    }

    companion object {
        /**
         * A shared instance describing `System.currentTimeMillis`, with arity 0 and the JVM
         * signature returning a long.
         */
        val CURRENT_TIME_MILLIS = CurrentTimeMillisRef(
            0,
            System::class.java,
            "currentTimeMillis",
            "currentTimeMillis()J",
            0)
    }
}
