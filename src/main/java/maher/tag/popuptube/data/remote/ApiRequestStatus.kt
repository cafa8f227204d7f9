/*
 * Outcomes of a remote request: in progress, done, or one kind of failure.
 */
package maher.tag.popuptube.data.remote

enum class ApiRequestStatus {
    LOADING, DONE, DAILY_LIMIT_EXCEEDED, ERROR, CONNECTION_ERROR
}
