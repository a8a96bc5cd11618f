package unnamed

/**
 * State of one request as the repositories report it to the screens: Loading while it runs, then
 * Success with the data or Error with the message.
 */
sealed class Resource<T>(val data: T? = null, val message: String? = null) {
    class Success<T>(data: T) : Resource<T>(data)
    class Error<T>(message: String?, data: T? = null) : Resource<T>(data, message)
    class Loading<T>(message: String? = null) : Resource<T>(null, message)
}
